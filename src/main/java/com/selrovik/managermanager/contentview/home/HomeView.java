/*
 * Builds the home page view: a city picker and a pull-to-refresh list of houses for the selected
 * city. Cities come from the comma-separated "city" preference, and cityposition picks which one
 * getDataFromServer POSTs to the server. Each successful response is parsed into list and shown
 * through a freshly built MyAdpter. Choosing a city or pulling to refresh both re-run the request,
 * load-more always reports that there is no next page, and tapping a row opens HomeListActivity
 * with that house's id and detail URL.
 */
package com.selrovik.managermanager.contentview.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.selrovik.managermanager.adapter.MyAdpter;
import com.selrovik.managermanager.domain.House;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;
import com.selrovik.managermanager.utils.PrefUtils;
import com.selrovik.managermanager.view.RefreshListView;

import java.util.ArrayList;

public class HomeView {
		private View home;
		private Button choseecity;
		private String[] cityItems;
		private TextView city_tv;
		/**
		 * Index into cityItems. It starts at the first city and is changed only by the city
		 * dialog.
		 */
		private int cityposition = 0;
		RefreshListView b_lv;
		private ArrayList<House.TabHousesData> list;
		
		Context context;

		public HomeView(Context context) {
			this.context = context;
			home = View.inflate(context, R.layout.activity_home_view, null);
			init();
		}

		public View getHomeView() {
			return home;
		}

		private void init() {
			// An unset preference yields a single empty entry, so the first request then sends an
			// empty city.
			cityItems =PrefUtils.getString(context, "city", "").split(",");
			
			getDataFromServer();
			// 城市
			city_tv = (TextView) home.findViewById(R.id.city_tv);
			
			city_tv.setText(cityItems[cityposition]);
			city_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					showCityChooseDialog();
				}
			});
			
			//listview
			b_lv = (RefreshListView) home.findViewById(R.id.b_lv);
			b_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Position -1, position list.size()+1 and any click during a refresh are
					// ignored. Other positions index list directly.
					if (position==-1||position==list.size()+1||b_lv.getmCurrentState()==RefreshListView.STATE_REFRESHING) {
						return;
					}
					Intent intent=new Intent(context, HomeListActivity.class);
					// The numeric id is turned into a string, because HomeListActivity reads it
					// with getStringExtra.
					intent.putExtra("id", list.get(position).id+"");
					intent.putExtra("detailurl", list.get(position).detailurl);
					context.startActivity(intent);
				}
			});
			
			//刷新加载更多
			b_lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					getDataFromServer();
				}
				
				@Override
				public void onLoadMore() {
					Toast.makeText(context, "没有下一页了", Toast.LENGTH_SHORT)
					.show();
					// Passing false ends the load-more state straight away, since no paging
					// request is made.
					b_lv.onRefreshComplete(false);
				}
			});
		
		}

		// 服务器获取数据
		private void getDataFromServer() {
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			// 传递城市
		
			params.addBodyParameter("city", cityItems[cityposition]);

			utils.send(HttpRequest.HttpMethod.POST, GlobalContants.SERVER_URL + "/servlet/ByCityServlet", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e, String msg) {
							e.printStackTrace();
							// The refresh state is ended on failure as well, so the list is not
							// left stuck refreshing.
							b_lv.onRefreshComplete(false);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							b_lv.onRefreshComplete(false);
							parseData(response.result);
						}
					});

		}

		protected void parseData(String result) {
			House h = JsonUtils.fromJson(result, House.class);
			// When parsing fails, the previous list and adapter stay in place.
			if (h == null) {
				return;
			}
			list=h.data.products;
			// A new adapter is set on every response rather than updating the existing one, and
			// list is replaced by the new products.
			MyAdpter myAdpter = new MyAdpter(context, list, R.layout.listitem_home);
			b_lv.setAdapter(myAdpter);
		}

		private void showCityChooseDialog() {
			final Dialog dialog = new Dialog(context, R.style.MyDialog2);
			View view = View.inflate(context, R.layout.list_dialog_home, null);
			TextView citytv = (TextView) view.findViewById(R.id.tv1);
			final ListView dialogn_listlv = (ListView) view
					.findViewById(R.id.dialogn_list);
			Button cancelbtn = (Button) view.findViewById(R.id.cancel);

			dialog.setContentView(view);
			dialog.show();

			WindowManager m = dialog.getWindow().getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			// Width is 80% of the display, applied after show() so the window exists.
			p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
			dialog.getWindow().setAttributes(p);

			citytv.setText("城市选择");
			cancelbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});

			dialogn_listlv.setAdapter(new ArrayAdapter<String>(context,
					R.layout.item, R.id.item_tv, cityItems));

			dialogn_listlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Updating cityposition before getDataFromServer makes the new request send
					// the chosen city.
					cityposition = position;

					Toast.makeText(context, cityItems[cityposition],
							Toast.LENGTH_SHORT).show();
					city_tv.setText(cityItems[cityposition]);

					getDataFromServer();
					dialog.dismiss();
				}
			});

		}
	
	
}
