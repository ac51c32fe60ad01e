/*
 * Edits a list of name/phone pairs seeded from a fixed table and shown through the inner adapter.
 * An edit flag, set by the delete button and cleared by the complete button, decides whether rows
 * show their remove icon. A confirmed removal shrinks the list and redraws it. The add button
 * opens SaleaMan for a result, and the pair it returns is appended in onActivityResult. Save and
 * return each ask for confirmation before finishing.
 */
package com.selrovik.managermanager.ListItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovik.managermanager.R;

import java.util.ArrayList;

public class Revise extends Activity implements OnClickListener{
	ListView revise_lv;
	ImageButton revise_return; 
	ImageButton add, delete;
	ReviseAdapter adapter;
	Button sure,compelete;
	/**
	 * When true, each row is drawn with its remove icon visible.
	 */
	boolean isshowremove = false;
	/**
	 * Reassigned on every getView call and used only within that call, so each listener is
	 * attached to the icon of the row being built.
	 */
	ImageView imgiv;
	int i = 0;
	String[][] str = new String[][] { { "小dada小", "13456789456" },
			{ "大大", "13456454654" }, { "饿哦", "13456454654" },
			{ "中西", "13456454654" }, { "管饭", "13456454654" } };
	/**
	 * Backing list for the adapter; each entry is {name, phone}, with index 0 shown as the name
	 * and index 1 as the phone.
	 */
	ArrayList<String[]> list = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise);

		// Adds references to the table's inner arrays, so list and str share the same pair
		// objects.
		for (int i = 0; i < str.length; i++) {
			list.add(str[i]);
		}
		init();
	}

	private void init() {
		revise_lv = (ListView) findViewById(R.id.revise_lv);
		revise_return = (ImageButton) findViewById(R.id.revise_return);
		add = (ImageButton) findViewById(R.id.add);
		sure = (Button)findViewById(R.id.sure);
		delete = (ImageButton) findViewById(R.id.delete);
		compelete = (Button) findViewById(R.id.compelete);
		
		revise_return.setOnClickListener(this);
		compelete.setOnClickListener(this);
		add.setOnClickListener(this);
		sure.setOnClickListener(this);
		delete.setOnClickListener(this);

		adapter = new ReviseAdapter();
		revise_lv.setAdapter(adapter);

	}

	/**
	 * Reads list directly, so every change to it must be followed by notifyDataSetChanged for the
	 * view to catch up.
	 */
	public class ReviseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row starts
			// from the layout's defaults.
			View view = View.inflate(Revise.this, R.layout.revise_listitem,
					null);
			TextView phonetv = (TextView) view.findViewById(R.id.phone);
			TextView nametv = (TextView) view.findViewById(R.id.name);
			imgiv = (ImageView) view.findViewById(R.id.delete_item);
			nametv.setText(list.get(position)[0]);
			phonetv.setText(list.get(position)[1]);

			// Visibility is only raised here; rows stay hidden in normal mode because each freshly
			// inflated row keeps its layout default.
			if (isshowremove) {
				imgiv.setVisibility(View.VISIBLE);
			}
			imgiv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(Revise.this).setTitle("温馨提示").setMessage("您确认要删除这个条目吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// position is the index captured when the row was built. Example:
							// removing row 1 of 5 leaves 4 entries, and the redraw rebuilds the
							// old row 2 with position 1.
							list.remove(position);
							adapter.notifyDataSetChanged();
						}
					}).setNegativeButton("取消", null).show();
				}
			});
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_return:
			new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您确认要退出吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Revise.this.finish();
				}
			}).setNegativeButton("取消", null).show();
			break;
			//编辑
		case R.id.delete:
			// Replaces the save button with the complete button while editing.
			compelete.setVisibility(View.VISIBLE);
			sure.setVisibility(View.GONE);
			isshowremove = true;
			adapter.notifyDataSetChanged();
			break;
			//添加
		case R.id.add:
			// Request code 1 is the value onActivityResult checks before accepting the picked
			// entry.
			startActivityForResult(new Intent(this, SaleaMan.class), 1);
			break;
			//保存
		case R.id.sure:
			new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您确认要保存吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(Revise.this, "保存成功"+list, Toast.LENGTH_SHORT).show();
					Revise.this.finish();
				}
			}).setNegativeButton("取消", null).show();
			break;
		case R.id.compelete:
			isshowremove = false;
			compelete.setVisibility(View.GONE);
			sure.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the picker without a chosen row gives RESULT_CANCELED, so nothing is appended.
		// On success, the "result" extra is the {name, phone} array that SaleaMan put there.
		if (resultCode == RESULT_OK && requestCode ==1) {
			list.add(data.getStringArrayExtra("result"));
			adapter.notifyDataSetChanged();
		}
	}
}
