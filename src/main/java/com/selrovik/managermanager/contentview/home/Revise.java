/*
 * Edits the list of people assigned to one house (hData) and saves it to the server. The house
 * arrives as the serializable "house" extra, and its comma-separated pnum is split into list,
 * which ReviseAdapter shows as rows of "phone(name)". The delete button switches to edit mode,
 * where each row gets a remove icon and add opens SaleaMan; a pick comes back through
 * onActivityResult as "phone(name),time". The sure button asks for confirmation, rebuilds a
 * comma-joined pnum from list into sb, and posts it with getDataFromServer; on success the updated
 * house is returned as this activity's result.
 */
package com.selrovik.managermanager.contentview.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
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

import java.util.ArrayList;

public class Revise extends Activity implements View.OnClickListener {

	ListView revise_lv;
	ImageButton revise_return;
	Button add;
	Button sure;
	Button delete;
	Button compelete;
	TextView loupantv;
	ReviseAdapter adapter;
	/**
	 * True while edit mode is on; getView reads it to show each row's remove icon, so the adapter
	 * must be notified whenever it changes.
	 */
	boolean isshowremove=false;
	int i=0;
	/**
	 * Loaded entries look like "phone(name)", and entries added in this session look like
	 * "phone(name),time"; only the text before the first comma is ever saved.
	 */
	ArrayList<String> list=new ArrayList<String>();
	WindowManager windowManager;
	Display display;
	WindowManager.LayoutParams layoutParams;
	/**
	 * sb holds the pnum that is sent and written back to hData, while sb2 only feeds the confirm
	 * text; both are rebuilt on every use.
	 */
	StringBuffer sb,sb2;
	private AllHouse hData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise);
		hData = (AllHouse) getIntent().getSerializableExtra("house");
		// An empty pnum must give an empty list, because "".split(",") returns one empty string,
		// which would show as a blank row; "555(A),556(B)" gives two entries.
		String[] pns=hData.pnum.isEmpty()?new String[0]:hData.pnum.split(",");
		for (int i = 0; i < pns.length; i++) {
			list.add(pns[i]);
		}
		init();

	}

	private void init() {
		revise_lv=(ListView) findViewById(R.id.revise_lv);
		revise_return=(ImageButton) findViewById(R.id.revise_return);
		add=(Button) findViewById(R.id.add);
		sure=(Button) findViewById(R.id.sure);
		delete=(Button) findViewById(R.id.delete);
		compelete=(Button) findViewById(R.id.compelete);
		loupantv=(TextView) findViewById(R.id.tv123);
		
		revise_return.setOnClickListener(this);
		compelete.setOnClickListener(this);
		add.setOnClickListener(this);
		sure.setOnClickListener(this);
		delete.setOnClickListener(this);
		adapter=new ReviseAdapter();
		revise_lv.setAdapter(adapter);
		
		loupantv.setText(hData.name+" 案场");
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_return:
			// Confirms before leaving; OK finishes without saving, so unsaved list changes are
			// dropped.
			final Dialog dialog2 = new Dialog(Revise.this,R.style.MyDialog2);
			dialog2.setContentView(R.layout.my_dialog);
			TextView tv2 = (TextView) dialog2.findViewById(R.id.message);
			tv2.setText("你确定要退出吗？");
			dialog2.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog2.dismiss();
					Revise.this.finish();
				}
			});
			dialog2.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog2.dismiss();
				}
			});
			dialog2.show();
			windowManager = dialog2.getWindow()
			.getWindowManager();
			display = windowManager.getDefaultDisplay();
			layoutParams = dialog2.getWindow().getAttributes();
			// The dialog is widened to 80% of the screen width, e.g. 1080 px gives 864; the same
			// sizing is repeated for every dialog here.
			layoutParams.width = (int) (display.getWidth() * 0.8);
			dialog2.getWindow().setAttributes(layoutParams);
			break;
		// Enters edit mode by swapping delete and sure for compelete and add, then redraws so
		// every row shows its remove icon.
		case R.id.delete:
			compelete.setVisibility(View.VISIBLE);
			add.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			sure.setVisibility(View.GONE);
			isshowremove=true;
			adapter.notifyDataSetChanged();
			break;
		case R.id.add:
			adapter.notifyDataSetChanged();
			// Request code 1 must match the check in onActivityResult, or the pick is ignored.
			startActivityForResult(new Intent(Revise.this,SaleaMan.class), 1);
			break;
			
		case R.id.sure:
			
			final Dialog dialog = new Dialog(Revise.this,R.style.MyDialog2);
			dialog.setContentView(R.layout.my_dialog);
			// Each entry is cut at its first comma, so the time on new picks is dropped:
			// ["555(A)", "556(B),time"] becomes "555(A),556(B)".
			if (list.isEmpty()) {
				sb2 = new StringBuffer("");
			} else {
				sb2 = new StringBuffer(list.get(0).split(",")[0]);
				}
			for (int i2 = 1; i2 < list.size(); i2++) {
				sb2 = sb2.append(",").append((list.get(i2).split(","))[0]);
			}
			TextView tv = (TextView) dialog.findViewById(R.id.message);
			tv.setText(hData.name+"案场人员:\n"+sb2+"\n确定保存吗？");
			dialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// sb is built again at confirm time from the current list, so it matches what
					// the dialog showed unless the list changed in between.
					if (list.isEmpty()) {
						sb = new StringBuffer("");
					} else {
						sb = new StringBuffer(list.get(0).split(",")[0]);
						}
					for (int i = 1; i < list.size(); i++) {
						sb = sb.append(",").append(list.get(i).split(",")[0]);
					}
					
					dialog.dismiss();
					// getDataFromServer reads sb, so sb must be built before this call; hData.pnum
					// is then set to the same value, and the success callback returns this hData
					// object.
					getDataFromServer();
					hData.pnum = sb.toString();
				}
			});
			dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			windowManager = dialog.getWindow()
			.getWindowManager();
			display = windowManager.getDefaultDisplay();
			layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = (int) (display.getWidth() * 0.8);
			dialog.getWindow().setAttributes(layoutParams);
			break;
		// Leaves edit mode and hides the remove icons; list keeps its additions and removals, but
		// nothing is sent until sure is confirmed.
		case R.id.compelete:
			isshowremove=false;
			delete.setVisibility(View.VISIBLE);
			sure.setVisibility(View.VISIBLE);
			compelete.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the add request is taken; backing out of SaleaMan leaves list
		// unchanged.
		if (resultCode==RESULT_OK&&requestCode==1) {
			list.add(data.getStringExtra("result")+","+data.getStringExtra("time"));
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds rows straight from list and inflates a new view on every call, so no row state is
	 * carried over from a previous position.
	 */
	public class ReviseAdapter extends BaseAdapter{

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
			View view = View.inflate(Revise.this, R.layout.revise_listitem, null);
			TextView phonetv=(TextView) view.findViewById(R.id.phone);
			TextView nametv=(TextView) view.findViewById(R.id.name);
			TextView newtv=(TextView) view.findViewById(R.id.newtv);
			TextView imgiv=(TextView) view.findViewById(R.id.delete_item);
			// Splitting "556(B),time" on "(" gives ["556", "B),time"]: the name is the text before
			// ")" and the phone is parts[0]. An entry with no "(" shows whole as the phone with a
			// blank name.
			final	String[] parts=(list.get(position)).split("[(]");

				nametv.setText(parts.length>1?parts[1].split("[)]")[0]:"");
				phonetv.setText(parts[0]);
				if (isshowremove) {
					imgiv.setVisibility(View.VISIBLE);
				}
				// Newly added entries carry ",time" after the closing bracket
				if (parts.length>1&&(parts[1].split("[)]")).length>1) {
					newtv.setVisibility(View.VISIBLE);
				}
			
			// Removal goes through its own confirm dialog that shows the name and phone, and
			// nothing changes on cancel.
			imgiv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final Dialog dialog2 = new Dialog(Revise.this,R.style.MyDialog2);
					dialog2.setContentView(R.layout.my_dialog);
					TextView tv2 = (TextView) dialog2.findViewById(R.id.message);
					tv2.setText("确定将"+(parts.length>1?parts[1].split("[)]")[0]:"")+"("+parts[0]+")"+"从"+hData.name+"楼盘中删除吗？");
					dialog2.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Removes by the position captured when the row was built; notifying
							// rebuilds every row, so the positions line up with list again.
							list.remove(position);
							adapter.notifyDataSetChanged();
							dialog2.dismiss();
						}
					});
					dialog2.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
						}
					});
					dialog2.show();
					windowManager = dialog2.getWindow()
					.getWindowManager();
					display = windowManager.getDefaultDisplay();
					layoutParams = dialog2.getWindow().getAttributes();
					layoutParams.width = (int) (display.getWidth() * 0.8);
					dialog2.getWindow().setAttributes(layoutParams);
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Posts the house id and sb as pnum, so sb must already be set. Success shows a toast, returns
	 * hData under "result" with RESULT_OK and finishes. Failure only shows a toast and stays open,
	 * so the user can confirm again.
	 */
	private void getDataFromServer() {
		// 发送请求
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id",hData.id+"");
		params.addBodyParameter("pnum", sb.toString());
		/**
		 * method:请求方式 url:请求地址 callBack:请求回调
		 */
		utils.send(HttpRequest.HttpMethod.POST, GlobalContants.SERVER_URL + "/servlet/UpdateHouseById", params,
				new RequestCallBack<String>() {

					// 请求失败时调用
					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						Toast.makeText(Revise.this, "网络异常！！", Toast.LENGTH_SHORT).show();
					}

					// 请求成功时调用
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Toast.makeText(Revise.this, "保存成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						Bundle bundle=new Bundle();
						bundle.putSerializable("result", hData);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						Revise.this.finish();
					}
				});
	}
	
	
	
	/**
	 * The back key is consumed by returning true and replaced by a confirm dialog, and other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			final Dialog dialog3 = new Dialog(this,R.style.MyDialog2);
			dialog3.setContentView(R.layout.my_dialog);
			dialog3.show();
			windowManager = dialog3.getWindow()
			.getWindowManager();
			display = windowManager.getDefaultDisplay();
			layoutParams = dialog3.getWindow().getAttributes();
			layoutParams.width = (int) (display.getWidth() * 0.8);
			dialog3.getWindow().setAttributes(layoutParams);
			TextView tv3 = (TextView) dialog3.findViewById(R.id.message);
			tv3.setText("你确定退出吗？");
			dialog3.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog3.dismiss();
					
				}
			});
			dialog3.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog3.dismiss();
					Revise.this.finish();
				}
			});
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
