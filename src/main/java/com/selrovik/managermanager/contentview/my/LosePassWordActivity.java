/*
 * Lets the user change a password by phone number, sending the request only after the form passes
 * its checks. Pressing modify checks the phone field, then the new password field, then that both
 * new-password fields match. When every check passes, it posts the phone, current password, a
 * fixed role and the new password to the server. The server's reply decides whether the screen
 * closes. The back image button only finishes the activity.
 */
package com.selrovik.managermanager.contentview.my;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.utils.GlobalContants;

public class LosePassWordActivity extends Activity {

	/**
	 * These are bound to et1 to et4 in init. Only username, newpassword and newpassword1 are
	 * checked before sending, so oldpassword may go out empty.
	 */
	EditText username,oldpassword,newpassword,newpassword1;
	Button modify;
	ImageButton lose_word_return;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lose_pass_word);
		init();
	}
	/**
	 * Must run after setContentView, because every findViewById here reads from that layout.
	 */
	private void init() {
		username=(EditText) findViewById(R.id.et1);
		oldpassword=(EditText) findViewById(R.id.et2);
		newpassword=(EditText) findViewById(R.id.et3);
		newpassword1=(EditText) findViewById(R.id.et4);
		lose_word_return=(ImageButton) findViewById(R.id.lose_word_return);
		modify=(Button) findViewById(R.id.modify);
		lose_word_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks stop at the first one that fails, and only that toast is shown. For
				// example, an empty phone field hides any password mismatch.
				if(TextUtils.isEmpty(username.getText().toString())){
					Toast.makeText(LosePassWordActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				}else{
					if(TextUtils.isEmpty(newpassword.getText().toString())){
						Toast.makeText(LosePassWordActivity.this, "两次输入的新密码不相同，重新输入", Toast.LENGTH_SHORT).show();
					}else{
						// The comparison uses untrimmed text, but the values sent are trimmed. So
						// "abc " and "abc" count as different here.
						if(newpassword.getText().toString().equals(newpassword1.getText().toString())){
							// the role sent is fixed to the general business manager
							getDataFromServer(GlobalContants.SERVER_URL + "/servlet/UpdatePassWordByPhone",username.getText().toString().trim(),oldpassword.getText().toString().trim(),"业务总经理",newpassword.getText().toString().trim());
						}else{
							Toast.makeText(LosePassWordActivity.this, "两次输入的新密码不相同，重新输入", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	/**
	 * Posts the four values as form body parameters. The reply arrives later on the callbacks
	 * below, so the button handler returns before the result is known.
	 */
	protected void getDataFromServer(String url, String phone,
			String password, String role, String newpassword) {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		params.addBodyParameter("role", role);
		params.addBodyParameter("newpassword", newpassword);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				Toast.makeText(LosePassWordActivity.this, "网络异常！！",
					     Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// A body of exactly "false" keeps the screen open with an error toast. Any other
				// body is shown as-is, and then the activity closes.
				if(response.result.equals("false")){
					Toast.makeText(LosePassWordActivity.this, "初始密码错误！！",
						     Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(LosePassWordActivity.this, response.result, 
						     Toast.LENGTH_SHORT).show();
					finish();
				}
				
			}
		});
	}

}
