/*
 * Shows the files of one conversation under four tabs: all files, documents, images and others. A
 * click on a tab swaps the matching fragment into the content area and moves the highlight to that
 * tab's indicator view. The conversationUuid from the intent is passed to every fragment.
 * selcetView remembers the highlighted indicator so that each click can grey it before
 * highlighting the new one.
 */
package com.free.shishi.controller.message;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.fragment.AllFilesFragment;
import com.free.shishi.controller.message.fragment.ImageFilesFragment;
import com.free.shishi.controller.message.fragment.OthersFilesFragment;
import com.free.shishi.controller.message.fragment.WordFilesFragment;

public class IMFilesActivity extends BaseActivity implements View.OnClickListener {
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private LinearLayout ll_files_all, ll_files_word, ll_files_image, ll_files_others;
	private View view_all, view_word, view_image, view_others;
	private LinearLayout content;
	/**
	 * Always one of the four indicator views; it starts as view_all.
	 */
	private View selcetView;
    private String conversationUuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_files);
		showNav(true, R.string.chat_files);
        conversationUuid = getIntent().getStringExtra("conversationUuid");
		initView();
	}

	public void initView(){
		view_others = findViewById(R.id.view_others);
		view_word = findViewById(R.id.view_word);
		view_image = findViewById(R.id.view_image);
		view_all = findViewById(R.id.view_all);
		selcetView = view_all;
		selcetView.setBackgroundColor(getResources().getColor(R.color.color_63b953));
		content = (LinearLayout) findViewById(R.id.content);
		ll_files_others = (LinearLayout) findViewById(R.id.ll_files_others);
		ll_files_others.setOnClickListener(this);
		ll_files_all = (LinearLayout) findViewById(R.id.ll_files_all);
		ll_files_all.setOnClickListener(this);
		ll_files_word = (LinearLayout) findViewById(R.id.ll_files_word);
		ll_files_word.setOnClickListener(this);
		ll_files_image = (LinearLayout) findViewById(R.id.ll_files_image);
		ll_files_image.setOnClickListener(this);
		// The all-files tab is shown and highlighted before any click happens.
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.content, new AllFilesFragment(conversationUuid));
		ft.commit();
	}
	
	@Override
	public void onClick(View v) {
		// Starts a new transaction for each click, since a committed transaction cannot be reused.
		ft = fm.beginTransaction();
		// The old indicator is greyed before the switch highlights the new one, so only one stays
		// highlighted. Tapping the current tab greys it, highlights it again and swaps in a fresh
		// fragment.
		selcetView.setBackgroundColor(getResources().getColor(R.color.color_d5d6d7));
		switch (v.getId()) {
		case R.id.ll_files_all:
			selcetView = view_all;
			view_all.setBackgroundColor(getResources().getColor(R.color.color_63b953));
			ft.replace(R.id.content, new AllFilesFragment(conversationUuid));
			break;
		case R.id.ll_files_word:
			selcetView = view_word;
			view_word.setBackgroundColor(getResources().getColor(R.color.color_63b953));
			ft.replace(R.id.content, new WordFilesFragment(conversationUuid));
			break;
		case R.id.ll_files_image:
			selcetView = view_image;
			view_image.setBackgroundColor(getResources().getColor(R.color.color_63b953));
			ft.replace(R.id.content, new ImageFilesFragment(conversationUuid));
			break;
		case R.id.ll_files_others:
			selcetView = view_others;
			view_others.setBackgroundColor(getResources().getColor(R.color.color_63b953));
			ft.replace(R.id.content, new OthersFilesFragment(conversationUuid));
			break;
		// Not reached from the four listeners set in initView. If it were, no tab would be
		// highlighted and an empty transaction would be committed.
		default:
			break;
		}
		ft.commit();
	}
}
