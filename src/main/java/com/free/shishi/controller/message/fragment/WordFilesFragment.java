/*
 * Lists a conversation's document messages in an expandable list with three groups, WORD, EXCEL
 * and PDF. onCreateView reads the uuid from the arguments, creates an empty list for each group
 * and attaches an adapter over them. A single query fetches the documents, and its callback files
 * each one into a group by the end of its file name, then refreshes the list once.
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

public class WordFilesFragment extends Fragment {

	private ExpandableListView ex_listview;
	private List<String> parents;
	private HashMap<String, List<TChatMessage>> childrens;
	private IMFilesAllAdapter adapter;
	private String conversationUuid;

	/**
	 * These strings serve both as the group titles and as the map keys, so additions and lookups
	 * must use these same fields.
	 */
	private String WORD = "WORD";
	private String EXCEL = "EXCEL";
	private String PDF = "PDF";

	/** The system recreates the fragment through this one; the uuid comes back in its arguments. */
	public WordFilesFragment() {
	}

	/**
	 * The uuid is kept in the arguments so onCreateView reads it on either construction path.
	 */
	public WordFilesFragment(String conversationUuid) {
		super();
		Bundle args = new Bundle();
		args.putString("conversationUuid", conversationUuid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		conversationUuid = getArguments().getString("conversationUuid");
		View view = inflater.inflate(R.layout.fragment_files_word, null);
		ex_listview = (ExpandableListView) view
				.findViewById(R.id.ex_listview_word);
		ex_listview.setGroupIndicator(getResources().getDrawable(
				R.drawable.expendlist));
		parents = new ArrayList<String>();
		childrens = new HashMap<String, List<TChatMessage>>();

		initData();
		adapter = new IMFilesAllAdapter(getActivity(), parents, childrens);
		ex_listview.setAdapter(adapter);

		return view;
	}

	private void initData() {
		parents.add(WORD);
		parents.add(EXCEL);
		parents.add(PDF);
		// Three iterations, one per label, so each group has a list before the callback adds to
		// it.
		for (int i = 0; i < 3; i++) {
			List<TChatMessage> list = new ArrayList<TChatMessage>();
			childrens.put(parents.get(i), list);
		}
		seachAllFilesFromDB();
	}

	public void seachAllFilesFromDB() {
		// 读取文档列表
		TChatMessageDao.searchWordFile(conversationUuid,
				new DBCallBack<List<TChatMessage>>() {
					@Override
					public void onResult(List<TChatMessage> object) {
						if (object != null && object.size() > 0) {
							for (int i = 0; i < object.size(); i++) {
								// Suffix tests are case-sensitive and need no dot: doc, docx and
								// txt go to WORD, pdf to PDF, xls and xlsx to EXCEL. Any other
								// ending, such as report.PDF or slides.ppt, is left out of every
								// group.
								if (object.get(i).getFileName().endsWith("doc")
										|| object.get(i).getFileName()
												.endsWith("docx")
										|| object.get(i).getFileName()
												.endsWith("txt")) {
									// word
									childrens.get(WORD).add(object.get(i));

								} else if (object.get(i).getFileName()
										.endsWith("pdf")) {
									// pdf
									childrens.get(PDF).add(object.get(i));
								} else if (object.get(i).getFileName()
										.endsWith("xls")
										|| object.get(i).getFileName()
												.endsWith("xlsx")) {
									// excel
									childrens.get(EXCEL).add(object.get(i));
								}
							}

						}
						// Runs once per callback, after the loop, even when the result is empty.
						adapter.notifyDataSetChanged();

					}

				});
	}
}
