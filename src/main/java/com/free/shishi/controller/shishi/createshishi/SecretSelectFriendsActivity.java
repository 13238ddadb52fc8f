/*
 * Lists the user's friends from the local database with a checkbox for each, toggled by tapping
 * the row. On confirm it returns the uuids of the ticked friends as one string in the
 * privacyMembers extra. The tick state lives in each TFriends object's isChecked field, which the
 * item listener flips and the adapter reads on every bind. The adapter is created only when the
 * database callback delivers the friends.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友
 *
 */
public class SecretSelectFriendsActivity extends BaseCompanyActivity {

	/**
	 * Null until queryAllFriend's callback runs; item clicks only arrive after that, since the
	 * list has no rows before then.
	 */
	private SecretSelectFriendsAdapter adapter;

	private List<TFriends> friends = new ArrayList<TFriends>();

	private ListView list_view;

	private CheckBox cb;
	ArrayList<String> selectList = new ArrayList<String>();

	@Override
	protected int getLayoutResId() {
		return R.layout.secret_select_friends;
	}

	@Override
	protected void initView() {
		list_view = (ListView) findViewById(R.id.list_view);

	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.select_friend, R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//选中的朋友
				for (int i = 0; i < friends.size(); i++) {
					if (friends.get(i).getIsChecked().equals("1")) {
						selectList.add(friends.get(i).getToUserUuid());
					}
				}
				String[] usersUuids = new String[selectList.size()];
				for (int i = 0; i < selectList.size(); i++) {
					usersUuids[i] = selectList.get(i);

				}
				String string = splitArray(usersUuids);
				Intent data = new Intent();
				data.putExtra("privacyMembers", string);
				setResult(RESULT_OK, data);
				finish();

			}
		});

	}

	@Override
	protected void initListener() {
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the stored flag rather than the checkbox, then redraws so that getView
				// shows the new state.
				TFriends temp = friends.get(position);
				if (temp.getIsChecked().equals("1")) {
					temp.setIsChecked("0");
				} else {
					temp.setIsChecked("1");
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void initData() {
		// Its result is not used here; the list shown comes from the local query below.
		ContactHttpRequest.getAllFriendsRequest(null, null);
		queryAllFriend();
	}

	private void queryAllFriend() {
		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {

			@Override
			public void onResult(List<TFriends> object) {
				// Appends to friends, which the adapter shares, so row clicks and the confirm loop
				// work on the same objects.
				friends.addAll(object);
				adapter = new SecretSelectFriendsAdapter(activity, friends);
				list_view.setAdapter(adapter);
			}
		});

	}

	class SecretSelectFriendsAdapter extends ShishiBaseAdapter<TFriends> {

		public SecretSelectFriendsAdapter(Context context, List<TFriends> objects) {
			super(context, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SecretSelectFriendsAdapter.ViewHolder holder;
			if (convertView == null) {
				holder = new SecretSelectFriendsAdapter.ViewHolder();
				convertView = View.inflate(activity, R.layout.include_icon_textview, null);

				holder.cb_friend_select = (CheckBox) convertView.findViewById(R.id.cb);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_title_content = (TextView) convertView.findViewById(R.id.tv_title_content);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

				convertView.setTag(holder);
			} else
				holder = (SecretSelectFriendsAdapter.ViewHolder) convertView.getTag();

			TFriends temp = list.get(position);
			// The checkbox is made non-focusable and non-clickable so that taps reach the list's
			// item listener instead of toggling the box directly.
			holder.cb_friend_select.setVisibility(View.VISIBLE);
			holder.cb_friend_select.setFocusable(false);
			holder.cb_friend_select.setFocusableInTouchMode(false);
			holder.cb_friend_select.setClickable(false);
			// Set on every bind, because a recycled row still shows the previous friend's tick.
			if (temp.getIsChecked().equals("1")) {
				holder.cb_friend_select.setChecked(true);
			} else {
				holder.cb_friend_select.setChecked(false);
			}
			holder.tv_title.setText(temp.getToUserName());
			holder.tv_title_content.setText(temp.getMobile());
			ImageLoaderHelper.displayImage(holder.iv_icon, temp.getToUserIcon());

			return convertView;
		}

		class ViewHolder {
			CheckBox cb_friend_select;
			TextView tv_friend_name;
			ImageView iv_friend_icon;
			public TextView tv_title;
			public TextView tv_title_content;
			public ImageView iv_icon;
		}
	}

}
