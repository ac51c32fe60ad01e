/*
 * Binds DetailsOfContract items to rows, showing house, address and zhuchangname as text, with the
 * image loaded asynchronously from SERVER_URL plus imgurl.
 */
package com.selrovik.managermanager.adapter;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.selrovik.managermanager.R;
import com.selrovik.managermanager.domain.DetailsOfContract;
import com.selrovik.managermanager.utils.CommonAdapter;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.utils.ViewHolder;

import java.util.List;

public class MyAdpterOfBusinessModify extends CommonAdapter<DetailsOfContract> {

	BitmapUtils utils;
	Context context;

	public MyAdpterOfBusinessModify(Context context,
			List<DetailsOfContract> datas, int layoutId) {
		// The superclass keeps the list and layout id, and convert below is invoked for each
		// visible item.
		super(context, datas, layoutId);
		this.context=context;
		utils = new BitmapUtils(context);
	}

	@Override
	public void convert(ViewHolder holder, DetailsOfContract t) {
		holder.setText(R.id.house_name, t.house)
		.setText(R.id.address, t.address).setText(R.id.filed, t.zhuchangname);
		utils.display(holder.getImageView(R.id.b_img), GlobalContants.SERVER_URL+t.imgurl);
	}

}
