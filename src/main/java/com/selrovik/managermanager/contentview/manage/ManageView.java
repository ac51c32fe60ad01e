/*
 * Builds the manager's contract list: it inflates the list layout, fetches all contracts for the
 * phone number saved in preferences, and shows them in a pull-to-refresh list. Pull-to-refresh
 * repeats the same fetch, and loading more always reports that there is no next page. Tapping an
 * item opens ManageListActivity with that DetailsOfContract. docList is set only by parseData, so
 * it stays null until the first successful response.
 */
package com.selrovik.managermanager.contentview.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.adapter.MyAdpterOfBusManager;
import com.selrovik.managermanager.domain.DetailsOfContract;
import com.selrovik.managermanager.domain.InfoList;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;
import com.selrovik.managermanager.utils.PrefUtils;
import com.selrovik.managermanager.view.RefreshListView;

import java.util.ArrayList;

public class ManageView {
	private View manage;
	Context context;
	RefreshListView s_lv;
	private ArrayList<DetailsOfContract> docList;
	public ManageView(Context context) {
		this.context = context;
		manage = View.inflate(context, R.layout.activity_manage_view, null);
		init();
	}
	public View getManageView() {
		return manage;
	}
	private void init() {
		s_lv = (RefreshListView) manage.findViewById(R.id.s_lv);
		getDataFromServer();
		
		s_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // Clicks at position -1 or docList.size() + 1 are ignored, as are clicks while
				 // the list is refreshing. With 5 contracts, position 6 is rejected. Every other
				 // position indexes docList directly.
				 if (position != -1 && position != docList.size() + 1&&s_lv.getmCurrentState()!=RefreshListView.STATE_REFRESHING) {
                	 
					Intent intent=new Intent(context, ManageListActivity.class);
						 Bundle bundle=new Bundle();
						 bundle.putSerializable("DetailsOfContract", docList.get(position));
						 intent.putExtras(bundle);
						 context.startActivity(intent);
			     }
			}
		});
		
		
		s_lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getDataFromServer();

			}

			@Override
			public void onLoadMore() {
				Toast.makeText(context, "没有下一页了", Toast.LENGTH_SHORT).show();
				// Ends the load-more state right after the toast, without adding rows.
				s_lv.onRefreshComplete(false);
			}
		});
		
	}
	private void getDataFromServer() {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", PrefUtils.getString(context, "phone", ""));

		utils.send(HttpRequest.HttpMethod.POST, GlobalContants.SERVER_URL + "/servlet/findAllContract", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						// The refresh state is ended on failure too, so the list leaves refreshing
						// and keeps its old adapter.
						s_lv.onRefreshComplete(false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						s_lv.onRefreshComplete(false);
						parseData(responseInfo.result);
						System.out.println(responseInfo.result);

					}

				});

	}
	protected void parseData(String result) {
		// A null result from JsonUtils leaves the current list and docList untouched. Otherwise a
		// new adapter replaces the old one on every fetch.
		InfoList infoList = JsonUtils.fromJson(result, InfoList.class);
		if (infoList==null) {
			return;
		}
		 docList = infoList.docList;
		System.out.println("docList"+ docList);
		MyAdpterOfBusManager adpter=new MyAdpterOfBusManager(context,docList,R.layout.listitem_manage) ;
		s_lv.setAdapter(adpter);
		
		
	}
}
