/*
 * Search picker over a fixed table of name/phone pairs. Each edit of the search box rebuilds
 * listsearch from the entries whose name contains the typed text, and the inner adapter shows only
 * those matches. Tapping a row hands that pair back as the "result" extra with RESULT_OK and
 * closes, which is what Revise reads when appending. The return button closes without setting a
 * result.
 */
package com.selrovik.managermanager.ListItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovik.managermanager.R;

import java.util.ArrayList;

public class SaleaMan extends Activity {
	ImageButton returnbtn;
	ListView search_lv;
	EditText searchet;
	SearchAdapter adapter;
	int i = 0;
	String[][] str = new String[][] { { "王五", "12346578945" }, { "asd", "45345345" },
			{ "李四", "786786" }, { "杨奇", "2345345" }, { "bfd", "75434253" },
			{ "辅导费", "76786768" }, {"ff费", "123123"},
			{"cad活", "453786786"}, {"hhj", "45345345"},
			{"即可", "437834534"}, {"ee看", "123753783"}};
	/**
	 * Holds every entry; searches scan it but it is never shown directly.
	 */
	ArrayList<String[]> list = new ArrayList<String[]>();
	/**
	 * Current matches; the adapter reads only this list, so the view is empty until something is
	 * typed.
	 */
	ArrayList<String[]> listsearch = new ArrayList<String[]>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salea_man);

		init();
	}

	private void init() {
		
		for (int i = 0; i < str.length; i++) {
			list.add(str[i]);
		}
		returnbtn = (ImageButton) findViewById(R.id.search_return);
		search_lv = (ListView) findViewById(R.id.lv_search);
		searchet = (EditText) findViewById(R.id.et_search);

		adapter = new SearchAdapter();
		search_lv.setAdapter(adapter);

		returnbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchet.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {	
				// Cleared first so each edit starts over instead of adding to earlier matches.
				listsearch.clear();
				System.out.println(s);
				int i = 0;
				// The empty-text check in the loop condition leaves listsearch empty when the box
				// is cleared. Example: typing "费" matches "辅导费" and "ff费". Matching is
				// case-sensitive, so "F" matches nothing.
				while (i < list.size() && !TextUtils.isEmpty(s)) {
					// Concatenating with "" turns the Editable into a String for contains.
					if ((list.get(i)[0]).contains(""+s)){
							listsearch.add(list.get(i));
					}
					i++;
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		search_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent();
				// position indexes listsearch, the same list the adapter shows, so the returned
				// pair is the tapped row.
				i.putExtra("result", listsearch.get(position));
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	public class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listsearch.size();
		}

		@Override
		public Object getItem(int position) {
			return listsearch.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the same row layout as Revise, and convertView is ignored, so every call
			// inflates a new row.
			View view = View.inflate(SaleaMan.this, R.layout.revise_listitem,
					null);
			TextView phonetv = (TextView) view.findViewById(R.id.phone);
			TextView nametv = (TextView) view.findViewById(R.id.name);
			nametv.setText(listsearch.get(position)[0]);
			phonetv.setText(listsearch.get(position)[1]);
			return view;
		}
	}
}
