/*
 * Shows a grid of friend entries for the "can't see my circle" privacy screen. onCreate sets the
 * layout and title, then initView binds an empty list to a GridViewAddAndDeleteAdapter.
 * getFriendInfoRequest then fills that same list in place and notifies the adapter, so initView
 * must run first or both fields are still null.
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

/**不能看我的圈子*/
public class FriendCircleHaveNoSeeActivity extends BaseActivity {
	
	private GridView gridview;
	private List<MessageGroupImg> list;
	private GridViewAddAndDeleteAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle_him);
		showNav(true, R.string.have_no_see);
		initView();
		getFriendInfoRequest();
	}
	
	private void initView() {
		gridview = (GridView) findViewById(R.id.gridview_have_no_see);
		list = new ArrayList<MessageGroupImg>();
		adapter = new GridViewAddAndDeleteAdapter(activity, list);
		gridview.setAdapter(adapter);
	}
	/**获取好友信息*/
	public void getFriendInfoRequest(){
		// Appends eight entries with the same image URL and name; the adapter shares this list
		// instance, which is why notifyDataSetChanged alone redraws the grid.
		for (int i = 0; i < 8; i++) {
			MessageGroupImg every = new MessageGroupImg();
			every.setImgUrl("https://www.baidu.com/img/bd_logo1.png");
			every.setFriendName("百度");
			list.add(every);
		}
		adapter.notifyDataSetChanged();
	}
}
