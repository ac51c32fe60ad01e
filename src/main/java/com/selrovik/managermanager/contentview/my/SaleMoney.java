/*
 * Shows the manager's earnings. At creation it posts the stored phone number and parses the JSON
 * reply into contracts. It totals two commission fields and two cash-prize fields into the header
 * labels, and lists each contract through an anonymous adapter. The request is asynchronous, so
 * the labels and list stay empty until onSuccess calls parseData. The back button finishes the
 * activity.
 */
package com.selrovik.managermanager.contentview.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.selrovik.managermanager.domain.DetailsOfContract;
import com.selrovik.managermanager.domain.InfoList;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;
import com.selrovik.managermanager.utils.PrefUtils;

import java.util.ArrayList;

public class SaleMoney extends Activity {
	/**
	 * Running totals that parseData adds to without resetting. Each activity instance starts them
	 * at zero, and init requests the data once.
	 */
	int salary=0;
	int all_cash=0;
	int salary2=0;
	int all_cash2=0;
	TextView pay_cash,pay_commission;
	ListView sale_lv;
	ImageButton backbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_money);
		init();
		
	}
	private void init() {
		backbtn=(ImageButton) findViewById(R.id.btn_back);
		// pay_cash is bound to the wait_commission view, and it shows the cash-prize total.
		pay_cash=(TextView) findViewById(R.id.wait_commission);
		pay_commission=(TextView) findViewById(R.id.pay_commission);
		sale_lv=(ListView) findViewById(R.id.sale_lv);
		// Sends an empty phone when none is stored.
		getDataFromServer(GlobalContants.SERVER_URL + "/servlet/FindContractByManager",PrefUtils.getString(SaleMoney.this, "phone", ""));
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * The server's response body goes straight to parseData. A failure only logs and shows a
	 * toast, leaving the screen empty.
	 */
	protected void getDataFromServer(String url, String phone) {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("phone", phone);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				Toast.makeText(SaleMoney.this, "网络异常！！",
					     Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				parseData(response.result);
				
			}
		});
		
	}
	protected void parseData(String result) {
		// If fromJson returns null, parsing stops and the labels and list stay untouched.
		InfoList infoList = JsonUtils.fromJson(result, InfoList.class);
		if (infoList==null) {
			return;
		}
		final ArrayList<DetailsOfContract> docList = infoList.docList;
		System.out.println(docList);
		// sum commissions and cash prizes over all contracts
		for (int i = 0; i < docList.size(); i++) {
			// Each field must be integer text after trimming; a blank or non-numeric value throws
			// NumberFormatException. For example, commissions 100 and 50 plus second commissions
			// 20 and 0 give a total of 170.
			salary+=Integer.parseInt(docList.get(i).moneytomanager.trim());
			salary2+=Integer.parseInt(docList.get(i).commission2.trim());
			all_cash+=Integer.parseInt(docList.get(i).cash_prize1.trim());
			all_cash2+=Integer.parseInt(docList.get(i).cash_prize2.trim());
		}
		// Java evaluates left to right, so the numbers are added before the text is appended:
		// 150+20+"元" gives "170元".
		pay_commission.setText(salary+salary2+"元");
		pay_cash.setText(all_cash+all_cash2+"元");
		// The adapter captures docList, which must be final for that reason. Rows read the same
		// list the totals came from.
		sale_lv.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder holder=null;
				// Row views are reused. A new row is inflated, with its TextViews cached in a
				// Holder tag, only when convertView is null.
				if(convertView==null){
					convertView=LayoutInflater.from(SaleMoney.this).inflate(R.layout.commission_listitem, null);
					holder=new Holder();
					holder.house_nametv=(TextView) convertView.findViewById(R.id.house_name);
					holder.commissiontv=(TextView) convertView.findViewById(R.id.commission);
					holder.cashtv=(TextView) convertView.findViewById(R.id.cash);
					holder.cash2tv=(TextView) convertView.findViewById(R.id.cash2);
					holder.commission2tv=(TextView) convertView.findViewById(R.id.commission2);
					holder.timetv=(TextView) convertView.findViewById(R.id.time);
					holder.deal_monenytv=(TextView) convertView.findViewById(R.id.deal_moneny);
					convertView.setTag(holder);
				}else{
					holder=(Holder) convertView.getTag();
				}
				DetailsOfContract t=docList.get(position);
				holder.house_nametv.setText(t.house);
				holder.commissiontv.setText(t.moneytomanager);
				holder.cashtv.setText(t.cash_prize1);
				holder.cash2tv.setText(t.cash_prize2);
				holder.commission2tv.setText(t.commission2);
				System.out.println("\n"+t.paytime+"\n");
				// The time is shown as the raw paytime text after a fixed label, with no date
				// formatting.
				holder.timetv.setText("成交时间："+t.paytime);
				holder.deal_monenytv.setText(t.totalprice);
				
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return docList.get(position);
			}
			
			@Override
			public int getCount() {
				return docList.size();
			}
		});
		
	}
	/**
	 * Holds a row's TextViews so that reused rows skip findViewById.
	 */
	static class Holder{
		TextView house_nametv;
		TextView commissiontv;
		TextView cashtv;
		TextView cash2tv;
		TextView commission2tv;
		TextView timetv;
		TextView deal_monenytv;
	}
}
