/*
 * Binds each House.TabHousesData item to a home-list row through CommonAdapter's convert callback,
 * filling the name, commission, price and address text views and loading the row image from the
 * server. One BitmapUtils, built in the constructor, serves every row.
 */
package com.selrovik.managermanager.adapter;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.domain.House;
import com.selrovik.managermanager.utils.CommonAdapter;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.PrefUtils;
import com.selrovik.managermanager.utils.ViewHolder;

import java.util.List;

public class MyAdpter extends CommonAdapter<House.TabHousesData>{

	Context context;
	BitmapUtils utils;

	public MyAdpter(Context context, List<House.TabHousesData> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context=context;
		utils =new BitmapUtils(context);
	}

	@Override
	public void convert(ViewHolder holder, House.TabHousesData t) {
		// The price gets a per-square-metre suffix, so "12000" shows as "12000/m²". The address is
		// the stored "city" preference, a space, then the area; an unset preference defaults to
		// "", which leaves only a leading space.
		holder.setText(R.id.house_name, t.name)
				.setText(R.id.volume, t.commision)
				.setText(R.id.average_price, t.price + "/m²")
				.setText(R.id.address,
						PrefUtils.getString(context, "city", "") + " "
								+ t.area);

		// 图片
		utils.display(holder.getImageView(R.id.b_img),
				GlobalContants.SERVER_URL + t.imgurl);
	}

	
}
