/*
 * Lists the user's exchange records. An empty adapter is attached first, then a background task
 * gets the user ID (registering if needed) and fetches the record strings. On the main thread each
 * string is split into content and time, stored in mItems, and the adapter is told to redraw.
 * mItems is shared by the task and the adapter and is only changed on the main thread.
 */
package com.book.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.union.util.HttpFun;
import com.melvevo.union.util.LoadR;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录界面：每条记录一行(内容、时间)
 */
public class ExchangeActivity extends Activity {
	private ListView mListView;
	/**
	 * Each entry is {content, time}; the adapter reads entries by position.
	 */
	private final List<String[]> mItems = new ArrayList<String[]>();
	private final ExchangeAdapter mAdapter = new ExchangeAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LoadR.getLayoutID(this, "melvevo_activity_pay_exchange"));
		mListView = (ListView) findViewById(LoadR.getResID(this, "melvevo_id_list"));
		mListView.setAdapter(mAdapter);
		new ListTask().execute();
	}

	private class ListTask extends AsyncTask<Void, Void, List<String>> {
		@Override
		protected List<String> doInBackground(Void... params) {
			int uid = AppFunPlay.getInstance(ExchangeActivity.this).getUserID();
			if (uid < 1)
				return null;
			return new HttpFun(getApplicationContext()).getExchangeList(uid + "");
		}

		@Override
		protected void onPostExecute(List<String> list) {
			// No ID or no reply leaves whatever the list already shows.
			if (list == null)
				return;
			mItems.clear();
			for (String item : list) {
				// 内容<split>时间
				String[] s = item.split(HttpFun.SPLIT);
				// A record without a time part gets an empty time. For example, text with no
				// separator splits into one element, so s.length is 1 and the time is "".
				mItems.add(new String[] { s[0], s.length > 1 ? s[1] : "" });
			}
			// Required after changing mItems; otherwise the ListView keeps its old count.
			mAdapter.notifyDataSetChanged();
		}
	}

	private class ExchangeAdapter extends BaseAdapter {
		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered; recycled rows get both
			// texts overwritten below.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						LoadR.getLayoutID(ExchangeActivity.this, "melvevo_activity_pay_exchange_item"),
						parent, false);
			String[] item = mItems.get(position);
			((TextView) convertView.findViewById(LoadR.getResID(ExchangeActivity.this,
					"melvevo_id_exchange_text"))).setText(item[0]);
			((TextView) convertView.findViewById(LoadR.getResID(ExchangeActivity.this,
					"melvevo_id_exchange_time"))).setText(item[1]);
			return convertView;
		}
	}
}
