/*
 * Signs the general manager in, or skips straight to the main screen when a user name is already
 * stored. The entered phone and password go by POST to the login servlet together with a fixed
 * role. A reply of the bare text false means a wrong phone or password; anything else is parsed as
 * a Users record. The parsed user's fields are written to preferences, and those stored values are
 * what this screen's early exit and later screens read.
 */
package com.selrovik.managermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.managermanager.domain.Users;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.JsonUtils;
import com.selrovik.managermanager.utils.PrefUtils;

/**
 * 登录界面, 已登录时直接进入主界面
 */
public class LoginActivity extends Activity {

	EditText phoneet, passwordet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-empty stored user name counts as logged in. setContentView is skipped in this
		// branch, so no views exist when it returns.
		if (!TextUtils.isEmpty(PrefUtils.getString(this, "username", ""))) {
			startMain();
			return;
		}
		setContentView(R.layout.login);
		phoneet = (EditText) findViewById(R.id.et1);
		passwordet = (EditText) findViewById(R.id.et2);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so spaces around them never reach the server.
				getDataFromServer(phoneet.getText().toString().trim(), passwordet.getText().toString().trim());
			}
		});
	}

	private void getDataFromServer(String phone, String password) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		// The role is fixed, so this screen always logs in under that one role.
		params.addBodyParameter("role", "业务总经理");
		utils.send(HttpRequest.HttpMethod.POST, GlobalContants.SERVER_URL + "/servlet/LoginServlet", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, "网络异常！！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// A rejected login comes back as the plain text false, not as JSON, so it
						// is checked before parsing.
						if (response.result.equals("false")) {
							Toast.makeText(LoginActivity.this, "电话号码或密码错误", Toast.LENGTH_SHORT).show();
							return;
						}
						Users user = JsonUtils.fromJson(response.result, Users.class);
						// Gson yields null for an empty reply, and JsonUtils turns malformed JSON
						// into null too, so both cases show the network error.
						if (user == null) {
							Toast.makeText(LoginActivity.this, "网络异常！！", Toast.LENGTH_SHORT).show();
							return;
						}
						PrefUtils.setString(LoginActivity.this, "username", user.username);
						PrefUtils.setString(LoginActivity.this, "phone", user.phone);
						PrefUtils.setString(LoginActivity.this, "city", user.city);
						PrefUtils.setString(LoginActivity.this, "company", user.company);
						PrefUtils.setString(LoginActivity.this, "store", user.store);
						PrefUtils.setInt(LoginActivity.this, "user_id", user.id);
						startMain();
					}
				});
	}

	private void startMain() {
		// Finishing after starting the main screen takes the login screen off the back stack, so
		// Back from the main screen does not come here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
