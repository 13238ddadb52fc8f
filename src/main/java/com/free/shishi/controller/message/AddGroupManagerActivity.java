/*
 * Lets managers be picked from a group's members. onCreate unpacks two serialized Object arrays
 * from the intent, "all" and "manager", casts every element to TGroupMember and hands both lists
 * to AddGroupManagerAdapter. The group id from the "toUserUuid" extra is stored in a static field
 * on the adapter class, so it is shared by every instance.
 */
package com.free.shishi.controller.message;

import android.os.Bundle;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.AddGroupManagerAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.TGroupMember;

import java.util.ArrayList;
import java.util.List;

public class AddGroupManagerActivity extends BaseActivity {

	private ListView list_view_common;
	private List<TGroupMember> all;
	private List<TGroupMember> manager;
	private AddGroupManagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_manager);
		showNav(true, R.string.add_manager);
    
		list_view_common = (ListView)findViewById(R.id.list_view_common);
		all = new ArrayList<TGroupMember>();
		manager = new ArrayList<TGroupMember>();
		
		// Both extras must be present and hold only TGroupMember elements; they arrive as
		// Object[], so each element is cast one at a time.
		Object[] cobjs = (Object[])getIntent().getSerializableExtra("all");
		for(int i=0;i<cobjs.length;i++){
			TGroupMember user = (TGroupMember)cobjs[i];
			all.add(user);
    	}
    
		Object[] cobj = (Object[])getIntent().getSerializableExtra("manager");
		for(int i=0;i<cobj.length;i++){
			TGroupMember user = (TGroupMember)cobj[i];
			manager.add(user);
    	}
    
		adapter = new AddGroupManagerAdapter(activity, all,manager);
		// The group id is set before the adapter is attached to the list, so it is in place before
		// any row is shown.
		AddGroupManagerAdapter.groupUuid = getIntent().getStringExtra("toUserUuid");
		list_view_common.setAdapter(adapter);
	}
    

}
