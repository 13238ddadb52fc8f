/*
 * Lists a conversation's image messages in an expandable list under five date labels. onCreateView
 * reads the uuid from the arguments, creates an empty string list per label, and issues one query
 * for all images. The query sorts each result into the list of its date bucket, and the adapter
 * built over those same lists picks up each addition through notifyDataSetChanged.
 */
package com.free.shishi.controller.message.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.IMFilesImageAdapter;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageFilesFragment extends Fragment {

	private ExpandableListView ex_listview;
	private List<String> parents;
	/**
	 * Label to image contents; the lists hold each message's content string, not the message
	 * itself.
	 */
	private HashMap<String, List<String>> childrens;
	private IMFilesImageAdapter adapter;
	private String conversationUuid;

	/** The system recreates the fragment through this one; the uuid comes back in its arguments. */
	public ImageFilesFragment() {
	}

	/**
	 * Storing the uuid in the arguments lets the no-argument path find it in onCreateView.
	 */
	public ImageFilesFragment(String conversationUuid) {
		super();
		Bundle args = new Bundle();
		args.putString("conversationUuid", conversationUuid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		conversationUuid = getArguments().getString("conversationUuid");
		View view = inflater.inflate(R.layout.fragment_files_image, null);
		
		ex_listview = (ExpandableListView) view
				.findViewById(R.id.ex_listview_image);
		ex_listview.setGroupIndicator(getResources().getDrawable(
				R.drawable.expendlist));
		parents = new ArrayList<String>();
		childrens = new HashMap<String, List<String>>();

		initData();
		adapter = new IMFilesImageAdapter(getActivity(), parents, childrens);
		ex_listview.setAdapter(adapter);


		return view;
	}

	private void initData() {
		parents.add("今天");
		parents.add("昨天");
		parents.add("一周内");
		parents.add("一个月前");
		parents.add("两个月前");
		// Every label gets its list before the query, since the callback adds to
		// childrens.get(key) without creating lists.
		for (int i = 0; i < parents.size(); i++) {
			List<String> list = new ArrayList<String>();
			childrens.put(parents.get(i), list);
		}
		seachAllFilesFromDB();
	}

	public void seachAllFilesFromDB() {
		// 读取图片列表
		TChatMessageDao.seachAllImage(conversationUuid,
				new DBCallBack<List<TChatMessage>>() {
					@Override
					public void onResult(List<TChatMessage> object) {
						// A null or empty result changes nothing, and lists are not cleared first,
						// so results add to what is already held.
						if (object != null && object.size() != 0) {
							for (TChatMessage message : object) {
								String key = DateUtils.getDateTypeByDate(message
										.getCreateDate());
								// The bucket label returned for the date must be one of the five
								// keys built in initData.
								childrens.get(key).add(message.getContent());
								adapter.notifyDataSetChanged();
							}
						}

					}

				});
	}
}
