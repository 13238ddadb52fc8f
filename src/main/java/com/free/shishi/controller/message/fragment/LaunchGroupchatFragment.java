/*
 * Lets the user pick friends for a group chat: verified friends are loaded, given a sort letter
 * from their name's pinyin, sorted and shown in a list. Tapping a friend downloads their icon and
 * inserts it as an image span at the cursor of the edit box; tapping the same row again deletes
 * that span. The map from list position to inserted span is the state both tap paths share. The
 * title bar gets a 完成 button whose save listener does nothing.
 */
package com.free.shishi.controller.message.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.LaunchGroupchatAdapter;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class LaunchGroupchatFragment extends Fragment {
	private CharacterParser characterParser;
	private ListView listview;
	private ClearEditText cet_transpond;
	private String toUserUuid;
	private PinyinFriends pinyinFriends;

	/**
	 * The adapter and queryFriend share this list, so entries added by the query are the rows the
	 * adapter shows.
	 */
	List<TFriends> friends = new ArrayList<TFriends>();
	/**
	 * List position to the span inserted for that friend; a key is present only while that
	 * friend's icon is in the edit box.
	 */
	HashMap<Integer, ImageSpan> map = new HashMap<Integer, ImageSpan>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接收UUID
		Bundle bundle = getArguments();
		// Arguments are optional; without them toUserUuid stays null.
		if (bundle != null) {
			toUserUuid = bundle.getString("toUserUuid");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_launch_groupchar,
				container, false);
		// The host activity has to be a SimpleBackActivity or this cast throws.
		SimpleBackActivity aty = (SimpleBackActivity) getActivity();
		aty.changeMoreTitle("完成", R.string.department_setting);
		aty.setOnListener(new SimpleBackActivity.OKListener() {

			@Override
			public void saveOK(Activity context) {
			}
		});

		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		cet_transpond = (ClearEditText) view.findViewById(R.id.cet_transpond);
	}

	private void initData() {
		pinyinFriends = new PinyinFriends();
		characterParser = CharacterParser.getInstance();
		queryFriend();
		LaunchGroupchatAdapter adapter = new LaunchGroupchatAdapter(
				getActivity(), friends);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				TFriends tFriends = friends.get(position);
				// Only non-null spans are stored, so this is true only when the position has an
				// entry: for an untapped position map.get gives null, containsValue(null) is
				// false, and the icon is fetched.
				if (map.containsValue(map.get(position))) {// 存在
					ImageSpan imageSpan2 = map.get(position);
					Spanned s = cet_transpond.getText();
					ImageSpan[] sss = s.getSpans(0, s.length(),
							ImageSpan.class);
					// ImageSpan keeps Object's equals, so only the very span stored for this
					// position matches and its text range is deleted.
					for (ImageSpan span : sss) {
						if (span.equals(imageSpan2)) {
							int start = s.getSpanStart(span);
							int end = s.getSpanEnd(span);
							Editable editable = cet_transpond.getText();
							editable.delete(start, end);
						}
					}
					// Dropping the entry lets the next tap on this row insert the icon again.
					map.remove(position);

				} else {
					// The request is asynchronous; the position captured here decides which map
					// entry the result fills.
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(tFriends.getToUserIcon(),
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] responseBody) {
									new BitmapFactory();
									Bitmap bitmap = BitmapFactory
											.decodeByteArray(responseBody, 0,
													responseBody.length);
									ImageSpan imageSpan = new ImageSpan(
											getActivity(), bitmap);
									// The two placeholder characters carry the image: the span
									// runs from indexOf("[") = 0 to indexOf("]") + 1 = 2, covering
									// both.
									String source = "[]";
									SpannableString imgtext = new SpannableString(
											source);
									// The span is not attached yet, so getSpanEnd returns -1 and
									// the log shows that.
									int spanEnd = imgtext
											.getSpanEnd(imageSpan);
									Logs.e("spanEnd=" + spanEnd);
									imgtext.setSpan(imageSpan,
											source.indexOf("["),
											source.indexOf("]") + 1, 0);
									int index = cet_transpond.getSelectionStart();
									Editable edit_text = cet_transpond
											.getEditableText();
									// No cursor (-1) or a cursor at the end appends; with text of
									// length 4, cursor 2 inserts at 2 and cursor 4 appends.
									if (index < 0
											|| index >= edit_text.length()) {
										edit_text.append(imgtext);
									} else {
										edit_text.insert(index, imgtext);
									}
									// Recorded only after insertion, so a second tap finds a span
									// that is really in the text.
									map.put(position, imageSpan);

								}

								// Failure leaves the map untouched, so tapping the row again
								// retries the download.
								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										byte[] responseBody,
										Throwable error) {
								}
							});

				}
			}
		});

	}

	/**
	 * 根据好友名字生成排序首字母
	 */
	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		// Each friend's sort letter is the first pinyin character in upper case: a pinyin starting
		// with z gives Z, one starting with a digit gives #.
		for (int i = 0; i < friends.size(); i++) {
			TFriends date = friends.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.getToUserName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				date.setSortLetters(sortString.toUpperCase());
			} else {
				date.setSortLetters("#");
			}

		}
	}

	private void queryFriend() {
		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {

			@Override
			public void onResult(List<TFriends> object) {
				// Letters are assigned before sorting so every friend in the list has one when the
				// comparator runs.
				friends.addAll(object);
				nameConverLetter();
				Collections.sort(friends, pinyinFriends);
			}
		});

	}

}
