/*
 * Shows one contract-modification request that arrives in the intent, lets the user approve or
 * reject it, and lets them dial the person who asked for the change. onCreate reads the serialized
 * DetailsOfContract and parses its json field with Gson to get the customer list. init then fills
 * the detail fields, attaches the customer adapter and wires the buttons. The agree and disagree
 * dialogs both end in getDataFromServer, which posts the new state and a record line to the
 * server. On success that callback texts the requester and closes the activity.
 */
package com.selrovik.managermanager.contentview.modify;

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
import android.view.View.OnClickListener;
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

public class ModifyListActivity extends Activity implements OnClickListener{
	/**
	 * 同意
	 */
	Button agreebtn;
	/**
	 * 不同意
	 */
	Button disagreebtn;
	/**
	 * 打电话
	 */
	Button phonebtn;
	/**
	 * 返回
	 */
	ImageButton manage_returnbtn;
	/**
	 * 经纪人所有信息
	 */
	private DetailsOfContract doc;
	/**
	 * 客户信息
	 */
	UnMoveListView c_customer_message;
	/**
	 *业务来源
	 */
	TextView source;
	/**
	 * 收据编号
	 */
	TextView receipt_number;
	/**
	 * Customer entries parsed from doc.json. ClientAdapter reads this list directly on every call,
	 * so it must be filled before init attaches the adapter.
	 */
	private ArrayList<ClientSubmit> csList;
	/**
	 * 成交价格
	 */
	TextView transaction_money;
	/**
	 * 团购价格
	 */
	TextView group_money;
	/**
	 * 面积
	 */
	TextView area;
	/**
	 * 楼盘名
	 */
	TextView room_number;
	/**
	 * 户型
	 */
	TextView house_type;
	/**
	 * 付款方式
	 */
	TextView pay;
	/**
	 * 认购时间
	 */
	TextView subscripbe_time;
	/**
	 * 签约时间
	 */
	TextView sign_time;
	/**
	 * 发放佣金
	 */
	TextView commission;
	/**
	 * 现金奖励
	 */
	TextView cash_prize1;
	/**
	 * 佣金2 
	 */
	TextView commission2;
	/**
	 * 现金奖励2
	 */
	TextView cash_prize2;
	/**
	 * 客户信息adapter
	 */
	ClientAdapter clientAdapter = new ClientAdapter();
	TextView transaction;
	/**
	 * 获取系统资源
	 */
	WindowManager windowManager;
	/**
	 * 窗口大小
	 */
	Display display;
	/**
	 * 布局位置
	 */
	WindowManager.LayoutParams layoutParams;
	/**
	 * Reason field of the most recently opened disagree dialog. It is kept as a field because the
	 * success callback in getDataFromServer reads its text after that dialog has been dismissed.
	 */
	EditText casueet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_list);
		// Requires the "DetailsOfContract" extra, which ModifyView puts under the same key. The
		// Gson parse below and every setText in init dereference doc.
		doc = (DetailsOfContract) getIntent().getSerializableExtra("DetailsOfContract");
		Gson gson = new Gson();
		InfoList infoList = gson.fromJson(doc.json, InfoList.class);
		// Assigned before init, so ClientAdapter.getCount already sees the list when setAdapter
		// runs.
		csList = infoList.csList;
		init();
	}
	private void init() {
		agreebtn = (Button) findViewById(R.id.c_agree);
		disagreebtn = (Button) findViewById(R.id.c_disagree);
		phonebtn = (Button) findViewById(R.id.c_phone);
		manage_returnbtn = (ImageButton) findViewById(R.id.c_manage_return);
		c_customer_message = (UnMoveListView) findViewById(R.id.c_customer_message);
		source = (TextView) findViewById(R.id.c_source);
		receipt_number= (TextView) findViewById(R.id.c_receipt_number);
		transaction_money = (TextView) findViewById(R.id.c_transaction_money);
		group_money = (TextView) findViewById(R.id.c_group_money);
		area = (TextView) findViewById(R.id.c_area);
		room_number = (TextView) findViewById(R.id.c_room_number);
		house_type = (TextView) findViewById(R.id.c_house_type);
		pay = (TextView) findViewById(R.id.c_pay);
		subscripbe_time = (TextView) findViewById(R.id.c_subscripbe_time);
		sign_time = (TextView) findViewById(R.id.c_sign_time);
		commission = (TextView) findViewById(R.id.c_commission);
		cash_prize1 = (TextView) findViewById(R.id.c_cash_prize1);
		commission2 = (TextView) findViewById(R.id.c_commission2);
		cash_prize2 = (TextView) findViewById(R.id.c_cash_prize2);
		/*-----------开始赋值-----------*/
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
		commission.setText(doc.moneytomanager);
		cash_prize1.setText(doc.cash_prize1);
		commission2.setText(doc.commission2);
		cash_prize2.setText(doc.cash_prize2);
		/*-----------服务器信息结束-----------*/
		c_customer_message.setAdapter(clientAdapter);
		agreebtn.setOnClickListener(this);
		disagreebtn.setOnClickListener(this);
		phonebtn.setOnClickListener(this);
		manage_returnbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ModifyListActivity.this.finish();
			}
		});
	}
	public void onClick(View v) {
		// Each case builds a fresh dialog in the MyDialog2 style and sets its width to 80% of the
		// display width. For example, on a 1080-pixel-wide display (int)(1080 * 0.8) gives 864.
		switch (v.getId()) {
		case R.id.c_disagree:
			final Dialog dialog = new Dialog(this, R.style.MyDialog2);
			View view = View.inflate(this, R.layout.dialog_disagree, null);
			casueet = (EditText) view.findViewById(R.id.casue);
			Button sendbtn = (Button) view.findViewById(R.id.send_massege);
			Button esnbtn = (Button) view.findViewById(R.id.esc);
			dialog.setContentView(view);
			windowManager = dialog.getWindow().getWindowManager();
			display = windowManager.getDefaultDisplay();
			layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = (int) (display.getWidth() * 0.8);
			dialog.getWindow().setAttributes(layoutParams);
			esnbtn.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			sendbtn.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// An empty reason only shows a toast and leaves the dialog open. This path
					// therefore always sends a non-empty reason to the server and into the
					// rejection SMS.
					if (TextUtils.isEmpty(casueet.getText().toString())) {
						Toast.makeText(ModifyListActivity.this, "请输入未通过原因", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// State "2" marks a rejection. The record joins a fixed label, the getTime
						// timestamp and the username stored in preferences.
						getDataFromServer(GlobalContants.SERVER_URL + "/servlet/UpdateState1ById",
								doc.con_id, doc.order_id, "2", "合同修改失败: "+ getTime()+" "+PrefUtils.getString(ModifyListActivity.this, "username", ""));
						// 发送信息--保持业务状态
						dialog.dismiss();
					}
				}
				
			});
			dialog.show();
			break;
		case R.id.c_phone:
			final Dialog phoneDialog = new Dialog(this, R.style.MyDialog2);
			View phoneView = View.inflate(this, R.layout.my_dialog2, null);
			LinearLayout call_user = (LinearLayout) phoneView.findViewById(R.id.call_user);
			TextView man_name = (TextView) phoneView.findViewById(R.id.username_dialog);
			TextView man_phone = (TextView) phoneView.findViewById(R.id.phone_dialog);
			Button cancal = (Button) phoneView.findViewById(R.id.cancal_dialog_btn);
			phoneDialog.setContentView(phoneView);
			man_name.setText(doc.zhuchangname);
			man_phone.setText(doc.zhuchangnumber);
			cancal.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					phoneDialog.dismiss();
				}
			});
			call_user.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// 意图，系统的呼叫--->打电话
					Intent intent_call = new Intent();
					// 行为
					intent_call.setAction(Intent.ACTION_DIAL);
					// URI
					Uri data = Uri.parse("tel:" + doc.zhuchangnumber);
					intent_call.setData(data);
					startActivity(intent_call);
					phoneDialog.dismiss();
				}	   
			});
			phoneDialog.show();
			// The attributes are changed after show(). The dialog is anchored to the bottom of the
			// screen, and with bottom gravity a y of 40 lifts it 40 pixels above the bottom edge.
			windowManager = phoneDialog.getWindow().getWindowManager();
			display = windowManager.getDefaultDisplay();
			layoutParams = phoneDialog.getWindow().getAttributes();
			phoneDialog.getWindow().setGravity(Gravity.BOTTOM);// 底部显示
			layoutParams.y = 40;
			layoutParams.width = (int) (display.getWidth() * 0.8);
			phoneDialog.getWindow().setAttributes(layoutParams);
			break;
		case R.id.c_agree:
			final Dialog agreeDialog = new Dialog(this,R.style.MyDialog2);
			agreeDialog.setContentView(R.layout.my_dialog);
			TextView tv = (TextView) agreeDialog.findViewById(R.id.message);
			// 更改提示内容
			tv.setText("确定同意" + doc.zhuchangname+"("+doc.zhuchangnumber+")"+"申请修改这份合同吗？");
			// 点击取消
			agreeDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 销毁dialog
					agreeDialog.dismiss();
				}
			});
			agreeDialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// State "1" marks an approval. finish() runs as soon as the request is queued,
					// without waiting for a response; the callback still shows its toast and sends
					// the SMS when the response arrives.
					getDataFromServer(GlobalContants.SERVER_URL + "/servlet/UpdateState1ById"
							, doc.con_id, doc.order_id, "1", "合同修改通过: "+ getTime()+" "+PrefUtils.getString(ModifyListActivity.this, "username", ""));
					agreeDialog.dismiss();
					finish();
				}
			});
			agreeDialog.show();
			windowManager = agreeDialog.getWindow().getWindowManager();
			display = windowManager.getDefaultDisplay();
			layoutParams = agreeDialog.getWindow().getAttributes();
			layoutParams.width = (int) (display.getWidth() * 0.8);
			agreeDialog.getWindow().setAttributes(layoutParams);
			break;
		}

	}
	/** 
	 * 取得当前时间  
	 * @return 
	 */
	public String getTime() {
		// Produces a 24-hour local timestamp in the form year-month-day hour:minute:second, 19
		// characters long. The agree and disagree record strings embed it.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}
	
	/**
	 * 提交审核结果并短信通知
	 */
	protected void getDataFromServer(String path,int id,int order_id,final String paystate,String record ) {
		// Sends con_id, order_id, paystate and record as POST form fields. The callback uses
		// paystate to choose between the approval message and the rejection message. It closes the
		// activity only on success, so a failed request leaves the screen open for another try.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("con_id", id+"");
		params.addBodyParameter("order_id", order_id+"");
		params.addBodyParameter("paystate", paystate);
		params.addBodyParameter("record", record);

		utils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only logs and shows a toast. No SMS is sent and the activity stays open.
				arg0.printStackTrace();
				Toast.makeText(ModifyListActivity.this, "网络异常！！", Toast.LENGTH_SHORT).show();
				System.out.println(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println(arg0.statusCode + " " +arg0.result);
				// paystate is compared as a string, so "2" and any value other than "1" take the
				// rejection branch.
				if(paystate .equals("1")){
					Toast.makeText(ModifyListActivity.this, "同意修改", Toast.LENGTH_SHORT).show();
					SmsManager smd = SmsManager.getDefault();
					// The approval notice goes out as a single text message to the requester's
					// number, with the house name prefixed.
					smd.sendTextMessage(doc.zhuchangnumber, null, doc.house+"合同申请修改通过，业务状态改为已带看，请去微地产案场中查看", null, null);
				}else{
					// 发送信息
					SmsManager smd = SmsManager.getDefault();
					// The reason is read from casueet when the response arrives; only the disagree
					// dialog assigns that field. divideMessage splits long reasons, so a reason
					// longer than one SMS is sent as a multipart message.
					smd.sendMultipartTextMessage(doc.zhuchangnumber, null, smd.divideMessage(doc.house+"合同申请修改不通过，原因："+casueet.getText().toString()), null, null);
					Toast.makeText(ModifyListActivity.this, "不同意修改，此合同已成交", Toast.LENGTH_SHORT).show();
				}
				// Runs after either branch, so every successful submission closes the detail
				// screen.
				ModifyListActivity.this.finish();
			}
		});
	}
	/*---------------客户信息适配器--------------*/
	public class ClientAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows csList. With two parsed customers, two rows are shown.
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
			// A new row is inflated on every call; convertView is never reused. Each row is
			// labelled with a 1-based index, so position 0 shows 客户1.
			View view = View.inflate(ModifyListActivity.this, R.layout.client_message1, null);
			TextView customer_name = (TextView) view.findViewById(R.id.customer_name);
			TextView customer_phone = (TextView) view.findViewById(R.id.customer_phone);
			TextView certificates = (TextView) view.findViewById(R.id.certificates);
			TextView number = (TextView) view.findViewById(R.id.number);
			TextView clienttv = (TextView) view.findViewById(R.id.client);
			clienttv.setText("客户"+(position+1));
			customer_name.setText(csList.get(position).name);
			customer_phone.setText(csList.get(position).phone);
			certificates.setText(csList.get(position).certificate);
			number.setText(csList.get(position).certificate_number);
			return view;
		}
		
	}
}
