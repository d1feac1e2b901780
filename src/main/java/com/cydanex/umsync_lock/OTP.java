package com.cydanex.umsync_lock;

import android.content.Context;

import com.cydanex.umsync_lock.util.SmartPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OTP {
	
	private int ACCEPT_PW_LENGTH = 4;
	private String DEBUGKEY = "SHADOW-OTP";
	/**
	 * 
	 * @param context
	 * @param pw(password)
	 * @param cpw(hiddenPassword)
	 * @param KeypadType(키패드 형태)
	 * @return Object
	 */
	public Object[] CreateRandomOtpNumber(Context context, String pw, String cpw, int KeypadType)
	{
		//hidden password
		String temp = ""; 

		ArrayList<String> basePasswordNumber = new ArrayList<String>(); 	//사용자가 설정한 패스워드에 해당하는 숫자 저장 배열

		ArrayList<String> exceptPasswordNumber = new ArrayList<String>();	//basePasswordNumber와 값이 겹치지 않는 숫자 저장 배열
		ArrayList<String> finalPasswordNumber = new ArrayList<String>();		//키패드로 보여줄 숫자가 저장되는 저장배열
		ArrayList<String> firstPasswordNumber = new ArrayList<String>();	//basePasswordNumber 배열과 exceptPasswordNumber의 랜덤조합 값이 저장되는 임시 배열
		//설정한 패스워드하고 중복되지 않는 숫자를 exceptPasswordNumber배열에 저장
		for (int i = 0; i < 10; i++) 													
		{
			boolean flag = false;
			for (int j = 0; j < pw.length(); j++) 											
			{
				if (String.valueOf(pw.charAt(j)).equals(String.valueOf(i))) {
					flag = true;
					break;
				}
			}
			// 설정한 문자를 제외한 나머지 문자 추가
			if (flag == false) 												
				exceptPasswordNumber.add(String.valueOf(i));
			
		}
		
		//패스워드 문자를 basePasswordNumber 배열에 저장
		for (int i = 0; i < pw.length(); i++)
			basePasswordNumber.add(String.valueOf(pw.charAt(i)));
		//기존 패스워드 값을 변경하겠다고 하면 기존 패스워드의 값의 하나와 키패드의 값에 중복되는 값이 나오면 안된다.
		//그래서 기존 패스워드 값과 현재 패스워드 값이 중복이 안되게끔하려고...
		if(cpw.length() > 0){
			cpw = String.valueOf(cpw.charAt((int) (Math.random() * cpw.length())));//기존패스워드의 값을 랜덤으로 요기서 뽑아낸다.
		}
		
		if(cpw.length() > 0){	//기존 패스워드가 잇는경우 패스워드 설정한 문자 배열에 기존 패스워드가 값을 저장하면 안된다!
			for(int i=0; i < basePasswordNumber.size();i++){
				if(cpw.equals(basePasswordNumber.get(i)))
					basePasswordNumber.remove(i--);
			}
		}
		//5자리가 아니면 히든 숫자를 2개, 5자리면 1개 뽑는다.
		if (pw.length() != 5){
			//설정한 패스워드 배열에서 랜덤으로 두개의 값을 추출한다.
			for (int i = 0; i < 2; i++) 							
			{
				//랜덤으로 뽑아낸다!
				int a = (int) (Math.random() * basePasswordNumber.size());	
				
				temp = temp + String.valueOf(basePasswordNumber.get(a));		
				basePasswordNumber.remove(a);
			}
			//그리고 그 값을 집어 넣는다! 그리고 나머지 값도 집어 넣는다!
			basePasswordNumber.add(cpw);
		}
		else
		{
			int a = (int) (Math.random() * basePasswordNumber.size());			
			temp = temp + String.valueOf(basePasswordNumber.get(a));				
			basePasswordNumber.remove(a);
			//5자리일 경우에는 랜덤으로 뽑아낸거를 추가해놓고
			basePasswordNumber.add(cpw);
			//exceptPasswordNumber 배열중 하나를 먼저 뽑아낸것은 지운다!
			int b = (int) (Math.random() * exceptPasswordNumber.size());
			exceptPasswordNumber.remove(b);
		}
		//히든패스워드 설정값끝~저장!
		mPreferences.saveHiddenPassword(context, temp);
		//그 다음 키패드로 보여줄 패스워드 값을 저장한다!
		mPassword = ""; 
		for(int i =0; i<pw.length(); i++)
		{
			int a = basePasswordNumber.indexOf(String.valueOf(pw.charAt(i)));
			if(a != -1)
			{
				mPassword = mPassword + String.valueOf(pw.charAt(i));
			}
		}
		int baseCount = basePasswordNumber.size();
		for (int i = 0; i < baseCount; i++) {
			int baseIndex = (int) (Math.random() * basePasswordNumber.size());
			firstPasswordNumber.add(basePasswordNumber.get(baseIndex));
			basePasswordNumber.remove(baseIndex);
		}
		
		int exceptCount = exceptPasswordNumber.size();
		for (int i = 0; i < exceptCount; i++) {
			int exceptIndex = (int) (Math.random() * exceptPasswordNumber.size());
			firstPasswordNumber.add(exceptPasswordNumber.get(exceptIndex));
			exceptPasswordNumber.remove(exceptIndex);
		}
		
		int firstCount = firstPasswordNumber.size();
		for (int i = 0; i < firstCount; i++) {
			int firstIndex = (int) (Math.random() * firstPasswordNumber.size());
			finalPasswordNumber.add(firstPasswordNumber.get(firstIndex));
			firstPasswordNumber.remove(firstIndex);
		}
		//heyboard Type에 따라서 키패드의 값을 정렬하거나 해야함.
		
		if (KeypadType == 2) {
			Object[] arr = finalPasswordNumber.toArray();
			Arrays.sort(arr);
			finalPasswordNumber.clear();
			for(int a =0; a < arr.length; a++){
				finalPasswordNumber.add(String.valueOf(arr[a]));
			}
		}
		
		return finalPasswordNumber.toArray();
	}
	
	public String mPassword = "";
	private SmartPreferences mPreferences = new SmartPreferences();
	public Object[] CreateRandomOtpNumber1(Context context, String pw, String cpw, int KeypadType){
		//Map( Integer ->키패드에 표시될 숫자, String 해당 숫자의 총합을 나타낸다)
		Map<Integer,String> KeyPadInfo = new HashMap(); 
		
		Map<Integer, Integer> normalNumber = new HashMap();
		
		int NotHiddenLength = Math.max(1, pw.length()-ACCEPT_PW_LENGTH); //히든기능으로 지정할 문자열의 번호라 생각
		
		ArrayList<String> finalPasswordNumber = new ArrayList<String>();
		
		//초기화 
		String hiddenPassword = "";
		mPassword = "";
		//Map에서 키를 뽑아내야하는데... 근데 pw.length()만큼 돌아가야함 저장
		for(int passwordLength = 0; passwordLength < pw.length(); passwordLength++){
			
			//키의 검색결과가 Null값일 경우 새롭게 String 버퍼를 만들어서 집어넣고, Null값이 아닐 경우 기존의 집어넣은 String의 값에 더해서 집어넣는다!
			String sumData = KeyPadInfo.get(Integer.valueOf(String.valueOf(pw.charAt(passwordLength))));
			if(sumData != null){
				sumData += String.valueOf(pw.charAt(passwordLength));
			}else{
				sumData = String.valueOf(pw.charAt(passwordLength));
			}
			//맵에 키패드에 집어넣을 키 값을저장
			KeyPadInfo.put(Integer.valueOf(String.valueOf(pw.charAt(passwordLength))), sumData);
		}
		
		
		Object[] keyset = KeyPadInfo.keySet().toArray(); //맵의 key 값을뽑아와서 배열개수만큼 돌아감
		for(int i = 0; i < 10; i++){
			boolean flag = false;
			for(int j = 0; j < keyset.length; j++){
				if(Integer.valueOf(String.valueOf(keyset[j])) == i){
					flag = true; //키패드에 집어넣으려는 값이 중복되었으면 플래그를 1로 지정
				}
			}
			if(flag == false){ //중복되지 않았으면, iF문 실행
				normalNumber.put(i, i);
			}
		}
		
		ArrayList<Integer> tempPwList = new ArrayList<Integer>();
		/**
		 * 새로운 키패드에 변경된 비밀번호의 값이랑 같은 숫자의 값이 집어 넣어지지 않게 기존 비 고정비밀번호에서 고정등록한 비밀번호의 값을 빼고 키패드에 등록하기 위한 작업이다!
		 **/
		if(cpw.length() > 0){
			cpw = String.valueOf(cpw.charAt((int) (Math.random() * cpw.length())));
		}
		
		//임시값을 등록할 변수에 기존의 키패드 값을복사한다. cpw는 현재 고정등록된 비밀번호의 값이 들어있다.
		Object[] pwkeyset = KeyPadInfo.keySet().toArray();
		for(int i = 0; i < pwkeyset.length; i++){

			if(cpw.length() > 0){ 
				if(Integer.valueOf(cpw) != Integer.valueOf(String.valueOf(pwkeyset[i])))
					tempPwList.add(Integer.valueOf(String.valueOf(pwkeyset[i])));
			}else{
				tempPwList.add(Integer.valueOf(String.valueOf(pwkeyset[i])));
			}
		}
		ArrayList<Integer> tempPwList1 = new ArrayList<Integer>();
		int pwkey = 0, totcnt = 0;
		
		for(int tempIndex = 0 ; tempIndex < tempPwList.size(); tempIndex++){
			pwkey = tempPwList.get(tempIndex);
			totcnt = KeyPadInfo.get(pwkey).length();
			//pwkey가 가진 데이터의 크기가 NotHiddenLength보다 작은 경우
			if(totcnt < NotHiddenLength){
				for(int i = 0; i < tempPwList.size(); i++){
					//pwkey와 i의 값이 같지 않은 경우
					//그리고 pwkey map에 저장된 데이터의 크기 값이 i가 가질 수 있는 데이터 크기 값인 경우를 배재한 경유 전체 데이터 크기를 추가
					if((pwkey != tempPwList.get(i)) && (KeyPadInfo.get(Integer.valueOf(pwkey)).length() == KeyPadInfo.get(tempPwList.get(i)).length()))
						totcnt = totcnt + KeyPadInfo.get(tempPwList.get(i)).length();
				}
				if(NotHiddenLength <= totcnt)
					tempPwList1.add(pwkey);
			}else{// 보여줄 키패드의 수가 1보다 큰 경우는 고정변수가 1이기때문에 그중 하나를 랜덤으로 돌려서 선택하면되지만 그런 경우는 신경쓸필요가없다(여기서는)
				//최대 설정한 패스워드(변경되기 전의 기존 패스워드를 가진)의 길이보다 작을 경우 최대 설정한 패스워드 길이보다 크면 삽입가능함
				if(NotHiddenLength >= totcnt)
					tempPwList1.add(pwkey);
			}
		}
		
		//5자리(또는 4자리)일 경우에는 체리피킹(?)안해도된다!!!!
		if(pw.length() == 5 || pw.length() == 4){
			int fixPwIndex = (int)(Math.random() * tempPwList1.size());
			hiddenPassword = String.valueOf(tempPwList1.get(fixPwIndex));
			KeyPadInfo.remove(tempPwList1.get(fixPwIndex));
			
			int randomIndex = (int)(Math.random() * normalNumber.size());

			Object[] normalkeyset = normalNumber.keySet().toArray();
			normalNumber.remove(normalkeyset[randomIndex]);

		}else{
			int i;
			for(i=0; i<2; i++){
				int fixPwIndex = (int)(Math.random() * tempPwList1.size());
				int fixPwLength = KeyPadInfo.get(tempPwList1.get(fixPwIndex)).length();
				hiddenPassword = hiddenPassword + String.valueOf(tempPwList1.get(fixPwIndex));
				KeyPadInfo.remove(tempPwList1.get(fixPwIndex));
				tempPwList1.remove(fixPwIndex);
		
				//기존 히든 설정한 비맹번호의 총합의 크기보다 만들어진 히든의 크기가 같은 경우
				//더이상 히든넣을 필요없음.
				if(fixPwLength >= NotHiddenLength)
					break;
				else{
					//기존패스워드길이와 히든의 길이가 구분이안되기 떄문에... 
					//히든을 추가했으면 기존패스워드와 길이가 충돌하는 히든의 값을 탐색해서 삭제함.
					for(int tempIndex=0; tempIndex<tempPwList1.size(); ){
						if(NotHiddenLength < (fixPwLength + KeyPadInfo.get(tempPwList1.get(tempIndex)).length()))
							tempPwList1.remove(tempIndex);
						else
							tempIndex++;
					}
					//남은 후보가 없으면 히든은 1개로 끝낸다.
					if(tempPwList1.isEmpty())
						break;
				}
			}
			
			//히든이 1개인경우 기존 설정한 패스워드의 길이를 계산하기위해 기존 설정한 패스워드에서 하나의 문자열을 빼야함...
			if(i<1){
				//전체 숫자중에서 기존 패스워드의 배열의 수를 뺀다.
				int randomIndex = (int)(Math.random() * normalNumber.size());
				
				Object[] normalkeyset = normalNumber.keySet().toArray();
				normalNumber.remove(normalkeyset[randomIndex]);
			}
		}
		
		//히든 키값을 저장(끝)... 여기까지 오면 히든의 키값의 조합이 만들어졌다고 생각하면됨.
		mPreferences.saveHiddenPassword(context, String.valueOf(hiddenPassword));
		boolean flag = false;
		
		//이왕 Password값이랑 갯수를 가져온김에 보여질 비밀번호 값을 만든다.
		// 보여질 비밀번호의 조건은 기존 pw의 값 + 고정변수로 설정한(cnt) 히든의 값의 조합과 차이값이기 때문에 다음과 같이 만들었습니다.
		for (int i = 0; i < pw.length(); i++)
		{
			flag = false;
			for(int j =0; j<hiddenPassword.length(); j++){
				if(pw.charAt(i) == hiddenPassword.charAt(j)){
					flag = true;
					break;
				}
			}
			
			if(flag == false)
				mPassword = mPassword+String.valueOf(pw.charAt(i));
		}

		//히든 이외에 만들어진 키값의 조합을
		//키패드에 추가한다.
		ArrayList<String> tempkeyPadNumberList = new ArrayList<String>();
		ArrayList<String> keyPadNumberList = new ArrayList<String>();
		
		for (int tempIndex = 0; tempIndex < KeyPadInfo.keySet().size(); tempIndex++) {
			tempkeyPadNumberList.add(String.valueOf(KeyPadInfo.keySet().toArray()[tempIndex])); //ArrayList의 데이터 적재
		}
		
		for (int tempIndex = 0; tempIndex < normalNumber.keySet().size(); tempIndex++) {
			tempkeyPadNumberList.add(String.valueOf(normalNumber.keySet().toArray()[tempIndex])); //ArrayList의 데이터 적재
		}
		
		int keyCount = tempkeyPadNumberList.size();
		for (int tempIndex = 0; tempIndex < keyCount; tempIndex++) {
			
			int keyIndex = (int) (Math.random() * tempkeyPadNumberList.size());
			keyPadNumberList.add(String.valueOf(tempkeyPadNumberList.get(keyIndex)));
			tempkeyPadNumberList.remove(keyIndex);
		}
		
		//heyboard Type에 따라서 키패드의 값을 정렬하거나 해야함.
		if(KeypadType == 2)
		{
			Object[] arr = keyPadNumberList.toArray();
			Arrays.sort(arr);
			keyPadNumberList.clear();
			for(int tempIndex = 0; tempIndex < arr.length; tempIndex++){
				keyPadNumberList.add(String.valueOf(arr[tempIndex]));
			}
		}
		return keyPadNumberList.toArray();
	}

	
	public Object[] CreateRandomOtpNumber2(Context context, String pw, String cpw, int KeypadType, int hiddenPwLength){
		//Map( Integer ->키패드에 표시될 숫자, String 해당 숫자의 총합을 나타낸다)
		Map<Integer,String> KeyPadInfo = new HashMap(); 
		
		Map<Integer, Integer> normalNumber = new HashMap();
		
		int NotHiddenLength = pw.length()-1; //히든기능으로 지정할 문자열의 번호라 생각
		
		ArrayList<String> finalPasswordNumber = new ArrayList<String>();
		
		//초기화 
		String hiddenPassword = "";
		mPassword = "";
		//Map에서 키를 뽑아내야하는데... 근데 pw.length()만큼 돌아가야함 저장
		for(int passwordLength = 0; passwordLength < pw.length(); passwordLength++){
			
			//키의 검색결과가 Null값일 경우 새롭게 String 버퍼를 만들어서 집어넣고, Null값이 아닐 경우 기존의 집어넣은 String의 값에 더해서 집어넣는다!
			String sumData = KeyPadInfo.get(Integer.valueOf(String.valueOf(pw.charAt(passwordLength))));
			if(sumData != null){
				sumData += String.valueOf(pw.charAt(passwordLength));
			}else{
				sumData = String.valueOf(pw.charAt(passwordLength));
			}
			//맵에 키패드에 집어넣을 키 값을저장
			KeyPadInfo.put(Integer.valueOf(String.valueOf(pw.charAt(passwordLength))), sumData);
		}
		
		
		Object[] keyset = KeyPadInfo.keySet().toArray(); //맵의 key 값을뽑아와서 배열개수만큼 돌아감
		for(int i = 0; i < 10; i++){
			boolean flag = false;
			for(int j = 0; j < keyset.length; j++){
				if(Integer.valueOf(String.valueOf(keyset[j])) == i){
					flag = true; //키패드에 집어넣으려는 값이 중복되었으면 플래그를 1로 지정
				}
			}
			if(flag == false){ //중복되지 않았으면, iF문 실행
				normalNumber.put(i, i);
			}
		}
		
		ArrayList<Integer> tempPwList = new ArrayList<Integer>();
		/**
		 * 새로운 키패드에 변경된 비밀번호의 값이랑 같은 숫자의 값이 집어 넣어지지 않게 기존 비 고정비밀번호에서 고정등록한 비밀번호의 값을 빼고 키패드에 등록하기 위한 작업이다!
		 **/
		if(cpw.length() > 0){
			cpw = String.valueOf(cpw.charAt((int) (Math.random() * cpw.length())));
		}
		
		//임시값을 등록할 변수에 기존의 키패드 값을복사한다. cpw는 현재 고정등록된 비밀번호의 값이 들어있다.
		Object[] pwkeyset = KeyPadInfo.keySet().toArray();
		for(int i = 0; i < pwkeyset.length; i++){

			if(cpw.length() > 0){ 
				if(Integer.valueOf(cpw) != Integer.valueOf(String.valueOf(pwkeyset[i])))
					tempPwList.add(Integer.valueOf(String.valueOf(pwkeyset[i])));
			}else{
				tempPwList.add(Integer.valueOf(String.valueOf(pwkeyset[i])));
			}
		}
		ArrayList<Integer> tempPwList1 = new ArrayList<Integer>();
		int pwkey = 0, totcnt = 0;
		
		for(int tempIndex = 0 ; tempIndex < tempPwList.size(); tempIndex++){
			pwkey = tempPwList.get(tempIndex);
			totcnt = KeyPadInfo.get(pwkey).length();
			//pwkey가 가진 데이터의 크기가 NotHiddenLength 이하인 경우
			if(totcnt <= NotHiddenLength){
				tempPwList1.add(pwkey);
			}
			
		}
		if(hiddenPwLength == 1){
			//히든이 1개인 경우
			int fixPwIndex = (int)(Math.random() * tempPwList1.size());
			hiddenPassword = String.valueOf(tempPwList1.get(fixPwIndex));
			KeyPadInfo.remove(tempPwList1.get(fixPwIndex));
			
			int randomIndex = (int)(Math.random() * normalNumber.size());

			Object[] normalkeyset = normalNumber.keySet().toArray();
			normalNumber.remove(normalkeyset[randomIndex]);
			
		}else{
			int i;
			for(i=0; i<2; i++){
				int fixPwIndex = (int)(Math.random() * tempPwList1.size());
				int fixPwLength = KeyPadInfo.get(tempPwList1.get(fixPwIndex)).length();
				hiddenPassword = hiddenPassword + String.valueOf(tempPwList1.get(fixPwIndex));
				KeyPadInfo.remove(tempPwList1.get(fixPwIndex));
				tempPwList1.remove(fixPwIndex);
		
				//기존 히든 설정한 비맹번호의 총합의 크기보다 만들어진 히든의 크기가 같은 경우
				//더이상 히든넣을 필요없음.
				if(fixPwLength >= NotHiddenLength)
					break;
				else{
					//기존패스워드길이와 히든의 길이가 구분이안되기 떄문에... 
					//히든을 추가했으면 기존패스워드와 길이가 충돌하는 히든의 값을 탐색해서 삭제함.
					for(int tempIndex=0; tempIndex<tempPwList1.size(); ){
						if(NotHiddenLength < (fixPwLength + KeyPadInfo.get(tempPwList1.get(tempIndex)).length()))
							tempPwList1.remove(tempIndex);
						else
							tempIndex++;
					}
					//남은 후보가 없으면 히든은 1개로 끝낸다.
					if(tempPwList1.isEmpty())
						break;
				}
			}
			
			//히든이 1개인경우 기존 설정한 패스워드의 길이를 계산하기위해 기존 설정한 패스워드에서 하나의 문자열을 빼야함...
			if(i<1){
				//전체 숫자중에서 기존 패스워드의 배열의 수를 뺀다.
				int randomIndex = (int)(Math.random() * normalNumber.size());
				
				Object[] normalkeyset = normalNumber.keySet().toArray();
				normalNumber.remove(normalkeyset[randomIndex]);
			}
		}
		//히든 키값을 저장(끝)... 여기까지 오면 히든의 키값의 조합이 만들어졌다고 생각하면됨.
		mPreferences.saveHiddenPassword(context, String.valueOf(hiddenPassword));
		boolean flag = false;
		
		//이왕 Password값이랑 갯수를 가져온김에 보여질 비밀번호 값을 만든다.
		// 보여질 비밀번호의 조건은 기존 pw의 값 + 고정변수로 설정한(cnt) 히든의 값의 조합과 차이값이기 때문에 다음과 같이 만들었습니다.
		for (int i = 0; i < pw.length(); i++)
		{
			flag = false;
			for(int j =0; j<hiddenPassword.length(); j++){
				if(pw.charAt(i) == hiddenPassword.charAt(j)){
					flag = true;
					break;
				}
			}
			
			if(flag == false)
				mPassword = mPassword+String.valueOf(pw.charAt(i));
		}

		//히든 이외에 만들어진 키값의 조합을
		//키패드에 추가한다.
		ArrayList<String> tempkeyPadNumberList = new ArrayList<String>();
		ArrayList<String> keyPadNumberList = new ArrayList<String>();
		
		for (int tempIndex = 0; tempIndex < KeyPadInfo.keySet().size(); tempIndex++) {
			tempkeyPadNumberList.add(String.valueOf(KeyPadInfo.keySet().toArray()[tempIndex])); //ArrayList의 데이터 적재
		}
		
		for (int tempIndex = 0; tempIndex < normalNumber.keySet().size(); tempIndex++) {
			tempkeyPadNumberList.add(String.valueOf(normalNumber.keySet().toArray()[tempIndex])); //ArrayList의 데이터 적재
		}
		
		int keyCount = tempkeyPadNumberList.size();
		for (int tempIndex = 0; tempIndex < keyCount; tempIndex++) {
			
			int keyIndex = (int) (Math.random() * tempkeyPadNumberList.size());
			keyPadNumberList.add(String.valueOf(tempkeyPadNumberList.get(keyIndex)));
			tempkeyPadNumberList.remove(keyIndex);
		}
		
		//heyboard Type에 따라서 키패드의 값을 정렬하거나 해야함.
		if(KeypadType == 2)
		{
			Object[] arr = keyPadNumberList.toArray();
			Arrays.sort(arr);
			keyPadNumberList.clear();
			for(int tempIndex = 0; tempIndex < arr.length; tempIndex++){
				keyPadNumberList.add(String.valueOf(arr[tempIndex]));
			}
		}
		return keyPadNumberList.toArray();
	}
}
