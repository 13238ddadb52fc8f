/*
 * Lets the user write a comment on the item passed in the launching intent's "ShiShiMol" extra,
 * with text, emoji from an embedded FaceFragment, picked photos and @-mentioned members, under one
 * of three category tabs. onCreate finds the views, reads the item and then wires the listeners.
 * The photo picker and member picker report back through onActivityResult, which fills mPhotoList
 * and mapData. sendApi then matches mapData names against the text to build the mention list,
 * attaches up to three photo files and posts a multipart request; a "0" response code returns
 * RESULT_OK and closes the screen.
 */
package com.free.shishi.controller.shishi.detail.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.shishi.detail.AITEActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.sdphoto.SelectSDPhotoActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WodeshicommentActivity extends FragmentActivity implements
		FaceFragment.OnEmojiClickListener, OnClickListener {
	private TextView tv_send ;
	private TextView tv_photo_count ;
	private InputMethodManager mInputManager;
	private ImageView iv_emoji, iv_comment_photo, iv_eite;
	private EditText et_shishi_comment;
	private TextView tv_shishi_liaoyiliao, tv_shishi_suggest, tv_shishi_question;
	/**
	 * Holds the category tab that is currently highlighted; each tab click greys this one and
	 * whitens the new one, so exactly one tab stays white.
	 */
	private TextView   tempTextView;
	private ShiShiMol backshiShiMol;
	private String aiteMembers; // 所有@群组成员艾特用户能json
	/**
	 * Request code for the photo picker; the member picker uses MEMBER_LIST (20) instead, and
	 * onActivityResult tells the two apart by these values.
	 */
	public static final int REQUEST_SHISHI_PHOTO = 3330;
	private View v_cancel;
	private FrameLayout rl_emjio;
	/**
	 * Holds the file paths from the last photo pick, replaced wholesale on every pick; only the
	 * first three are uploaded.
	 */
	ArrayList<String> mPhotoList = new ArrayList<String>();


	private static String TALK_COMMENT_CATEGORY = "1";// 闲聊
	private static String PROBLEM_COMMENT_CATEGORY = "2";// 问题咨询
	private static String REMINDER_COMMENT_CATEGORY = "3";// 建议反馈
	/**
	 * Starts at "1", which matches the tab that initView highlights first.
	 */
	private String commentCategory = TALK_COMMENT_CATEGORY;
	Map<String, List<File>> map = new HashMap<String, List<File>>();
	/**
	 * Holds the mention entries that parseMebars appends, each a map with keys beiAiTeUuid and
	 * beiAiTeName; it is sent as JSON in aiteMembers.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> mapData = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must run before
		// initListener, which attaches listeners to those views.
		setContentView(R.layout.activity_shishi_attention_comment);
		initView();
		initData();
		initListener();
	}

	private void sendApi(ShiShiMol shiShiMol, EditText et_comment_content) {
		RequestParams params = new RequestParams();
		params.put("dynamicUuid", shiShiMol.getDyUuid());
		String strTxt = et_comment_content.getText().toString().trim();
		// Must run before list is serialized below, because it is what fills list from the trimmed
		// text.
		parseMebars(strTxt);
		params.put("commentTextContent", strTxt);
		params.put("commentEnclosureType", "1");
		params.put("commentCategory", commentCategory);
		params.put("uttererUuid", shiShiMol.getUserUuid());
		params.put("operatorUuid", ShishiConfig.getUser().getUuid());
		if (!StringUtils.isStrongEmpty(new Gson().toJson(list)))
			params.put("aiteMembers", new Gson().toJson(list));
		else
			params.put("aiteMembers", "");
		params.put("parentCommentUuid", shiShiMol.getCommentParentUuid());

		List<File> files = new ArrayList<File>();
		for (String path : mPhotoList) {
			files.add(new File(path));
		}

		// Up to three photos go out as file1, file2 and file3, and any beyond the third are
		// ignored. One try covers all three puts, so a FileNotFoundException skips that file and
		// any after it, yet the request is still sent.
		try {
			if (files.size() > 0)
				params.put("file1", files.get(0));
			if (files.size() > 1)
				params.put("file2", files.get(1));
			if (files.size() > 2)
				params.put("file3", files.get(2));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		Logs.e("params:" + params);
		HttpClient.postUpload(URL.BASEURL + "/dynamic/makeComment", params, null,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						// A null response is dropped without feedback, leaving the screen open.
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								try {
									// Hands the launching intent back with RESULT_OK, so the
									// caller can tell that a comment was posted.
									setResult(RESULT_OK, getIntent());
									// Send is disabled before finish so that further taps cannot
									// post the comment again while the screen closes.
									tv_send.setEnabled(false);
									tv_send.setClickable(false);
									finish();
								} catch (Exception e) {

									e.printStackTrace();
								}

							} else {
								ToastHelper.shortShow(
										WodeshicommentActivity.this,
										obj.getMsg());
							}
						}
					}
				});

	}

	private void parseMebars(String strContent) {
		Set<String> setKey = mapData.keySet();

		Iterator<String> iter = setKey.iterator();
		while (iter.hasNext()) {
			HashMap<String, String> finalMap = new HashMap<String, String>();
			String key = iter.next();
			String name = mapData.get(key);
			if (strContent.contains(name)) {
				finalMap.put("beiAiTeUuid", key);
				finalMap.put("beiAiTeName", name);
				list.add(finalMap);
			}

		}

	}

	protected void initView() {
		// When the stored flag is true, the category tab bar R.id.ll is hidden, and
		// commentCategory keeps its default.
		boolean isFriendsCicle = SharedPrefUtil.getBoolean(
				WodeshicommentActivity.this, "isFriendsCicle", false);
		if (isFriendsCicle) {
			findViewById(R.id.ll).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll).setVisibility(View.VISIBLE);
		}
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_photo_count = (TextView) findViewById(R.id.tv_photo_count);
		mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
		iv_comment_photo = (ImageView) findViewById(R.id.shishi_comment_photo);
		et_shishi_comment = (EditText) findViewById(R.id.et_shishi_comment);
		rl_emjio = (FrameLayout) findViewById(R.id.rl_emjio);
		FaceFragment facefragment = FaceFragment.Instance();

		tv_shishi_liaoyiliao = (TextView) findViewById(R.id.tv_shishi_liaoyiliao);
		tv_shishi_suggest = (TextView) findViewById(R.id.tv_shishi_suggest);
		tv_shishi_question = (TextView) findViewById(R.id.tv_shishi_question);
		iv_eite = (ImageView) findViewById(R.id.iv_eite);

		// Puts the emoji panel into the rl_emjio container. Emoji taps and deletes reach
		// onEmojiClick and onEmojiDelete, since this activity implements the fragment's listener
		// interface.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.rl_emjio, facefragment).commit();
		tempTextView = tv_shishi_liaoyiliao;
		v_cancel = findViewById(R.id.v_cancel);

		v_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initData() {
		Intent intent = getIntent();
		// The launching intent must carry extras with a serialized "ShiShiMol"; the item it holds
		// supplies the uuids that sendApi posts.
		backshiShiMol = (ShiShiMol) intent.getExtras().getSerializable(
				"ShiShiMol");
	}

	protected void initListener() {

		// 启动艾特成员选择页面并获取返回值
		iv_eite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current item to the member picker, whose answer comes back in
				// onActivityResult under MEMBER_LIST.
				Intent intent_aite = new Intent(
						ShiShiApplication.getApplication(), AITEActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", backshiShiMol);
				intent_aite.putExtras(bundle);
				startActivityForResult(intent_aite,
						WodeshicommentActivity.MEMBER_LIST);
			}
		});
		// 聊一聊的监听
		tv_shishi_liaoyiliao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tempTextView.setBackgroundResource(R.color.color_e3e4e4);
				tempTextView = tv_shishi_liaoyiliao;
				tempTextView.setBackgroundResource(R.color.white);
				commentCategory = TALK_COMMENT_CATEGORY;

			}
		});
		// 提个建议的监听
		tv_shishi_suggest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tempTextView.setBackgroundResource(R.color.color_e3e4e4);
				tempTextView = tv_shishi_suggest;
				tempTextView.setBackgroundResource(R.color.white);
				commentCategory = REMINDER_COMMENT_CATEGORY;
			}
		});
		// 提个问题的监听
		tv_shishi_question.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tempTextView.setBackgroundResource(R.color.color_e3e4e4);
				tempTextView = tv_shishi_question;
				tempTextView.setBackgroundResource(R.color.white);
				commentCategory = PROBLEM_COMMENT_CATEGORY;
			}
		});
		// 表情的监听
		iv_emoji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard first, so the emoji panel never opens on top of it.
				mInputManager.hideSoftInputFromWindow(et_shishi_comment
						.getWindowToken(), 0);
				if (rl_emjio.getVisibility() == View.VISIBLE) {
					Logs.e("点击后隐藏");
					rl_emjio.setVisibility(View.GONE);
				} else {
					rl_emjio.setVisibility(View.VISIBLE);
					Logs.e("点击后显示");
				}

			}
		});
		// 输入框的监听
		et_shishi_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the input box closes the emoji panel, leaving room for the keyboard.
				rl_emjio.setVisibility(View.GONE);
			}
		});
		// 输入框输入内容的监听
		et_shishi_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String strContent = s.toString();
				// Send stays hidden while the text is blank. A photo pick or a member pick can
				// also reveal it, from onActivityResult.
				if (StringUtils.isStrongEmpty(strContent)) {
					tv_send.setVisibility(View.INVISIBLE);
				} else {
					tv_send.setVisibility(View.VISIBLE);
				}
			}
		});
		tv_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendApi(backshiShiMol, et_shishi_comment);

			}
		});
		iv_comment_photo.setOnClickListener(this);
	}

	// 末尾是 [表情] 标记时整段删除，否则按一次退格
	@Override
	public void onEmojiDelete() {
		String text = et_shishi_comment.getText().toString();
		if (text.isEmpty()) {
			return;
		}
		// For example, "ab[smile]" ends in "]", lastIndexOf("[") is 2, and delete(2, 9) leaves
		// "ab". A "]" with no "[" before it falls back to one backspace.
		if ("]".equals(text.substring(text.length() - 1, text.length()))) {
			int index = text.lastIndexOf("[");
			if (index == -1) {
				et_shishi_comment.onKeyDown(KeyEvent.KEYCODE_DEL,
						new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_DEL));
				return;
			}
			et_shishi_comment.getText().delete(index, text.length());
			return;
		}
		et_shishi_comment.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

	@Override
	public void onEmojiClick(Emoji emoji) {
		if (emoji != null) {
			// getSelectionStart gives a negative value when the box has no cursor; then the emoji
			// goes at the end, otherwise at the cursor. If EmojiUtil throws IOException, the trace
			// is printed and nothing is inserted.
			int index = et_shishi_comment.getSelectionStart();
			Editable text = et_shishi_comment.getEditableText();
			if (index < 0) {
				try {
					SpannableStringBuilder gethandlerEmojiText = EmojiUtil
							.gethandlerEmojiText(emoji.getContent(),
									WodeshicommentActivity.this);
					text.append(gethandlerEmojiText);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					SpannableStringBuilder gethandlerEmojiText = EmojiUtil
							.gethandlerEmojiText(emoji.getContent(),
									WodeshicommentActivity.this);
					text.insert(index, gethandlerEmojiText);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected static final int MEMBER_LIST = 20;

	@Override
	public void onClick(View v) {
		// Only the photo button is routed to this shared handler; the other views have their own
		// listeners.
		switch (v.getId()) {

		case R.id.shishi_comment_photo:
			ActivityUtils.switchToForResult(this, SelectSDPhotoActivity.class,
					REQUEST_SHISHI_PHOTO);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results from either picker are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SHISHI_PHOTO) {
				// The photo picker returns a JSON array of path strings under "json", which Gson
				// turns into a List<String>.
				String json = data.getStringExtra("json");
				List<String> listPhotos = (List<String>) parseJsonToList(json,
						new TypeToken<List<String>>() {
						}.getType());
				// Each pick replaces earlier photos rather than adding to them, and the badge
				// shows the new count.
				mPhotoList.clear();
				mPhotoList.addAll(listPhotos);
				if (mPhotoList.size()>0)
				tv_send.setVisibility(View.VISIBLE);
				iv_comment_photo.setImageResource(R.drawable.tupian_press);
				tv_photo_count.setVisibility(View.VISIBLE);
				tv_photo_count.setText(String.valueOf(listPhotos.size()));
			}

			if (requestCode == MEMBER_LIST) {
				aiteMembers = data.getStringExtra("aiteMembers");
				String memberNames = data.getStringExtra("names");
				// Under the member picker, the "ShiShiMol" extra holds a JSON array of the chosen
				// members.
				String strMols = data.getStringExtra("ShiShiMol");
				if (!StringUtils.isStrongEmpty(strMols))
					tv_send.setVisibility(View.VISIBLE);
				if (!StringUtils.isStrongEmpty(strMols)) {
					List<ShiShiMol> mols = (List<ShiShiMol>) parseJsonToList(
							strMols, new TypeToken<List<ShiShiMol>>() {
							}.getType());
					for (int i = 0; i < mols.size(); i++) {
						ShiShiMol shiShiMol = mols.get(i);
						String uttererUuid = shiShiMol.getUserUuid();
						String uttererName = shiShiMol.getNickName();
						// The "@" prefix is stored with the name so that parseMebars can match it
						// against the "@name" text inserted below.
						String strKey = "@" + uttererName;
						mapData.put(uttererUuid, strKey);

					}

				}
				// Names arrive separated by ";" and are joined with no separator, each with its
				// "@", then inserted at the cursor. For example, "Li;Wang" becomes "@Li@Wang".
				String[] sNames = memberNames.split(";");
				if (sNames != null && sNames.length > 0) {
					String sTts = "";
					for (String s : sNames) {
						sTts = sTts + "@" + s;
					}
					et_shishi_comment.getText().insert(
							et_shishi_comment.getSelectionStart(), sTts);
				}

			}
		}
	}

	/**
	 * Parses JSON into a list using the given Gson type token; the caller casts the result to the
	 * element type it asked for.
	 */
	public static List<?> parseJsonToList(String legalParams, Type type) {
		Gson gson = new Gson();
		List<?> processInfoList = gson.fromJson(legalParams, type);
		return processInfoList;
	}
}
