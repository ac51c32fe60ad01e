/*
 * Lets the user pick one person from a list fetched from the server and returns the pick to the
 * caller. onCreate builds the views, then requests users for the city stored in preferences and a
 * fixed role; parseData turns them into "phone(username)" strings in list. Each edit of the search
 * box refilters list into listsearch, which SearchAdapter shows, so an empty query shows nothing.
 * Tapping a row finishes with RESULT_OK, carrying that string as "result" and the current time as
 * "time".
 */
package com.selrovik.managermanager.contentview.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.domain.InfoList;
import com.selrovik.managermanager.domain.Users;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;
import com.selrovik.managermanager.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SaleaMan extends Activity {

	ListView search_lv;
	SearchAdapter adapter;
	EditText searchet;
	ImageButton returnbtn;
	int i = 0;
	/**
	 * Every fetched person as "phone(username)"; it is never shown directly.
	 */
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * The filtered subset that the adapter shows and that item clicks index into.
	 */
	ArrayList<String> listsearch = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salea_man);
		init();
		getDataFromServer();
	}

	private void init() {
		returnbtn = (ImageButton) findViewById(R.id.search_return);
		search_lv = (ListView) findViewById(R.id.lv_search);
		searchet = (EditText) findViewById(R.id.et_search);

		adapter = new SearchAdapter();
		search_lv.setAdapter(adapter);
		
		returnbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SaleaMan.this.finish();
			}
		});
		searchet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The filter is rebuilt from scratch on every edit. Data that arrives after the
				// user has typed is only filtered on the next edit.
				listsearch.clear();
				System.out.println(s);
				for (int i1 = 0; i1 < list.size(); i1++) {
					if (!TextUtils.isEmpty(s)) {
						// contains matches anywhere in the string, so "55" finds both "555(A)" and
						// "556(B)", and "(A" finds only the first.
						if ((list.get(i1)).contains(s + "")) {
							listsearch.add(list.get(i1));
						}
					}
				}

				adapter.notifyDataSetChanged();
			}
		});
		
		search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The time uses the "yyyy-MM-dd HH:mm" format and has no comma, so the caller can
				// still strip it off by splitting on the first comma.
				intent.putExtra("time", getTime());
				// The position comes from the adapter, which is backed by listsearch, so the pick
				// is the filtered entry that was tapped.
				intent.putExtra("result", listsearch.get(position));
				setResult(RESULT_OK, intent);
				SaleaMan.this.finish();
			}
			
		});
		
	}

	public class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listsearch.size();
		}

		@Override
		public Object getItem(int position) {
			return listsearch.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(SaleaMan.this, R.layout.revise_listitem,
					null);
			TextView phonetv = (TextView) view.findViewById(R.id.phone);
			TextView nametv = (TextView) view.findViewById(R.id.name);
			// The rows are parsed like the caller's rows: the text before "(" is the phone and the
			// text up to ")" is the name.
			final String[] parts = (listsearch.get(position)).split("[(]");
			nametv.setText(parts.length > 1 ? parts[1].split("[)]")[0] : "");
			phonetv.setText(parts[0]);
			return view;
		}
	}

	private void getDataFromServer() {
		// 发送请求
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The city comes from preferences, with an empty string sent when none is stored.
		params.addBodyParameter("city",
				PrefUtils.getString(SaleaMan.this, "city", ""));
		params.addBodyParameter("role", "业务经理");
		/**
		 * method:请求方式 url:请求地址 callBack:请求回调
		 */
		utils.send(HttpRequest.HttpMethod.POST, GlobalContants.SERVER_URL + "/servlet/ByCityAndRoleServlet", params,
				new RequestCallBack<String>() {

					// 请求失败时调用
					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						Toast.makeText(SaleaMan.this, "网络异常！！", Toast.LENGTH_SHORT).show();
					}

					// 请求成功时调用
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						parseData(arg0.result);
					}
				});
	}

	protected void parseData(String result) {
		InfoList infoList = JsonUtils.fromJson(result, InfoList.class);
		// If the reply cannot be parsed, list stays empty and searches find nothing.
		if (infoList == null) {
			return;
		}
		ArrayList<Users> userList = infoList.userList;

		// Results are appended to list without clearing it; this is only called once, from
		// onCreate.
		for (int i = 0; i < userList.size(); i++) {
			list.add(userList.get(i).phone + "(" + userList.get(i).username
					+ ")");
		}
	}

	public String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date());
	}
}
