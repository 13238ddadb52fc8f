/*
 * Shows a grid of entries through GridViewAddAndDeleteAdapter. initView must run before
 * getFriendInfoRequest, because the request appends to the list the adapter already holds and then
 * notifies it.
 */
package com.free.shishi.controller.mine.setting;

import android.os.Bundle;
import android.widget.GridView;

import com.free.shishi.R;
import com.free.shishi.adapter.GridViewAddAndDeleteAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.model.MessageGroupImg;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {
	private GridView gridview;
	private GridViewAddAndDeleteAdapter adapter;
	private List<MessageGroupImg> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressbook_blacklist);

		showNav(true, R.string.blacklist);

		initView();

		getFriendInfoRequest();
	}

	private void initView() {
		gridview = (GridView) findViewById(R.id.gridview_blacklist);

		list = new ArrayList<>();

		adapter = new GridViewAddAndDeleteAdapter(activity, list);
		gridview.setAdapter(adapter);

	}

	public void getFriendInfoRequest() {
		// Adds eight entries with the same image address and name to the shared list.
		// notifyDataSetChanged then makes the grid redraw.
		for (int i = 0; i < 8; i++) {
			MessageGroupImg every = new MessageGroupImg();

			every.setImgUrl("https://www.baidu.com/img/bd_logo1.png");
			every.setFriendName("百度");

			list.add(every);
		}

		adapter.notifyDataSetChanged();

	}
}
