/*
 * Lists a conversation's file messages in an expandable list under six date labels, 今天 through
 * 两个月前. onCreateView reads the conversation uuid from the arguments and builds the label list with
 * an empty message list for each label. It then runs one database query per label. The adapter
 * wraps that same list and map, so a callback only fills a group's list and calls
 * notifyDataSetChanged. Tapping a child runs the query for its group again, which empties and
 * refills that group.
 */
package com.free.shishi.controller.message.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.IMFilesAllAdapter;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllFilesFragment extends Fragment {

	private ExpandableListView ex_listview;
	private List<String> parents;
	/**
	 * Maps each group label to its messages; the keys are exactly the labels added in initData,
	 * and these lists are the ones the adapter reads.
	 */
	private HashMap<String, List<TChatMessage>> childrens;
	private IMFilesAllAdapter adapter;
	private String conversationUuid;

	/** The system recreates the fragment through this one; the uuid comes back in its arguments. */
	public AllFilesFragment() {
	}

	/**
	 * Keeping the uuid in the arguments lets onCreateView read it the same way whichever
	 * constructor built the fragment.
	 */
	public AllFilesFragment(String conversationUuid) {
		super();
		Bundle args = new Bundle();
		args.putString("conversationUuid", conversationUuid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must be set before the view is created; the uuid constructor does that.
		conversationUuid = getArguments().getString("conversationUuid");
		View view = inflater.inflate(R.layout.fragment_files_all, null);

		ex_listview = (ExpandableListView) view
				.findViewById(R.id.ex_listview_all);
		ex_listview.setGroupIndicator(getResources().getDrawable(
				R.drawable.expendlist));
		parents = new ArrayList<String>();
		childrens = new HashMap<String, List<TChatMessage>>();

		initData();
		
		adapter = new IMFilesAllAdapter(getActivity(), parents, childrens);
		ex_listview.setAdapter(adapter);

		ex_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parents, View v,
					int groupPosition, int childPosition, long id) {
				// Group positions follow the label order in initData, so position 2 gives 一周内; any
				// other position leaves the label empty.
				String parent = "";
				switch (groupPosition) {
				case 0:
					parent = "今天";
					break;
				case 1:
					parent = "昨天";
					break;
				case 2:
					parent = "一周内";
					break;
				case 3:
					parent = "一周前";
					break;
				case 4:
					parent = "一个月前";
					break;
				case 5:
					parent = "两个月前";
					break;
				default:
					break;
				}
				seachAllFilesFromDB(parent);
				// Returning false leaves the click unconsumed, so the list still applies its
				// default handling.
				return false;
			}

		});
		return view;
	}

	private void initData() {
		parents.add("今天");
		parents.add("昨天");
		parents.add("一周内");
		parents.add("一周前");
		parents.add("一个月前");
		parents.add("两个月前");
		// One iteration per label; each empty list is stored before its query starts, because the
		// callback clears and fills that list.
		for (int i = 0; i < 6; i++) {
			List<TChatMessage> list = new ArrayList<TChatMessage>();
			childrens.put(parents.get(i), list);
			String parent = "";
			// Gives the same label as parents.get(i), chosen by position.
			switch (i) {
			case 0:
				parent = "今天";
				break;
			case 1:
				parent = "昨天";
				break;
			case 2:
				parent = "一周内";
				break;
			case 3:
				parent = "一周前";
				break;
			case 4:
				parent = "一个月前";
				break;
			case 5:
				parent = "两个月前";
				break;
			default:
				break;
			}
			seachAllFilesFromDB(parent);
		}
	}

	public void seachAllFilesFromDB(final String parent) {
		TChatMessageDao.seachAllFiles(conversationUuid,
				new DBCallBack<List<TChatMessage>>() {
					@Override
					public void onResult(List<TChatMessage> object) {
						// The group is filled afresh on every query.
						childrens.get(parent).clear();
						// A null or empty result leaves the other groups as they were.
						if (object != null && object.size() != 0) {
							// Each query receives the conversation's files and keeps only those
							// whose date bucket equals this group's label.
							for (TChatMessage message : object) {
								String key = DateUtils.getDateTypeByDate(message
										.getCreateDate());
								if (TextUtils.equals(parent, key)) {
									childrens.get(key).add(message);
								}
								// The 一周内 group also takes today's messages: a message dated today
								// gets key 今天, fails the first test, and is added here.
								if (parent.equals("一周内")) {
									if (key.equals("今天")) {
										childrens.get(parent).add(message);
									}
								}

								// Called after every message of a non-empty result, so the list
								// refreshes as the group fills.
								adapter.notifyDataSetChanged();
							}
						}

					}

				});
	}
}
