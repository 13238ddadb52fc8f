/*
 * Shows a one-row list for a saved label, built from the contact count and name in the launching
 * intent. The nav-bar save button opens the contact picker and closes this screen. The row and its
 * adapter are rebuilt from the intent in onCreate and again in every onResume.
 */
package com.free.shishi.controller.contact.lable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.AllLableAdapter;
import com.free.shishi.controller.base.BaseActivity;

import java.util.ArrayList;

public class AllLableActivity extends BaseActivity {

	private ListView list_view;
	private ArrayList<AllLable> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showNavRightTv(true, true, R.string.all_label,
				R.string.news_save, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								SelectContactsActivity.class);
						startActivity(intent);
						finish();
					}
				});
		
		// initView must run first, because initData sets the adapter on list_view, which is only
		// found after setContentView.
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// The count is -1 when the extra is absent. SaveLableActivity sends its grid size minus
		// the two icon entries, so three contacts plus two icons arrive as 3.
		int lableSize = intent.getIntExtra(SaveLableActivity.SAVELABLEACTIVITY_LABELSIZE, -1);
		String lableName = intent.getStringExtra(SaveLableActivity.SAVELABLEACTIVITY_LABELNAME);
		// A fresh list on each call means repeated runs never add duplicate rows.
		list = new ArrayList<AllLable>();
		AllLable lable = new AllLable(lableSize, lableName);
		list.add(lable);
		AllLableAdapter adapter = new AllLableAdapter(activity, list);
		list_view.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so on first start initData runs twice and the second adapter
		// replaces the first.
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_alllable);
		list_view = (ListView) findViewById(R.id.list_view);
	}
	
	/**
	 * Non-static holder for one row's count and name, handed to AllLableAdapter.
	 */
	public class AllLable {
		private Integer lableSize;
		private String lableName;

		public AllLable() {
		}
		
		public AllLable(Integer lableSize, String lableName) {
			this.lableSize = lableSize;
			this.lableName = lableName;
		}

		public Integer getLableSize() {
			return lableSize;
		}

		public void setLableSize(Integer lableSize) {
			this.lableSize = lableSize;
		}

		public String getLableName() {
			return lableName;
		}

		public void setLableName(String lableName) {
			this.lableName = lableName;
		}

	}
}
