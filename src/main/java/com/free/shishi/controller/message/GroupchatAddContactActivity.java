/*
 * Lets the user choose friends either to start a new group from a one-to-one chat (flag "1") or to
 * add members to an existing group (any other flag). Friends are loaded from the local database,
 * given pinyin sort letters and sorted into the shared friends list that the adapter displays.
 * Each tap toggles a selection: it adds or removes an 80x80 avatar ImageSpan in the search field
 * and updates two lists. selectFriends holds only the picks made on this screen and is what gets
 * sent to the server. selectedFriends starts with the friends passed in and drives both the
 * adapter's checked state and the toggle test. The right nav button then calls createGroup or
 * addMember, depending on the flag.
 */
package com.free.shishi.controller.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.StartGroupchatAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.add.ContanctsCreateGroupActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GroupchatAddContactActivity extends BaseActivity {
    private ListView mListView;
    TFriends user;
    /**
     * Keyed by the list position of the tapped friend, it keeps that friend's avatar span so a
     * second tap can find and delete it from the search field.
     */
    HashMap<Integer, ImageSpan> map = new HashMap<>();
    /**
     * Only friends tapped on this screen are added here, and createGroup and addMember send only
     * this list.
     */
    private List<TFriends> selectFriends = new ArrayList<TFriends>();// 待邀请的好友
    /**
     * Seeded from the "friends" extra and also given every new pick; the adapter reads it to mark
     * rows, and taps check it to decide add or remove.
     */
    private List<TFriends> selectedFriends = new ArrayList<>();// 导入已经选中的好友
    private String toUserUuid; // 导入已经存在的群组uuid
    private StartGroupchatAdapter myAdapter;
    private LinearLayout ll_transpond;
    private RelativeLayout rl_transpond_search;
    private ClearEditText cet_transpond;
    /**
     * Kept in step with the search field's focus by its focus listener.
     */
    private boolean searchFocused;
    public static final String FROM_LABEL = "from_label";
    public static final String SELECT_ITEM = "select_item";
    private String from_person_or_group;
    private CharacterParser characterParser;
    private PinyinFriends pinyinFriends;
    /**
     * Filled by queryAllFriend; list positions from click events index straight into it.
     */
    List<TFriends> friends = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_select_contact);

        showNavRightTv(true, true, R.string.select_contacts, R.string.lable_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitSelectFriendAction();
            }
        });
        nav_title.setEnabled(false);
        Intent intent = this.getIntent();

        toUserUuid = intent.getStringExtra("toUserUuid");
        from_person_or_group = intent.getStringExtra("flag");
        // Every friend passed in this extra starts as already selected.
        Object[] cobjs = (Object[]) intent.getSerializableExtra("friends");
        for (int i = 0; i < cobjs.length; i++) {
            TFriends user = (TFriends) cobjs[i];
            selectedFriends.add(user);
        }
        // In the one-to-one case, the first friend passed in is kept in user so that createGroup
        // can add them to the new group.
        if (from_person_or_group.equals("1")) {
            user = (TFriends) cobjs[0];
        }
        initView();
        initData();
    }

    private void initView() {
        ll_transpond = (LinearLayout) findViewById(R.id.ll_transpond);
        cet_transpond = (ClearEditText) findViewById(R.id.cet_transpond);
        mListView = (ListView) findViewById(R.id.list_view_groupchat);
        // Letting the container take focus on touch is what allows a tap outside the search field
        // to take focus away from it.
        ll_transpond.setFocusableInTouchMode(true);
        ll_transpond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (searchFocused) {
                    cet_transpond.setFocusable(false);
                }
            }
        });

        rl_transpond_search = (RelativeLayout) findViewById(R.id.rl_transpond_search);
        cet_transpond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The rl_transpond_search view is hidden while the field has focus and shown again
                // once focus leaves.
                if (hasFocus) {
                    searchFocused = true;
                    rl_transpond_search.setVisibility(View.GONE);
                } else {
                    searchFocused = false;
                    rl_transpond_search.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinFriends = new PinyinFriends();
        friends = new ArrayList<TFriends>();
        // The adapter gets the same friends list object, so whatever the database callback adds to
        // it is what the list shows.
        queryAllFriend();
        myAdapter = new StartGroupchatAdapter(activity, friends, selectedFriends);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TFriends tFriends = friends.get(position);
                boolean isSelect=false;
                // A friend counts as selected if any entry in selectedFriends has the same
                // toUserUuid, compared without regard to case.
                for(int i=0;i<selectedFriends.size();i++){
                    if (selectedFriends.get(i).getToUserUuid().equalsIgnoreCase(tFriends.getToUserUuid())) {
                        isSelect = true;
                        break;
                    }
                    
                }
                // Removal happens only when this position has an avatar span in map and the friend
                // is selected. Friends preselected through the intent have no span, so they skip
                // this branch, and because isSelect is true they also skip the add branch, which
                // means tapping them changes nothing.
                if (map.containsValue(map.get(position)) && isSelect) { // 判断当前item是否已选中
                    ImageSpan imageSpan2 = map.get(position); // 如果有就获取ImageSpan对象保留到imageSpan2中
                    Spanned s = cet_transpond.getText();
                    ImageSpan[] imageSpans = s.getSpans(0, s.length(), ImageSpan.class);
                    for (ImageSpan span : imageSpans) {
                        if (span.equals(imageSpan2)) {
                            // Widening the range by one on each side also deletes the spaces
                            // around "[]". For example, a span on "[]" at 1..3 in " [] " deletes
                            // 0..4, the whole four-character chunk.
                            int start = s.getSpanStart(span) - 1;
                            int end = s.getSpanEnd(span) + 1;
                            Editable editable = cet_transpond.getText();
                            editable.delete(start, end);
                        }
                        map.remove(position); // 删除map中对应项
                    }
                    // Both removals match by TFriends equality on the object taken from friends.
                    selectFriends.remove(tFriends);
                    selectedFriends.remove(tFriends);
                    myAdapter.notifyDataSetChanged();
                    return;
                }
                
                if (!isSelect) { // 如果不包含才添加
                    // 获取头像图片
                    Bitmap bitmap = null;

                    // A network icon URL is loaded synchronously through ImageLoaderHelper; an
                    // empty or non-network icon falls back to the default_header drawable.
                    if (!StringUtils.isEmpty(friends.get(position).getToUserIcon())
                            && StringUtils.isNetworkFile(friends.get(position).getToUserIcon())) {
                        bitmap = ImageLoaderHelper.loadImageSync(friends.get(position).getToUserIcon());
                    } else {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_header);
                    }
                    // Every avatar is scaled to 80x80 pixels so that all chips in the field are
                    // the same size.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                    ImageSpan imageSpan = new ImageSpan(activity, bitmap);// 使用上面获取的图片生成ImageSpan对象

                    // The span covers "[]" at indexes 1 to 3, and the outer spaces keep
                    // neighbouring avatars apart, which is why removal trims one character on each
                    // side.
                    String source = " [] ";

                    SpannableString imgtext = new SpannableString(source);
                    imgtext.getSpanEnd(imageSpan);
                    // 把ImageSpan放在"[]"的位置上
                    imgtext.setSpan(imageSpan, source.indexOf("["), source.indexOf("]") + 1, 0);

                    int index = cet_transpond.getSelectionStart(); // 获取当前光标位置
                    Editable edit_text = cet_transpond.getEditableText();
                    // When the cursor is missing or at the very end, the avatar is appended;
                    // otherwise it is inserted at the cursor.
                    if (index < 0 || index >= edit_text.length()) {
                        edit_text.append(imgtext); // 光标获取失败就把头像图片放在文本后面
                    } else {
                        edit_text.insert(index, imgtext);// 在光标处插入头像图片
                    }
                    // Storing the span under this position is what lets the removal branch find it
                    // on the next tap.
                    map.put(position, imageSpan);
                    selectFriends.add(friends.get(position));
                    selectedFriends.add(friends.get(position));
                    myAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    @SuppressLint("DefaultLocale")
    private void nameConverLetter() {
        for (int i = 0; i < friends.size(); i++) {
            TFriends friend = friends.get(i);
            String selling = characterParser.getSelling(friend.getToUserName());
            // The friend's sort letter comes from the first character of the pinyin spelling of
            // toUserName, upper-cased.
            String sortString = selling.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
                friend.setSortLetters(sortString.toUpperCase());
            } else {
                friend.setSortLetters("#");
            }
        }
    }

    private void queryAllFriend() {
        TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {

            @Override
            public void onResult(List<TFriends> obj) {
                Logs.e("obj" + obj);
                // Letters must be assigned before sorting, because the pinyinFriends comparator
                // orders the list by them.
                friends.addAll(obj);
                nameConverLetter();
                Collections.sort(friends, pinyinFriends);

            }
        });
    }
    
    /**
     * 完成选择
     */
    public void submitSelectFriendAction() {
        // This uses the same flag that onCreate read: "1" creates a new group, and anything else
        // adds members to toUserUuid.
        if (from_person_or_group.equals("1")) {
            createGroup();
        } else {
            addMember();
        }

    }

    /**
     * 创建群组
     */
    public void createGroup() {
        // The one-to-one partner is appended to the picks, so they become a member of the new
        // group.
        selectFriends.add(user);
        if (selectFriends.size() != 0) {
            RequestParams params = new RequestParams();
            String membersId = "";
            String membersName = "";
            // For example, picks Li then Wang give membersId "uuidLi;uuidWang" and the group name
            // "Li、Wang".
            for (int i = 0; i < selectFriends.size(); i++) {
                if (i == 0) {
                    membersId = membersId + selectFriends.get(i).getToUserUuid();
                    membersName = membersName + selectFriends.get(i).getToUserName();
                } else {
                    membersId = membersId + ";" + selectFriends.get(i).getToUserUuid();
                    membersName = membersName + "、" + selectFriends.get(i).getToUserName();
                }
            }
            params.put("groupName", membersName);
            params.put("membersUuid", membersId);
            params.put("createUserUuid", ShishiConfig.getUser().getUuid());
            // The request marks the group type as "1" and sends an empty companyUuid.
            params.put("groupType", "1");
            params.put("companyUuid", "");
            HttpClient.post(URL.BASEURL + "/group/creatGroup", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

                @Override
                public void handMessage(ResponseResult result) {
                    if (result != null) {
                        if ("0".equals(result.getCode())) {
                            // On success the group info is fetched again, and ChatMessageActivity
                            // is opened with the groupUuid and groupName taken from the result
                            // JSON, using conversationType and mesType "3".
                            ContactHttpRequest.getMyGroupInfoRequest(activity, null);
                            Intent intent = new Intent(activity, ChatMessageActivity.class);
                            try {
                                intent.putExtra("toUserUuid", result.getResult().getString("groupUuid"));
                                intent.putExtra("toUserName", result.getResult().getString("groupName"));
                                intent.putExtra("toUserIcon", "");
                                intent.putExtra("msgUuid", "");
                                intent.putExtra("conversationType", "3");
                                intent.putExtra("mesType", "3");
                                intent.putExtra("companyUuid", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Closes the contacts create-group screen through its static
                            // reference, but only if that reference is set.
                            if (ContanctsCreateGroupActivity.contanctAty != null) {
                                ContanctsCreateGroupActivity.contanctAty.finish();
                            }
                            ActivityUtils.switchTo(activity, intent);

                            GroupchatAddContactActivity.this.finish();
                        } else {
                            ToastHelper.shortShow(activity, result.getMsg());
                        }

                    }

                }
            });
        } else {
            ToastHelper.shortShow(activity, "请至少选择一个好友");
        }
    }

    /**
     * 添加群成员
     */
    public void addMember() {
        RequestParams params = new RequestParams();
        params.put("groupUuid", toUserUuid);
        String membersId = "";
        // Only the new picks are joined with ";", so friends passed in as already selected are not
        // sent again.
        for (int i = 0; i < selectFriends.size(); i++) {
            if (i == 0) {
                membersId = membersId + selectFriends.get(i).getToUserUuid();
            } else {
                membersId = membersId + ";" + selectFriends.get(i).getToUserUuid();
            }
        }
        params.put("memberUuids", membersId);

        HttpClient.post(URL.BASEURL + "/group/addGroupMembers", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    // Only code "0" shows a toast and returns RESULT_OK; any other code or a null
                    // result leaves the screen open with no message.
                    if ("0".equals(obj.getCode())) {
                        ToastHelper.shortShow(activity, "添加成功");
                        GroupchatAddContactActivity.this.setResult(RESULT_OK);
                        activity.finish();
                    }

                }
            }

        });
    }

}
