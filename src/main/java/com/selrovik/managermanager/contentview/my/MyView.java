/*
 * Builds the "my" profile panel as a plain object around an inflated layout, which a host screen
 * places via getMy(). The constructor inflates the layout and wires it at once. It fills labels
 * from stored preferences (city, company, store, username) and attaches click handlers. Two
 * handlers open a dialog sized to 80% of the screen width: one confirms logout, the other collects
 * feedback and posts it with the stored user id. The other handlers start activities through the
 * passed context.
 */
package com.selrovik.managermanager.contentview.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.PrefUtils;

public class MyView {

	TextView my_address,my_company,my_facade;
	/**
	 * Used for inflation, preferences, toasts and startActivity. The logout path casts it to
	 * Activity, so it must be an Activity there.
	 */
	Context context;
	View my;
	private TextView nickname;
	private TextView exit;
	private TextView about;
	private TextView lose_password;
	private TextView suggest;
	/**
	 * Written by the suggest handler on every click. The exit dialog uses its own local copies
	 * instead.
	 */
	WindowManager m;
	Display d;
	WindowManager.LayoutParams p;
	private TextView salemoney;
	/**
	 * Preferences are read only once, during construction. Later changes to them do not show until
	 * a new MyView is built.
	 */
	public MyView(Context context) {
		this.context=context;
		my=View.inflate(context, R.layout.my, null);
		init();
	}
	
	
	/**
	 * Returns the same inflated root every time. The caller attaches it to a parent.
	 */
	public View getMy() {
		return my;
	}


	private void init() {
		my_address=(TextView) my.findViewById(R.id.my_address);
		my_company=(TextView) my.findViewById(R.id.my_company);
		my_facade=(TextView) my.findViewById(R.id.my_facade);
		my_address.setText(PrefUtils.getString(context, "city", ""));
		my_company.setText(PrefUtils.getString(context, "company", ""));
		my_facade.setText(PrefUtils.getString(context, "store", ""));
		nickname=(TextView) my.findViewById(R.id.tv1);
		exit=(TextView) my.findViewById(R.id.exit);

		about=(TextView) my.findViewById(R.id.about);
		lose_password=(TextView) my.findViewById(R.id.lose_password);
		suggest=(TextView) my.findViewById(R.id.suggest);
		salemoney=(TextView) my.findViewById(R.id.salemoney);
		nickname.setText(PrefUtils.getString(context, "username", ""));
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog=new Dialog(context,R.style.MyDialog2);
				dialog.setContentView(R.layout.my_dialog);
				dialog.show();
				WindowManager m=dialog.getWindow().getWindowManager();
				Display d=m.getDefaultDisplay();
				WindowManager.LayoutParams p=dialog.getWindow().getAttributes();
				// The width is 80% of the display width in pixels: a 1080-pixel display gives 864.
				// Here it is applied after show().
				p.width=(int) (d.getWidth()*0.8);
				dialog.getWindow().setAttributes(p);
				TextView message = (TextView) dialog.findViewById(R.id.message);
				message.setText("你确定注销用户吗？");
				dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// logging out clears the stored user name and closes the host activity
						PrefUtils.setString(context, "username", "");
						dialog.dismiss();
						((Activity) context).finish();
					}
				});
			}
		});
		lose_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,LosePassWordActivity.class));
			}
		});
		salemoney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,SaleMoney.class));
			}
		});
		about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,AboutCompany.class));
			}
		});
		suggest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog=new Dialog(context,R.style.MyDialog2);
				// The content is inflated separately so its buttons can be wired before the dialog
				// is shown at the end of this handler.
				View view=View.inflate(context, R.layout.dialog_suggest, null);
				final EditText suggestet = (EditText) view.findViewById(R.id.casue);
				Button send_massegebtn = (Button) view.findViewById(R.id.send_massege);
				Button escbtn = (Button) view.findViewById(R.id.esc);
				dialog.setContentView(view);
				m=dialog.getWindow().getWindowManager();
				d=m.getDefaultDisplay();
				p=dialog.getWindow().getAttributes();
				p.width=(int) (d.getWidth()*0.8);
				dialog.getWindow().setAttributes(p);
				escbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				send_massegebtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An empty suggestion keeps the dialog open and only shows a prompt.
						if(TextUtils.isEmpty(suggestet.getText().toString())){
							Toast.makeText(context, "请输入您的建议",
								     Toast.LENGTH_SHORT).show();
						}else{
							// user_id falls back to 0 when none is stored and is sent as decimal
							// text, so 42 becomes "42". The dialog closes at once, without waiting
							// for the server.
							getDataFromServer(GlobalContants.SERVER_URL + "/servlet/AddFeedbackServlet", PrefUtils.getInt(context, "user_id",0)+"", suggestet.getText().toString().trim());
							dialog.dismiss();
						}
						
					}
				});
				dialog.show();
			}
		});
	}


	/**
	 * Posts feedback as the form fields user_id and feed_content. On success the server's body is
	 * shown as a toast exactly as received; on failure a network-error toast appears.
	 */
	protected void getDataFromServer(String url, String user_id, String content) {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("feed_content",content );
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				Toast.makeText(context, "网络异常！！",
					     Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Toast.makeText(context, response.result,
					     Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	
}
