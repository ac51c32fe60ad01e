/*
 * Builds the request list as a plain view that a host embeds through getRequestView, not as an
 * activity. The constructor inflates the layout and init starts the first fetch; pull-to-refresh
 * repeats the fetch, filtered by the saved "city" preference. Each parsed response replaces bbList
 * and installs a new adapter, and tapping a row opens RequestListActivity with that row's
 * BusinessBean.
 */
package com.selrovik.managermanager.contentview.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.adapter.MyAdpterOfBusiness;
import com.selrovik.managermanager.domain.BusinessBean;
import com.selrovik.managermanager.domain.InfoList;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;
import com.selrovik.managermanager.utils.PrefUtils;
import com.selrovik.managermanager.view.RefreshListView;
import com.selrovik.managermanager.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;

public class RequestView {

	Context context;
	private View request;
	/**
	 * Replaced on every successful fetch; item clicks index into it.
	 */
	private ArrayList<BusinessBean> bbList;
	RefreshListView c_lv;
	public RequestView(Context context) {
		this.context = context;
		request = View.inflate(context, R.layout.activity_request_view, null);
		init();
	}

	public View getRequestView() {
		return request;
	}

	private void init() {
		// The fetch starts before c_lv is assigned on the next line; its callbacks, which use
		// c_lv, run later when the response arrives.
		getDataFromServer();
		c_lv=(RefreshListView) request.findViewById(R.id.c_lv);
		c_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions -1 and bbList.size()+1 are treated as non-data rows and ignored.
				if (position == -1 || position == bbList.size() +1)
					return;
				// Taps are ignored while the list is refreshing.
				if ( c_lv.getmCurrentState() == RefreshListView.STATE_REFRESHING)
					return;
				Intent intent=new Intent(context,RequestListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("BusinessBean", bbList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
						
			}
		});
		c_lv.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getDataFromServer();
			}
			@Override
			public void onLoadMore() {
				// There is no paging, so load-more only reports that there is no next page and
				// resets the list state.
				Toast.makeText(context, "没有下一页了", Toast.LENGTH_SHORT).show();
				c_lv.onRefreshComplete(false);
			}
		});
	}

	/**
	 * 按城市从服务器获取申请列表
	 */
	private void getDataFromServer() {
		HttpUtils http = new HttpUtils();
		String url = GlobalContants.SERVER_URL + "/servlet/FindBusinessByCity";
		RequestParams params = new RequestParams();
		// The city comes from preferences and is sent as "" if none was saved.
		params.addBodyParameter("city", PrefUtils.getString(context, "city", ""));
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						// The refresh state is reset on failure as well as on success, so the list
						// always leaves its refreshing state.
						c_lv.onRefreshComplete(false);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						parseData(arg0.result);
						c_lv.onRefreshComplete(false);
					}
				});
	}
	
	/**
	 * 解析json数据
	 * @param result
	 */
	protected void parseData(String result) {
		// If parsing fails, the previous list and adapter stay in place.
		InfoList infoList = JsonUtils.fromJson(result, InfoList.class);
		if (infoList==null) {
			return;
		}
		bbList=infoList.bbList;
		System.out.println(bbList);
		// A new adapter is built on each refresh instead of updating the existing one.
		MyAdpterOfBusiness adapter=new MyAdpterOfBusiness(context,bbList,R.layout.listitem_request);
		c_lv.setAdapter(adapter);
	}

}
