/*
 * Shows two non-scrolling grids, one for unread and one for read message receipts, each with its
 * own list and adapter. onCreate builds both adapters over empty lists in initView, then runs the
 * two fill methods. That order matters, because the fill methods add to the lists the adapters
 * already hold and then notify them.
 */
package com.free.shishi.controller.message;

import android.os.Bundle;

import com.free.shishi.R;
import com.free.shishi.adapter.message.AboutMessageReceiveAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.model.MessageGroupImg;
import com.free.shishi.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AboutMessageReceiveActivity extends BaseActivity{
	
	private MyGridView grid_msg_unread,grid_msg_readed;
	private AboutMessageReceiveAdapter adapter,adapter_readed;
	private List<MessageGroupImg> list,list_readed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_msg_receive);
		showNav(true, "消息接收");
		
		initView();
		getMsgUnreadRequest();
		getMsgReadedRequest();
	}
	
	private void initView(){
		list = new ArrayList<MessageGroupImg>();
		list_readed = new ArrayList<MessageGroupImg>();
		adapter = new AboutMessageReceiveAdapter(activity, list);
		adapter_readed = new AboutMessageReceiveAdapter(activity, list_readed);
		grid_msg_unread = (MyGridView) findViewById(R.id.grid_msg_unread);
		grid_msg_readed = (MyGridView) findViewById(R.id.grid_msg_readed);
		grid_msg_unread.setHaveScrollbar(false);
		grid_msg_unread.setAdapter(adapter);
		grid_msg_readed.setHaveScrollbar(false);
		grid_msg_readed.setAdapter(adapter_readed);
	}

	public void getMsgUnreadRequest(){
		// Adds eight identical entries with a fixed image URL and friend name, then notifies the
		// adapter; each call appends another eight rather than replacing the list.
		for(int i=0;i<8;i++){
			MessageGroupImg every = new MessageGroupImg();
			every.setImgUrl("https://www.baidu.com/img/bd_logo1.png");
			every.setFriendName("百度");
			list.add(every);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void getMsgReadedRequest(){
		// Same as the unread fill but for the read list; it also appends, so repeated calls make
		// the grid grow.
		for(int i=0;i<8;i++){
			MessageGroupImg every = new MessageGroupImg();
			every.setImgUrl("https://www.baidu.com/img/bd_logo1.png");
			every.setFriendName("百度");
			list_readed.add(every);
		}
		adapter_readed.notifyDataSetChanged();
	}
}
