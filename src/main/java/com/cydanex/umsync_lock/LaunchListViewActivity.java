/*
 * Shows every launcher app except this one as a checklist and saves the user's choice as
 * comma-separated "package/class" strings. onCreate reads the saved string and queries launcher
 * activities. It then fills a label-sorted TreeMap of icon buttons, each tagged with its component
 * string. The adapter snapshots the map's keys and pre-checks rows whose tag is already saved.
 * Tapping a row toggles its flag, and OK turns the checked indexes back into component strings and
 * stores them.
 */
package com.cydanex.umsync_lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydanex.umsync_lock.util.SmartPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LaunchListViewActivity extends Activity implements
		View.OnClickListener {

	private CustomAdapter mCustomAdapter = null;
	/**
	 * Keyed by app label, so rows appear in label order. Two apps with the same label share one
	 * key, and the later one replaces the earlier. The adapter and onClick both index by this key
	 * order.
	 */
	private Map<String, ImageButton> mAppButtonMap = new TreeMap<String, ImageButton>();

	private SmartPreferences mSaveSettingValue = null;

	private ArrayList<String> mCurrentAppInfoList = null;

	private Button mOk = null;
	private Button mCancel = null;

	private PackageManager pm = null;

	/**
	 * Rows toggle here, not through the checkbox, because getView makes the checkbox neither
	 * clickable nor focusable.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mCustomAdapter.setChecked(position);
			mCustomAdapter.notifyDataSetChanged();

		}

	};

	private ListView mListView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launchlistview);

		setLayout();

		mOk = (Button) findViewById(R.id.launchOK);
		mCancel = (Button) findViewById(R.id.launchCancel);

		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		mSaveSettingValue = new SmartPreferences();

		// For example, "a.b/a.b.Main,c.d/c.d.Main" gives two entries. An empty saved string gives
		// one empty entry, which matches no row.
		String[] activityInfoList = mSaveSettingValue.getLauncherPreferences(
				getApplicationContext()).split(",");
		mCurrentAppInfoList = new ArrayList<String>();
		for (int i = 0; i < activityInfoList.length; i++) {
			mCurrentAppInfoList.add(activityInfoList[i]);
		}

		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		pm = getPackageManager();

		List<ResolveInfo> pkgAppList = pm.queryIntentActivities(mainIntent, 0);

		for (int i = 0; i < pkgAppList.size(); i++) {
			// Skips this app's own launcher activity so it cannot be chosen.
			if (!getPackageName().equals(
					pkgAppList.get(i).activityInfo.packageName)) {
				ImageButton imgButton = new ImageButton(getApplicationContext());
				String label = pkgAppList.get(i).loadLabel(pm).toString();

				imgButton.setImageDrawable(pkgAppList.get(i).loadIcon(pm));
				// The tag uses the same "package/class" form as the saved entries, which lets the
				// adapter match them by equality.
				imgButton.setTag(pkgAppList.get(i).activityInfo.packageName
						+ "/" + pkgAppList.get(i).activityInfo.name);

				mAppButtonMap.put(label, imgButton);
			}
		}
		// The adapter is built last because its constructor snapshots the filled map's keys and
		// reads mCurrentAppInfoList.
		mCustomAdapter = new CustomAdapter(LaunchListViewActivity.this,
				mAppButtonMap);
		mListView.setAdapter(mCustomAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
	}

	private void setLayout() {
		mListView = (ListView) findViewById(R.id.main_listview);
	}

	class ViewHolder {
		private CheckBox cBox = null;
		private ImageView imgView = null;
		private TextView txtView = null;
	}

	@Override
	public void onClick(View v) {
		if (v == mOk) {

			ArrayList<Integer> arrList = mCustomAdapter.getChecked();
			// The keys come from the same TreeMap in the same order as the adapter's list, so
			// checked index 2 maps back to the third label here too.
			Object[] keysetList = mAppButtonMap.keySet().toArray();
			String pkgName = "";
			for (int i = 0; i < arrList.size(); i++) {
				pkgName += mAppButtonMap.get(keysetList[arrList.get(i)]).getTag()
						.toString();
				// This holds for every i, so every entry, the last included, is followed by a
				// comma.
				if (i <= arrList.size() - 1) {
					pkgName += ",";
				}
			}

			// Clears the stored launcher entries, then stores the newly built string.
			mSaveSettingValue.removeAllLauncherPreferences(getApplicationContext());
			mSaveSettingValue.addLauncherPreferences(getApplicationContext(), pkgName);
			finish();
		} else if (v == mCancel) {

			finish();
		}

	}

	class CustomAdapter extends BaseAdapter {

		private ViewHolder viewHolder = null;
		private LayoutInflater inflater = null;
		private Map<String, ImageButton> appButtonMap = new HashMap<String, ImageButton>();

		private Object[] list = null;
		/**
		 * One flag per row, at the same index as list. The array is sized from the map once, in
		 * the constructor.
		 */
		private boolean[] isCheckedConfrim;

		public CustomAdapter(Context context, Map<String, ImageButton> mList) {

			inflater = LayoutInflater.from(context);

			appButtonMap = mList;
			isCheckedConfrim = new boolean[appButtonMap.size()];

			list = appButtonMap.keySet().toArray();

			for (int i = 0; i < list.length; i++) {
				// A row starts checked when its tag string equals one of the saved entries.
				if (mCurrentAppInfoList.indexOf(mAppButtonMap.get(list[i])
						.getTag()) > -1) {
					isCheckedConfrim[i] = true;
				}
			}
		}

		public void setAllChecked(boolean ischeked) {
			int tempSize = isCheckedConfrim.length;
			for (int index = 0; index < tempSize; index++) {
				isCheckedConfrim[index] = ischeked;
			}
		}

		public void setChecked(int position) {
			// Flips the flag of the tapped row; position must be below the row count.
			isCheckedConfrim[position] = !isCheckedConfrim[position];
		}

		/**
		 * Returns checked positions in ascending order.
		 */
		public ArrayList<Integer> getChecked() {
			int tempSize = isCheckedConfrim.length;
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			for (int index = 0; index < tempSize; index++) {
				if (isCheckedConfrim[index])
					arrayList.add(index);
			}
			return arrayList;
		}

		@Override
		public int getCount() {
			return appButtonMap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// A recycled row reuses its stored ViewHolder instead of looking up its child views
			// again.
			if (v == null) {
				viewHolder = new ViewHolder();
				v = inflater.inflate(R.layout.row, null);
				viewHolder.cBox = (CheckBox) v.findViewById(R.id.main_check_box);
				viewHolder.imgView = (ImageView) v
						.findViewById(R.id.launch_image);
				viewHolder.txtView = (TextView) v.findViewById(R.id.launch_text);

				v.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			viewHolder.cBox.setClickable(false);
			viewHolder.cBox.setFocusable(false);

			viewHolder.imgView.setImageDrawable(mAppButtonMap.get(list[position])
					.getDrawable());
			viewHolder.imgView.setTag(mAppButtonMap.get(list[position]).getTag());
			viewHolder.txtView.setText(list[position] + "");

			// Set on every bind, since a recycled row would otherwise keep the previous row's
			// check state.
			viewHolder.cBox.setChecked(isCheckedConfrim[position]);

			return v;
		}
	}

}
