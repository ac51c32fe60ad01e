/*
 * Builds the page that lists contract-modification requests. The constructor inflates the layout,
 * and init fetches the contracts by posting the phone number stored in preferences to
 * FindContractByPhone. Every successful response replaces docList and installs a new adapter;
 * pull-to-refresh repeats the same fetch, and load-more always reports that there is no further
 * page. Tapping a row opens ModifyListActivity with the matching DetailsOfContract.
 */
package com.selrovik.managermanager.contentview.modify;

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
import com.selrovik.managermanager.adapter.MyAdpterOfBusinessModify;
import com.selrovik.managermanager.domain.DetailsOfContract;
import com.selrovik.managermanager.domain.InfoList;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;
import com.selrovik.managermanager.utils.PrefUtils;
import com.selrovik.managermanager.view.RefreshListView;

import java.util.ArrayList;

public class ModifyView {
	/**
	 * 修改合同界面
	 */
	private View modify;
	/**
	 * 修改合同的listview
	 */
	RefreshListView modify_lv;
	
	/**
	 * 声明一个集合
	 */
	private ArrayList<DetailsOfContract> docList;
	MyAdpterOfBusinessModify adpterOfBusinessModify;
	
	/**
	 * 上下文Context
	 */
	Context context;
	
	
	public ModifyView(Context context) {
		this.context=context;
		modify = View.inflate(context, R.layout.activity_modify_contract, null);
		init();
	}
	/**
	 * 返回中间部分布局
	 * @return
	 */
	public View getModifyView() {
		return modify;
	}
	
	private void init(){
		modify_lv = (RefreshListView) modify.findViewById(R.id.modify_lv);
		//联网获取数据
		getDataFromServer();
		/**
		 * 单击事件获取intent
		 */
		modify_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Taps outside the data rows end here; with three contracts, for example, position
				// 4 returns early. Taps made while a refresh is in progress are ignored as well.
				if (position==-1||position==docList.size()+1) {
					return;
				}
				if (modify_lv.getmCurrentState() == RefreshListView.STATE_REFRESHING) {
					return;
				}
				Intent intent = new Intent(context, ModifyListActivity.class);
				Bundle bundle = new Bundle();
				// Passed as a Serializable under the key that ModifyListActivity.onCreate reads
				// back.
				bundle.putSerializable("DetailsOfContract", docList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

	});
		modify_lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 重新联网获取数据
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				// There is no paging, so load-more ends the footer state at once and tells the
				// user there is no next page.
				Toast.makeText(context, "没有下一页了", Toast.LENGTH_SHORT).show();
				modify_lv.onRefreshComplete(false);
			}

		});
	}
	
	/**
	 * 联网获取数据并解析
	 * 联网获取指定经纪人的合同
	 */
	private void getDataFromServer() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Uses an empty string when no phone number is stored in preferences.
		params.addBodyParameter("phone", PrefUtils.getString(context, "phone", ""));
		utils.send(HttpRequest.HttpMethod.POST, GlobalContants.SERVER_URL + "/servlet/FindContractByPhone", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				modify_lv.onRefreshComplete(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The refreshing state is cleared before parsing, so the list always leaves that
				// state once a response arrives, whatever the body contains.
				modify_lv.onRefreshComplete(false);
				parseData(arg0.result);
				System.out.println(arg0.result);
			}
		});
	}
	/**
	 * 解析联网结果 
	 * 获取所有数据
	 */
	protected void parseData(String json) {
		InfoList infoList = JsonUtils.fromJson(json, InfoList.class);
		// A null parse result leaves the previous docList and adapter in place.
		if (infoList==null) {
			return;
		}
		docList = infoList.docList;
		System.out.println("docList"+docList);
		// A new adapter is built on every successful fetch instead of updating the old one, so
		// each refresh rebuilds the list from scratch.
		MyAdpterOfBusinessModify adpter = new MyAdpterOfBusinessModify(context, docList, R.layout.listitem_manage);
		modify_lv.setAdapter(adpter);
	}
}
