/*
 * Lists a conversation's compressed-file messages in an expandable list with two groups, 压缩文件 and
 * 更多. onCreateView builds both groups with empty lists, attaches an adapter over them, and then
 * runs a single query whose callback fills 压缩文件 and refreshes the list. Nothing in this code adds
 * to 更多, so it shows as an empty group.
 */
package com.free.shishi.controller.message.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.IMFilesAllAdapter;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.model.TChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OthersFilesFragment extends Fragment {

	private ExpandableListView ex_listview;
	private List<String> parents;
	private HashMap<String, List<TChatMessage>> childrens;
	private IMFilesAllAdapter adapter;
	private String conversationUuid;

	/** The system recreates the fragment through this one; the uuid comes back in its arguments. */
	public OthersFilesFragment() {
	}

	/**
	 * The uuid travels in the arguments so onCreateView can read it whichever constructor was
	 * used.
	 */
	public OthersFilesFragment(String conversationUuid) {
		super();
		Bundle args = new Bundle();
		args.putString("conversationUuid", conversationUuid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		conversationUuid = getArguments().getString("conversationUuid");
		View view = inflater.inflate(R.layout.fragment_files_others, null);
		

		ex_listview = (ExpandableListView) view
				.findViewById(R.id.ex_listview_others);
		ex_listview.setGroupIndicator(getResources().getDrawable(
				R.drawable.expendlist));
		parents = new ArrayList<String>();
		childrens = new HashMap<String, List<TChatMessage>>();

		initData();
		adapter = new IMFilesAllAdapter(getActivity(), parents, childrens);
		ex_listview.setAdapter(adapter);
		// The query starts after the adapter is assigned, so the callback's notifyDataSetChanged
		// has an adapter to call.
		seachAllFilesFromDB();
		return view;
	}

	private void initData() {
		parents.add("压缩文件");
		parents.add("更多");

		// Two iterations, one per label, so both groups exist before the query adds to one of
		// them.
		for (int i = 0; i < 2; i++) {
			List<TChatMessage> list = new ArrayList<TChatMessage>();
			childrens.put(parents.get(i), list);
		}

	}

	public void seachAllFilesFromDB() {
		// 读取压缩文件列表
		TChatMessageDao.seachAllZIP(conversationUuid,
				new DBCallBack<List<TChatMessage>>() {
					@Override
					public void onResult(List<TChatMessage> object) {
						// Lists are not cleared, so each call of seachAllFilesFromDB adds its
						// results to those already held.
						if (object != null && object.size() > 0) {
							for (TChatMessage message : object) {
								// Every result goes into 压缩文件, whatever its date.
								childrens.get("压缩文件").add(message);
								adapter.notifyDataSetChanged();
							}
						}

					}

				});
	}

}
