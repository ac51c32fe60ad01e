/*
 * Shows a fixed page about the company, with a back button that only finishes the activity and
 * returns to the previous screen.
 */
package com.selrovik.managermanager.contentview.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selrovik.managermanager.R;

/**
 * 关于公司
 */
public class AboutCompany extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_company);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
