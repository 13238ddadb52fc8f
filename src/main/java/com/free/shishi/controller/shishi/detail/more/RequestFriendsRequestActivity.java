/*
 * Lets the user pick a friend and send either a watched item (ShiShiMol, "invite") or a detail
 * header (ShishiHeaderDetailed, "share") into a one-to-one chat. onCreate reads both objects from
 * the intent, builds the list and loads friends from the local database, then asks the server for
 * the friend list and re-queries the database when that call returns. Each database result
 * replaces the contents of the one shared friends list, which the adapter also holds. That result
 * is tagged with an upper-case pinyin initial, sorted with PinyinFriends and redrawn. The side bar
 * and the per-row letter headers both depend on that sorted order.
 */
package com.free.shishi.controller.shishi.detail.more;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestFriendsRequestActivity extends BaseActivity {
	ListView mListView = null;
	MyFriendsAdapter myAdapter = null;
	private CharacterParser characterParser;// 汉字转换成拼音的类
	private PinyinFriends pinyinFriends;// 根据拼音来排列ListView里面的数据类
	private SideBar sideBar;

	List<TFriends> friends = null;
	private ShishiHeaderDetailed shishiheaderdetailed;
	private ShiShiMol shishimol;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static RequestFriendsRequestActivity friendsAty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_my_friends);

		showNav(true, R.string.friend);

		characterParser = CharacterParser.getInstance();
		pinyinFriends = new PinyinFriends();

		friendsAty = this;
		initView1();

		// The server request runs after the local query already started in initView1, so the list
		// can fill twice: first from the database as it is, then after the server callback.
		ContactHttpRequest.getAllFriendsRequest(activity, new DBCallBack<Object>() {
			@Override
			public void onResult(Object object) {
				queryAllFriend();
			}
		});
	}

	protected void initView1() {
		// getExtras() must be non-null; either object may be absent, and the click handler later
		// decides which flow applies.
		shishimol = (ShiShiMol) getIntent().getExtras().getSerializable("ShiShiMol");
		shishiheaderdetailed = (ShishiHeaderDetailed) getIntent().getExtras().getSerializable("ShishiHeaderDetailed");
		Logs.e("分享=" + shishiheaderdetailed + ";邀请=" + shishimol);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setDividerHeight(0);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		friends = new ArrayList<>();
		queryAllFriend();

		myAdapter = new MyFriendsAdapter(friends, activity);
		mListView.setAdapter(myAdapter);

		/* 根据提供的字母，滚动到对应名称的位置 */
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The letter's char code is the section index, e.g. touching "B" passes 66; -1
				// means no friend has that initial, so the list does not scroll.
				int position = myAdapter.getPositionForSection(s.charAt(0));// 获取s首字母字符相对应的位置
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
	}

	/**
	 * 装填名字对应的拼音
	 */
	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {

		for (int i = 0; i < friends.size(); i++) {
			// 根据中文获得第一个汉字的拼音,截取第一个字.以便设置sortLetters
			TFriends friend = friends.get(i);
			String pinyin = characterParser.getSelling(friend.getToUserName());
			// Takes the first pinyin character, e.g. "zhang…" gives "Z"; anything outside A–Z,
			// such as a digit, gets "#". substring(0, 1) needs at least one character of pinyin.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]"))
				friend.setSortLetters(sortString.toUpperCase());
			else
				friend.setSortLetters("#");
		}
	}
 

	/**
	 * 查找出所有好友
	 */
	private void queryAllFriend() {

		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {
			@Override
			public void onResult(List<TFriends> object) {
				// Clearing and refilling the same list object, rather than assigning a new list,
				// keeps the adapter's reference valid.
				friends.clear();
				friends.addAll(object);
				nameConverLetter();
				// Sorting must follow nameConverLetter, because the comparator and the section
				// lookups read the sort letters set there.
				Collections.sort(friends, pinyinFriends);// 按拼音来排列
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Works directly on the activity's friends list and reads the outer shishimol and
	 * shishiheaderdetailed fields when a row is clicked.
	 */
	class MyFriendsAdapter extends BaseAdapter implements SectionIndexer {
		List<TFriends> friends = null;
		BaseActivity activity;

		public MyFriendsAdapter(List<TFriends> friends, BaseActivity activity) {
			this.friends = friends;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the friend; the click code reads friends directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView != null && position >= friends.size()) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.listview_my_friends, null);
				viewHolder.iv_header = (ImageView) convertView.findViewById(R.id.iv_friends_header);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_friends_name);
				viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_friends_phone);
				viewHolder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_myfriends_catalog);
				convertView.setTag(viewHolder);
			}

			// The remark is preferred when it is non-empty; otherwise the user name is shown.
			viewHolder.tv_name.setText(StringUtils.isEmpty(friends.get(position).getRemark()) ? friends.get(position).getToUserName()
					: friends.get(position).getRemark());
			viewHolder.tv_phone.setText(friends.get(position).getMobile());

			// Only icons that StringUtils treats as network files are loaded; a null or other
			// value shows the default header.
			if (friends.get(position).getToUserIcon() != null && StringUtils.isNetworkFile(friends.get(position).getToUserIcon()))
				ImageLoaderHelper.displayImage(viewHolder.iv_header, friends.get(position).getToUserIcon());
			else {
				viewHolder.iv_header.setImageResource(R.drawable.default_header);
			}

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				viewHolder.tv_catalog.setVisibility(View.VISIBLE);
				viewHolder.tv_catalog.setText(friends.get(position).getSortLetters());
			} else {
				viewHolder.tv_catalog.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Invite wins when both objects were passed; with neither, a tap does nothing.
					if (shishimol != null) {
						DialogHelper.getConfirmDialog(activity, "确定选择好友邀请围观?", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The friend is read when the dialog is confirmed, using the
								// position captured when this row view was bound.
								TFriends tFriends = friends.get(position);
								Intent intent = new Intent(activity, ChatMessageActivity.class);
								intent.putExtra("toUserIcon", tFriends.getToUserIcon());
								intent.putExtra("toUserName", tFriends.getToUserName());
								intent.putExtra("toUserUuid", tFriends.getToUserUuid());
								intent.putExtra("msgUuid", "");
								intent.putExtra("conversationType", "1");
								if (shishimol != null) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("ShiShiMol", shishimol);
									intent.putExtras(bundle);
								}
								startActivity(intent);
							}
						}).create().show();

					} else if (shishiheaderdetailed != null) {
						DialogHelper.getConfirmDialog(activity, "分享好友进入事事号?", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								TFriends tFriends = friends.get(position);
								Intent intent = new Intent(activity, ChatMessageActivity.class);
								intent.putExtra("toUserIcon", tFriends.getToUserIcon());
								intent.putExtra("toUserName", tFriends.getToUserName());
								intent.putExtra("toUserUuid", tFriends.getToUserUuid());
								intent.putExtra("msgUuid", "");
								intent.putExtra("conversationType", "1");
								if (shishiheaderdetailed != null) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("ShishiHeaderDetailed", shishiheaderdetailed);
									intent.putExtras(bundle);
								}
								startActivity(intent);
							}
						}).create().show();
					}

				}
			});
			return convertView;
		}

		@Override
		public Object[] getSections() {
			// No section array is supplied; the side bar works through getPositionForSection with
			// a char code instead.
			return null;
		}

		/*
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		@Override
		public int getPositionForSection(int sectionIndex) {
			// Linear scan over the sorted list, returning the first index whose sort letter
			// matches, or -1 if none does.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = friends.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
			return -1;
		}

		/*
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		@Override
		public int getSectionForPosition(int position) {
			// Returns the char code of the sort letter, e.g. "#" gives 35, which
			// getPositionForSection compares against.
			return friends.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 提取英文的首字母，非英文字母用#代替。
		 *
		 * @param str
		 * @return
		 */
		private String getAlpha(String str) {
			// Trims, then upper-cases the first character, e.g. " bob" gives "B" and "3x" gives
			// "#"; a blank string fails at substring.
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}

		class ViewHolder {
			TextView tv_catalog;
			ImageView iv_header;
			TextView tv_name;
			TextView tv_phone;
		}
	}
}
