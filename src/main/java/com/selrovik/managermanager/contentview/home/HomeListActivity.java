/*
 * Shows one house's detail page. The page is loaded into a WebView from a URL passed in the
 * intent, while the house record is fetched in parallel by POSTing the intent's id. Once parsing
 * succeeds, the house name is displayed, the bottom bar is made visible, and the comma-separated
 * contact numbers are split into pns. The phone button opens a bottom dialog listing those
 * contacts, and tapping one opens the dialer. The revise button sends hData to Revise and replaces
 * it with whatever Revise returns.
 */
package com.selrovik.managermanager.contentview.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.domain.AllHouse;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;

public class HomeListActivity extends Activity implements View.OnClickListener {
	
	private WebView mWebView;
	private ProgressBar pbProgress;
	ImageButton btn_back;
	// 信息
	Button revise, phone;
	// dialog
	Dialog dialog;
	// 显示器
	WindowManager m;
	Display d;
	WindowManager.LayoutParams p;
	// 号码数组
	String[] pns;
	/**
	 * Set from the server response or from Revise's result. It is the source for pns and is what
	 * gets passed to Revise.
	 */
	private AllHouse hData;
	TextView loupanmingtv;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_list);
		init();
	}

	private void init() {
		// The request is asynchronous, so the views below are looked up before its callback can
		// run parseData.
		getDataFromServer();
		revise = (Button) findViewById(R.id.revise);
		phone = (Button) findViewById(R.id.phone);
		loupanmingtv = (TextView)findViewById(R.id.textView12345);
		mWebView = (WebView) findViewById(R.id.wv_web);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		revise.setOnClickListener(this);
		phone.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
		WebSettings settings = mWebView.getSettings();
		// 设置支持javaScript脚本
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);

		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps every followed link inside this WebView instead
			// of handing it to an external browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 当打开新的链接时，使用当前的WebView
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
		System.out.println(GlobalContants.SERVER_URL+getIntent().getStringExtra("detailurl"));
		System.out.println("000000000000000000000000000000000");
		// Both the page URL here and the record id used in getDataFromServer come from the
		// launching intent.
		mWebView.loadUrl(GlobalContants.SERVER_URL+getIntent().getStringExtra("detailurl"));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.phone:
			dialog = new Dialog(this, R.style.MyDialog2);
			dialog.setContentView(R.layout.list_dialog_contactdeal);

			Window dialogWindow = dialog.getWindow();
			WindowManager m = dialogWindow.getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// The dialog is anchored to the bottom, and y then lifts it 40 pixels above that edge.
			dialogWindow.setGravity(Gravity.BOTTOM);
			
			p.y = 40; // 新位置Y坐标
			// Width is 80% of the display, so a 1080-pixel-wide screen gives 864.
			p.width = (int) (d.getWidth() * 0.8); // 宽度
			dialogWindow.setAttributes(p);
			
			ListView lv_call = (ListView) dialog.findViewById(R.id.dialog_list);
			TextView tv_c = (TextView) dialog.findViewById(R.id.cancel);
			
			// adapter
			lv_call.setAdapter(new MyAdpter(pns));
			lv_call.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent_call = new Intent();
					intent_call.setAction(Intent.ACTION_DIAL);
					// Only the text before the first "(" is dialled, so "555(sales)" dials 555.
					// ACTION_DIAL only pre-fills the dialer; it does not place the call.
					Uri data = Uri.parse("tel:" + pns[position].split("[(]")[0]);
					intent_call.setData(data);
					startActivity(intent_call);
				}
			});

			tv_c.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.show();
			break;
		case R.id.revise:
			Intent intent = new Intent(this, Revise.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("house", hData);
		    intent.putExtras(bundle);
			// Request code 10 is what onActivityResult checks for.
			this.startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 10 replaces hData. The returned record is then
		// re-split so the dialog lists the revised numbers.
		if (resultCode == Activity.RESULT_OK && requestCode == 10) {
			hData=(AllHouse) data.getSerializableExtra("result");
			// An empty pnum gives a zero-length array; splitting an empty string would give one
			// empty entry.
			pns = hData.pnum.isEmpty() ? new String[0] : hData.pnum.split(",");
		}
	}
	
	private void getDataFromServer() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", getIntent().getStringExtra("id"));
		utils.send(HttpRequest.HttpMethod.POST, GlobalContants.SERVER_URL + "/servlet/FindHouseById", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						Toast.makeText(HomeListActivity.this, "网络异常！！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						parseData(response.result);
					}
				});
	}

	/**
	 * A null parse result leaves the name text view and the ll bar untouched. That bar only
	 * becomes visible after a successful parse.
	 */
	protected void parseData(String result) {
		hData = JsonUtils.fromJson(result, AllHouse.class);
		System.out.println(hData);
		if(hData!=null){
			pns =hData.pnum.isEmpty() ? new String[0] : hData.pnum.split(",");
			loupanmingtv.setText(hData.name);
			findViewById(R.id.ll).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Lists entries shaped like "number(name)". Each row shows the number and the name found
	 * between the parentheses.
	 */
	class MyAdpter extends BaseAdapter {

		String[] arr;

		public MyAdpter(String[] arr) {
			this.arr = arr;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is never reused.
			View view = View.inflate(HomeListActivity.this, R.layout.call_item, null);
			TextView tv_username_dialog = (TextView) view.findViewById(R.id.username_dialog);
			TextView tv_phone_dialog = (TextView) view.findViewById(R.id.phone_dialog);
			TextView view1 = (TextView) view.findViewById(R.id.company_dialog);

			// "555(sales)" splits into "555" and "sales)", giving name "sales" and number "555".
			// An entry with no "(" shows an empty name.
			String str[] = arr[position].split("[(]");
			tv_username_dialog.setText(str.length > 1 ? str[1].split("[)]")[0] : "");
			tv_phone_dialog.setText(str[0]);
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return arr[position];
		}

		@Override
		public int getCount() {
			return arr.length;
		}
	}
}
