/*
 * Shows one business application, passed in the intent as a BusinessBean, loads its project page
 * into a WebView, and lets the user approve it, reject it or contact the applicant. Approving
 * posts state "1" and starts the chain findHouse → parseData → updateHouse, which appends the
 * applicant to the house's pnum and, on success, texts the applicant. Rejecting needs a non-empty
 * reason, texts it to the applicant, then posts state "-1". All requests are asynchronous, and the
 * activity finishes right after approving, so those callbacks arrive after finish() has been
 * called.
 */
package com.selrovik.managermanager.contentview.request;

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
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.domain.AllHouse;
import com.selrovik.managermanager.domain.BusinessBean;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;

public class RequestListActivity extends Activity implements OnClickListener {

	/**
	 * Applicant record from the "BusinessBean" extra; every click handler and request reads its
	 * names, phone, bus_id and pro_id.
	 */
	private BusinessBean bb;
	Button agreebtn,disagreebtn,phonebtn;
	ImageButton request_returnbtn;
	TextView request_nametv, request_phonetv;
	private WebView mWebView;
	private ProgressBar pbProgress;// 网页进度 
	/**
	 * Scratch values overwritten by whichever dialog was opened last; nothing reads them between
	 * clicks.
	 */
	WindowManager m;
	Display d;
	WindowManager.LayoutParams p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_list);
		init();

	}

	private void init() {
		// The activity requires this extra: the lines below dereference bb straight away.
		bb=(BusinessBean) getIntent().getSerializableExtra("BusinessBean");
		System.out.println();
		request_nametv=(TextView) findViewById(R.id.request_name);
		request_phonetv=(TextView) findViewById(R.id.request_phone);
		request_nametv.setText("申请人："+bb.man_name);
		request_phonetv.setText("申请人电话："+bb.man_phone);
		
		agreebtn=(Button) findViewById(R.id.agree);
		disagreebtn=(Button) findViewById(R.id.disagree);
		request_returnbtn=(ImageButton) findViewById(R.id.request_return);
		phonebtn=(Button) findViewById(R.id.phone);
		mWebView=(WebView) findViewById(R.id.wv_web);
		pbProgress=(ProgressBar) findViewById(R.id.pb_progress);

		
		agreebtn.setOnClickListener(this);
		disagreebtn.setOnClickListener(this);
		request_returnbtn.setOnClickListener(this);
		phonebtn.setOnClickListener(this);

		WebSettings s=mWebView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		s.setLoadWithOverviewMode(true);
		// Keeps every followed link inside this WebView; returning true tells the WebView the URL
		// has been handled here.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {

				super.onReceivedTitle(view, title);

			}

		});
		System.out.println(GlobalContants.SERVER_URL
				+getIntent().getStringExtra("detailurl"));
		System.out.println("000000000000000000000000000000000");
		// pro_url is appended to SERVER_URL with no separator, just as the "/servlet/..." paths
		// are below, so it must begin with its own slash.
		mWebView.loadUrl(GlobalContants.SERVER_URL
				+bb.pro_url);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree:
			// Approval asks for confirmation with the applicant's name, phone and project name.
			final Dialog dialog=new Dialog(this,R.style.MyDialog2);
			dialog.setContentView(R.layout.my_dialog);
			TextView message=(TextView) dialog.findViewById(R.id.message);
			message.setText("确定同意"+bb.man_name+"("+bb.man_phone+")申请"+bb.pro_name+"该项目吗？");
			dialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 // updateState and findHouse are independent asynchronous requests; neither
					 // waits for the other, and dismiss and finish run at once.
					 updateState(bb.bus_id,"1");
					 //在项目表中加入申请人电话
					 findHouse();
					dialog.dismiss();
					finish();
				}
			});
			dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
			
			//设置dialog窗口大小
			m = dialog.getWindow().getWindowManager();
			d = m.getDefaultDisplay();// 获取屏幕宽、高用
			p = dialog.getWindow().getAttributes();
			// Sizes the dialog to 80% of the display width, e.g. 1080 px → 864 px; set after
			// show() here.
			p.width = (int) (d.getWidth() * 0.8);
			dialog.getWindow().setAttributes(p);
			break;
		case R.id.disagree:
			// The reject dialog is sized before show(), unlike the approval dialog.
			final Dialog dialog1=new Dialog(this,R.style.MyDialog2);
			View view=View.inflate(this, R.layout.dialog_disagree, null);
			final EditText casueet=(EditText) view.findViewById(R.id.casue);
			Button send_massegebtn=(Button) view.findViewById(R.id.send_massege);
			Button escbtn=(Button) view.findViewById(R.id.esc);
			dialog1.setContentView(view);
			//设置dialog窗口大小
			m = dialog1.getWindow().getWindowManager();
			d = m.getDefaultDisplay();// 获取屏幕宽、高用
			p = dialog1.getWindow().getAttributes();
			p.width = (int) (d.getWidth() * 0.8);
			dialog1.getWindow().setAttributes(p);
			escbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog1.dismiss();
				}
			});
			send_massegebtn.setOnClickListener(new OnClickListener() {//发送短信通知
				
				@Override
				public void onClick(View arg0) {
					// An empty reason stops both the SMS and the state change, and the dialog
					// stays open for input.
					if (TextUtils.isEmpty(casueet.getText().toString())) {
						Toast.makeText(RequestListActivity.this, "请输入未通过原因", Toast.LENGTH_SHORT).show();
						return;
					}
					SmsManager sms = SmsManager.getDefault();
					// divideMessage splits a long reason into SMS-sized parts; no sent or delivery
					// intents are passed, so the following toast only means the call returned.
					sms.sendMultipartTextMessage(bb.man_phone, null, sms.divideMessage(casueet.getText().toString()), null, null);
					Toast.makeText(RequestListActivity.this, "发送成功",Toast.LENGTH_LONG).show();
					// The state is posted as "-1" only after the SMS call has been made.
					updateState(bb.bus_id,"-1");	
					dialog1.dismiss();
				}
			});
			dialog1.show();
			break;
		case R.id.request_return:
			finish();
			break;
			
		// Contact dialog, anchored to the bottom of the screen.
		case R.id.phone:
			final Dialog dialog2=new Dialog(this,R.style.MyDialog2);
			View view2=View.inflate(this, R.layout.my_dialog2, null);
			final LinearLayout call_user=(LinearLayout) view2.findViewById(R.id.call_user);
			final TextView man_name=(TextView) view2.findViewById(R.id.username_dialog);
			final TextView man_phone=(TextView) view2.findViewById(R.id.phone_dialog);
			Button cancal=(Button) view2.findViewById(R.id.cancal_dialog_btn);
			
			dialog2.setContentView(view2);
			man_name.setText(bb.man_name);
			man_phone.setText(bb.man_phone);
			cancal.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog2.dismiss();
				}
			});
			call_user.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					Intent intent_call=new Intent();
					intent_call.setAction(Intent.ACTION_DIAL);
					Uri data=Uri.parse("tel:"+bb.man_phone);
					intent_call.setData(data);
					startActivity(intent_call);
					dialog2.dismiss();
				}
			});
			dialog2.show();
			//设置dialog窗口大小
			m = dialog2.getWindow().getWindowManager();
			d = m.getDefaultDisplay();// 获取屏幕宽、高用
			p = dialog2.getWindow().getAttributes();
			dialog2.getWindow().setGravity(Gravity.BOTTOM);
			// With Gravity.BOTTOM, y lifts the dialog 40 px up from the bottom edge.
			p.y=40;
			p.width = (int) (d.getWidth() * 0.8);
			dialog2.getWindow().setAttributes(p);
			
			
			break;
		default:
			break;
		}

	}
	/**
	 * Posts id and state to UpdateStateById; the response body is ignored, success only shows a
	 * toast, and a failure is only printed, with no retry.
	 */
	private void updateState(final int bus_id,String state) {

		HttpUtils http= new HttpUtils();
		String url=GlobalContants.SERVER_URL + "/servlet/UpdateStateById";
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("id", bus_id+"");
		parms.addBodyParameter("state",state);
		http.send(HttpMethod.POST, url, parms, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Toast.makeText(RequestListActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	/**
	 * Looks up the house for bb.pro_id and hands the response body to parseData, the second step
	 * of approval.
	 */
	private void findHouse() {
		HttpUtils http= new HttpUtils();
		String url=GlobalContants.SERVER_URL + "/servlet/FindHouseById";
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("id", bb.pro_id+"");
		http.send(HttpMethod.POST, url, parms, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				parseData(arg0.result);

			}
		});		
	}
	protected void parseData(String result) {
		AllHouse h = JsonUtils.fromJson(result, AllHouse.class);
		// An unparsable response ends the chain here, so the house and the SMS are left untouched.
		if (h==null) {
			return;
		}
		// pnum is a comma-separated list of "phone(name)" entries: "p1(A)" becomes "p1(A),p2(B)",
		// and an empty pnum becomes just "p2(B)". Existing entries are not checked, so approving
		// the same applicant twice appends them twice.
		updateHouse(h.id,(h.pnum.isEmpty()?"":h.pnum+",")+bb.man_phone+"("+bb.man_name+")");
	}
	/**
	 * Writes the new pnum to UpdateHouseById; only on success is the approval SMS sent and the
	 * confirmation toast shown.
	 */
	private void updateHouse(final int id,String pnum) {
		HttpUtils http= new HttpUtils();
		String url=GlobalContants.SERVER_URL + "/servlet/UpdateHouseById";
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("id", id+"");
		parms.addBodyParameter("pnum",pnum);
		http.send(HttpMethod.POST, url, parms, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				SmsManager.getDefault().sendTextMessage(bb.man_phone, null, "你申请的"+bb.pro_name+"已通过审核", null, null);
				Toast.makeText(RequestListActivity.this, bb.man_name+"已成功管理"+bb.pro_name+"，可在楼盘管理界面查看详情", Toast.LENGTH_LONG).show();
				
			}
		});
	}
	
}
