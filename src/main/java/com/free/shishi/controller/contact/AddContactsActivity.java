/*
 * Loads the phone's address book and merges it with the locally stored friend list. Each contact
 * whose phone matches a friend's mobile takes that friend's status and name, the entry matching
 * the signed-in user's mobile is dropped, and pending requests missing from the address book are
 * appended. Every entry then gets a pinyin string and an A–Z or "#" section letter, is sorted with
 * PinyinComparator and is shown through a newly built PhoneContactAdapter, while the side bar
 * jumps between sections. Typing in the search box or pressing send reloads the address book and
 * repeats the merge, keeping only entries whose pinyin or name contains the text.
 */
package com.free.shishi.controller.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.PhoneContactAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.PhoneContactDao;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.PhoneContact;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinComparator;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录
 */
public class AddContactsActivity extends BaseActivity implements TextView.OnEditorActionListener {

	ListView mListView = null;
	PhoneContactAdapter myAdapter = null;
	/**
	 * Each load and each search filter replaces this list rather than clearing it, so an adapter
	 * holds whichever list instance was current when it was built.
	 */
	List<PhoneContact> contacts = new ArrayList<PhoneContact>();
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private ClearEditText ce_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contacts);
		showNav(true, R.string.phone_contact);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		// The friends refresh returns later and runs queryPhoneContact again, so the list is built
		// once from stored friends in initView and once more after the refresh.
		ContactHttpRequest.getAllFriendsRequest(null, new DBCallBack<Object>() {

			@Override
			public void onResult(Object object) {
				//好友请求返回在查询手机通讯录
				queryPhoneContact();
			}
		});
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		ce_search = (ClearEditText) findViewById(R.id.ce_search);
		ce_search.setOnEditorActionListener(this);
		ce_search.addTextChangedListener(watcher);

		mListView.setDividerHeight(0);
		sideBar = (SideBar) findViewById(R.id.sideBar);

		queryPhoneContact();

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection gives -1 when no entry has that letter, and the jump is
				// skipped in that case.
				int position = myAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
	}

	
 /**
  * If reading the phone contacts throws, for example because the contacts permission is denied, a
  * toast asks the user to enable it and finish is called. queryAllFriend still runs afterwards
  * with the existing contacts list.
  */
 public void queryPhoneContact() {
		try {
			getPackageManager();
			contacts=PhoneContactDao.getPhoneContacts(activity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.shortShow(activity, "您禁止了读取联系人权限，请到设置中打开");
			finish();
		}
		queryAllFriend(null);
		
    	
	}
	
	
	private SideBar sideBar;

	/**
	 * 根据名字的拼音设置排序字母
	 */
	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {

		// Upper-cases the first pinyin character, so a pinyin of "zhangsan" gives "Z", while a
		// first character outside A–Z gives "#".
		for (int i = 0; i < contacts.size(); i++) {
			PhoneContact SortModel = contacts.get(i);
			String pinyin = characterParser.getSelling(SortModel.getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				SortModel.setSortLetters(sortString.toUpperCase());
			} else {
				SortModel.setSortLetters("#");
			}
			// The full pinyin is stored so that the search filter in queryAllFriend can match
			// against it.
			SortModel.setPingying(pinyin);
		}

	}

	private void queryAllFriend(final String searchKey) {
		TFriendsDao.queryAllFriend(new DBCallBack<List<TFriends>>() {

			@Override
			public void onResult(List<TFriends> friends) {
				TUser user = ShishiConfig.getUser();
				PhoneContact tempContact = null;
				List<PhoneContact> tempContacts = new ArrayList<PhoneContact>();
				// isExist records whether the current friend's mobile matched any contact, and it
				// is reset to false after each friend.
				boolean isExist = false;
				
				// With no friends, this pass only looks for the user's own entry.
				if (friends == null || friends.size() == 0) {
					for(PhoneContact contact :contacts){
						if (user.getMobile() != null && user.getMobile().equals(contact.getPhone())) {
							tempContact=contact;
						}
					}
				} else {
					for (TFriends friend : friends) {
						for(PhoneContact contact :contacts){
							// On a phone match, the friend's status, requester flag and name
							// overwrite the contact's fields, so the friend-side name replaces the
							// address-book name.
							if (contact.getPhone()!=null&&contact.getPhone().equals(friend.getMobile())) {
								contact.setIsAdopt(friend.getIsAdopt());
								contact.setIsRequester(friend.getIsRequester());
								contact.setName(friend.getToUserName());
								isExist=true;
							}
							if (user.getMobile() != null && user.getMobile().equals(contact.getPhone())) {
								tempContact=contact;
							}
						}
						
						// A friend that matched no contact is added only when its status is
						// wait_for_verification. New entries are collected in tempContacts and
						// appended after the loops.
						if (!isExist && Constants.FriendType.wait_for_verification.equals(friend.getIsAdopt())) {
							PhoneContact tempC=new PhoneContact();
							tempC.setIsAdopt(friend.getIsAdopt());
							tempC.setIsRequester(friend.getIsRequester());
							tempC.setName(friend.getToUserName());
							tempC.setPhone(friend.getMobile());
							tempContacts.add(tempC);
						}
						isExist=false;
					}
				}
				
				// Only the last entry whose phone equals the user's mobile is removed. If no entry
				// matched, tempContact stays null.
				contacts.remove(tempContact);//去除自己
				contacts.addAll(tempContacts);//请求添加的好友
				nameConverLetter();
				
				// Keeps a contact when its pinyin contains the key, otherwise when its name does,
				// using case-sensitive String.contains. For example, the key "zh" keeps a contact
				// with pinyin "zhangsan".
				if (searchKey != null) {
					List<PhoneContact> notSelect = new ArrayList<PhoneContact>();
					for (PhoneContact contact : contacts) {
						String pingyin=contact.getPingying();
						if(pingyin!=null && pingyin.contains(searchKey)){
							notSelect.add(contact);
						}else{
							String name=contact.getName();
							if(name!=null && name.contains(searchKey)){
								notSelect.add(contact);
							} 
						}
					}
					contacts = notSelect;
				}
				// Sorting happens after filtering, and a new adapter is built on every pass with
				// the current search-box text.
				Collections.sort(contacts, pinyinComparator);
				
				myAdapter = new PhoneContactAdapter(contacts, activity);
				mListView.setAdapter(myAdapter);
				myAdapter.setSearchContent(ce_search.getText().toString());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK updates the adapter's add status.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				myAdapter.setIsAddStatus();
				break;
			}
		}
	}

	/**
	 * The address book is re-read because the previous pass may have replaced contacts with a
	 * filtered subset without the user's own entry.
	 */
	public void searchContactsFromPhoneContact(String searchContent) {
		contacts=PhoneContactDao.getPhoneContacts(activity);
		queryAllFriend(searchContent);
	}
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the box triggers no reload, so the last filtered list stays until new text
			// is entered.
			if (!StringUtils.isEmpty(ce_search.getText().toString())) {
				searchContactsFromPhoneContact(ce_search.getText().toString());
			}
		}
	};
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Handles the IME send action and a hardware Enter key-down, and returns true to consume
		// either one.
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			
			if (StringUtils.isEmpty(v.getText().toString())) {
				ToastHelper.shortShow(activity, "请输入手机号或联系人姓名");
			} else {
				searchContactsFromPhoneContact(v.getText().toString());
			}
			return true;
		}
		return false;
	}
}
