/*
 * Shows one contract submitted for approval and lets the manager approve or reject it. The
 * contract arrives as a serialized DetailsOfContract extra. init copies its fields into text views
 * and parses its embedded JSON into the customer list shown through ClientAdapter. onClick handles
 * four buttons: a dialog for dialing the contact number, a back button, a rejection dialog that
 * requires a reason, and an approval confirmation. Both decisions send an SMS to
 * doc.zhuchangnumber, post the new state to UpdateState1ById through getDataFromServer, and finish
 * the activity without waiting for the server reply.
 */
package com.selrovik.managermanager.contentview.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.domain.ClientSubmit;
import com.selrovik.managermanager.domain.DetailsOfContract;
import com.selrovik.managermanager.domain.InfoList;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.PrefUtils;
import com.selrovik.managermanager.view.UnMoveListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ManageListActivity extends Activity implements View.OnClickListener {
TextView transaction,source,receipt_number,transaction_money,group_money
;
TextView area,room_number,house_type,pay,subscripbe_time,sign_time;
	TextView commission,commission2,cash_prize1,cash_prize2;
	Button phonebtn,agreebtn,disagreebtn;
	UnMoveListView c_customer_message;
	/**
	 * Customers parsed from doc.json in init. ClientAdapter reads this field on every call, so it
	 * must be set before the adapter is attached to the list.
	 */
	private ArrayList<ClientSubmit> csList;
	private DetailsOfContract doc;
	ClientAdapter clientAdapter=new ClientAdapter();
	/**
	 * Scratch objects reused by every dialog in onClick to read the screen width and resize the
	 * dialog window. Each branch overwrites them.
	 */
	Display display;
	WindowManager windowManager;
	android.view.WindowManager.LayoutParams layoutParams;
	/**
	 * Holds the reason field of the most recently opened rejection dialog. The send button
	 * listener reads it through this field, not through a local.
	 */
	EditText casueet;
	ImageButton manage_returnbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_list);
		init();
	}
	private void init() {
		
		 // Expects the extra under the key "DetailsOfContract", as put by ManageView. doc must be
		 // present, because init dereferences it immediately.
		 doc = (DetailsOfContract) getIntent().getSerializableExtra("DetailsOfContract");
		 Gson gson=new Gson();
			// doc.json is a nested JSON document. Only its csList is used here, giving the
			// customers listed in c_customer_message.
			InfoList infoList = gson.fromJson(doc.json,InfoList.class);
			csList = infoList.csList;
		agreebtn = (Button) findViewById(R.id.agree);
		disagreebtn = (Button) findViewById(R.id.disagree);
		phonebtn = (Button) findViewById(R.id.phone);
		manage_returnbtn=(ImageButton) findViewById(R.id.manage_return);
		c_customer_message = (UnMoveListView) findViewById(R.id.customer_message);
		source=(TextView) findViewById(R.id.source);
		receipt_number=(TextView) findViewById(R.id.receipt_number);
		transaction_money=(TextView) findViewById(R.id.transaction_money);
		group_money=(TextView) findViewById(R.id.group_money);
	
		area=(TextView) findViewById(R.id.area);
		room_number=(TextView) findViewById(R.id.room_number);
		house_type=(TextView) findViewById(R.id.house_type);
		pay=(TextView) findViewById(R.id.pay);
		
		
		subscripbe_time=(TextView) findViewById(R.id.subscripbe_time);
		sign_time=(TextView) findViewById(R.id.sign_time);
		
		commission=(TextView) findViewById(R.id.commission);
		cash_prize1=(TextView) findViewById(R.id.cash_prize1);
		commission2=(TextView) findViewById(R.id.commission2);
		cash_prize2=(TextView) findViewById(R.id.cash_prize2);
		// Attached after csList is assigned, so getCount never runs against an unset field.
		c_customer_message.setAdapter(clientAdapter);
		
		agreebtn.setOnClickListener(this);
		disagreebtn.setOnClickListener(this);
		phonebtn.setOnClickListener(this);
		manage_returnbtn.setOnClickListener(this);
		
		
		source.setText(doc.clientfrom);
		receipt_number.setText(doc.receipt);
		transaction_money.setText(doc.totalprice);
		group_money.setText(doc.serverprice);
		
		area.setText(doc.AREA);
		room_number.setText(doc.address);
		house_type.setText(doc.TYPE);
		pay.setText(doc.paytype);
		
		subscripbe_time.setText(doc.suretime);
		sign_time.setText(doc.paytime);
		
		commission=(TextView) findViewById(R.id.commission);
		cash_prize1=(TextView) findViewById(R.id.cash_prize1);
		commission2=(TextView) findViewById(R.id.commission2);
		cash_prize2=(TextView) findViewById(R.id.cash_prize2);
		// commission shows doc.moneytomanager, while the other three labels take the same-named
		// fields of doc.
		commission.setText(doc.moneytomanager);
		cash_prize1.setText(doc.cash_prize1);
		commission2.setText(doc.commission2);
		cash_prize2.setText(doc.cash_prize2);
		
	}
	/**
	 * Lists the customers from csList, one row per ClientSubmit, numbered from 1.
	 */
	public class ClientAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return csList.size();
		}

		@Override
		public Object getItem(int position) {
			return csList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so every row is
			// built from scratch with its own text.
			View view= View.inflate(ManageListActivity.this, R.layout.client_message1, null);
			TextView customer_name=(TextView) view.findViewById(R.id.customer_name);
			TextView customer_phone=(TextView) view.findViewById(R.id.customer_phone);
			TextView certificates =(TextView) view.findViewById(R.id.certificates);
			TextView number=(TextView) view.findViewById(R.id.number);
			TextView clienttv =(TextView) view.findViewById(R.id.client);
			// The label is the customer prefix plus a 1-based index: position 0 shows 1, and
			// position 2 shows 3.
			clienttv.setText("客户"+(position+1));
			customer_name.setText(csList.get(position).name);
			customer_phone.setText(csList.get(position).phone);
			certificates.setText(csList.get(position).certificate);
			number.setText(csList.get(position).certificate_number);
		
			return view;
		}
		
	}
	
	/**
	 * Handles the four clicks wired in init, chosen by view id. Any other id falls through to
	 * default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			// Contact dialog: it shows doc.zhuchangname and doc.zhuchangnumber. Tapping the call
			// row opens the dialer prefilled with that number rather than placing the call.
			final Dialog dialog = new Dialog(ManageListActivity.this, R.style.MyDialog2);
			View view = View.inflate(this, R.layout.my_dialog2, null);
			LinearLayout call_user = (LinearLayout) view.findViewById(R.id.call_user);
			TextView man_name=(TextView) view.findViewById(R.id.username_dialog);
			TextView man_phone=(TextView) view.findViewById(R.id.phone_dialog);
			Button cancal = (Button) view.findViewById(R.id.cancal_dialog_btn);
			dialog.setContentView(view);
		
			man_name.setText(doc.zhuchangname);
			man_phone.setText(doc.zhuchangnumber);
			cancal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			call_user.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_call=new Intent();
					intent_call.setAction(Intent.ACTION_DIAL);
					Uri data=Uri.parse("tel:"+doc.zhuchangnumber);
					intent_call.setData(data);
					startActivity(intent_call);
					dialog.dismiss();
				}
			});
			// The window is sized after show(). It is anchored to the bottom with y = 40 as the
			// offset from that edge, and its width is 80% of the display, truncated to int: a 1080
			// px display gives 864 px.
			dialog.show();
			windowManager = dialog.getWindow().getWindowManager();
			display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
			layoutParams = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			layoutParams.y = 40;
			layoutParams.width = (int) (display.getWidth() * 0.8); // 设置dialog宽度为屏幕的0.8
			dialog.getWindow().setAttributes(layoutParams);
			break;
		case R.id.manage_return:
			finish();
			break;
		case R.id.disagree:
			// 不同意按钮的逻辑
			final	Dialog dialog2 = new Dialog(ManageListActivity.this, R.style.MyDialog2);
			 View view2=View.inflate(this, R.layout.dialog_disagree, null);		
			 casueet=(EditText)view2.findViewById(R.id.casue);
			Button send_massegebtn=(Button)view2.findViewById(R.id.send_massege);
			Button escbtn=(Button)view2.findViewById(R.id.esc);
			dialog2.setContentView(view2);
		
			windowManager = dialog2.getWindow().getWindowManager();
			display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
			layoutParams = dialog2.getWindow().getAttributes();
			layoutParams.width = (int) (display.getWidth() * 0.8); // 设置dialog宽度为屏幕的0.8
			dialog2.getWindow().setAttributes(layoutParams);
			escbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog2.dismiss();
					
				}
			});
			send_massegebtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty reason only shows a toast and keeps the dialog open; nothing is
					// sent.
					if(TextUtils.isEmpty(casueet.getText().toString())){
						Toast.makeText(ManageListActivity.this, "请输入未通过原因", Toast.LENGTH_SHORT).show();
					}else{
						SmsManager sms = SmsManager.getDefault();
						// divideMessage splits the text into SMS-sized parts, so a reason of any
						// length goes out as one multipart message.
						sms.sendMultipartTextMessage(doc.zhuchangnumber, null, sms.divideMessage(doc.house+"合同申请不通过，原因："+casueet.getText().toString()), null, null);
						// Rejection posts paystate "1". The record holds the failure text, the
						// current time from getTime and the username stored in preferences, which
						// is empty if none was saved.
						getDataFromServer(GlobalContants.SERVER_URL + "/servlet/UpdateState1ById", doc.con_id,doc.order_id,"1","上数失败: "+getTime()+" "+PrefUtils.getString(ManageListActivity.this, "username", ""));
						dialog2.dismiss();
						// The activity finishes right after starting the request. The result
						// arrives later in the callbacks of getDataFromServer.
						finish();
					}
					
				}
			});
			dialog2.show();
			break;
		case R.id.agree:
			
			final Dialog agreedialog = new Dialog(ManageListActivity.this, R.style.MyDialog2);
			agreedialog.setContentView(R.layout.my_dialog);
			TextView dialogtv = (TextView) agreedialog.findViewById(R.id.message);
			dialogtv.setText("确定同意"+doc.zhuchangname+"("+doc.zhuchangnumber+")录入的这份合同吗？");
			View okbtn = agreedialog.findViewById(R.id.dialog_button_ok);
			okbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Approval posts paystate "2" with the success text in the record, then sends
					// a single-part SMS. This is the reverse of the rejection branch, where the
					// SMS goes first.
					getDataFromServer(GlobalContants.SERVER_URL + "/servlet/UpdateState1ById", doc.con_id,doc.order_id,"2","上数成功: "+getTime()+" "+PrefUtils.getString(ManageListActivity.this, "username", ""));
					SmsManager.getDefault().sendTextMessage(doc.zhuchangnumber, null, doc.house+"合同申请成功，请在微地产案场中查看详情", null, null);
					agreedialog.dismiss();
					finish();
				}
			});
			View cancalbtn = agreedialog.findViewById(R.id.dialog_button_cancel);
			cancalbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					agreedialog.dismiss();
				}
			});
			agreedialog.show();
			windowManager = agreedialog.getWindow().getWindowManager();
			display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
			layoutParams = agreedialog.getWindow().getAttributes();
			layoutParams.width = (int) (display.getWidth() * 0.8); // 设置dialog宽度为屏幕的0.8
			agreedialog.getWindow().setAttributes(layoutParams);
			break;
		default:
			break;
		}
		
		
	}
	/**
	 * Posts the decision as the form fields con_id, order_id, paystate and record, with the ids
	 * sent as decimal strings. The call is asynchronous and its callbacks only report: success
	 * toasts the server's response body, and failure toasts a network error message. Neither
	 * callback retries or changes the screen.
	 */
	protected void getDataFromServer(String url,int id,int order_id,String paystate,String record) {

		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("con_id", String.valueOf(id));
		params.addBodyParameter("order_id", String.valueOf(order_id));
		params.addBodyParameter("paystate", paystate);
		params.addBodyParameter("record", record);

		utils.send(HttpRequest.HttpMethod.POST, url , params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.statusCode+" "+ responseInfo.result);
				Toast.makeText(ManageListActivity.this, responseInfo.result, Toast.LENGTH_SHORT).show();
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				Toast.makeText(ManageListActivity.this, "网络异常！！", Toast.LENGTH_SHORT).show();
				System.out.println(msg);
			}
		});

	}
	/**
	 * Formats the current moment in the device's default time zone as yyyy-MM-dd HH:mm:ss. The
	 * result goes into the record field sent with each decision.
	 */
	public String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}
}
