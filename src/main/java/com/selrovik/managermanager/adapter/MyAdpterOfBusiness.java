/*
 * Binds BusinessBean items to rows: project name, salesman name, city and phone go into four text
 * views, and the project image is loaded from SERVER_URL plus pro_imageurl.
 */
package com.selrovik.managermanager.adapter;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.domain.BusinessBean;
import com.selrovik.managermanager.utils.CommonAdapter;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.ViewHolder;

import java.util.List;

public class MyAdpterOfBusiness extends CommonAdapter<BusinessBean> {
	BitmapUtils utils;
	Context context;

	public MyAdpterOfBusiness(Context context, List<BusinessBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		this.context=context;
		utils = new BitmapUtils(context);
	}

	@Override
	public void convert(ViewHolder holder, BusinessBean t) {
		// The view with id commission receives man_phone, and the view with id saleman receives
		// man_name.
		holder.setText(R.id.house_name, t.pro_name).setText(R.id.saleman, t.man_name)
		.setText(R.id.address, t.pro_city).setText(R.id.commission, t.man_phone);
		utils.display(holder.getImageView(R.id.b_img), GlobalContants.SERVER_URL+t.pro_imageurl);
	}

}
