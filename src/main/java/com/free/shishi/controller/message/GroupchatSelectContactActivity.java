/*
 * Lets the user pick friends from a sorted list and then opens a chat. One pick opens a one-to-one
 * chat directly. Two or more picks first create a group on the server. Tapping a row toggles that
 * friend: selectFriends gains or loses the friend, and an avatar image span is inserted into or
 * deleted from the text box, with map tying each list position to its span. Friends come from a
 * database query that appends to the friends list, assigns sort letters and then sorts it.
 * initView must run before initData, because initData binds the adapter and click listener to
 * mListView.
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
import android.widget.ListView;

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

public class GroupchatSelectContactActivity extends BaseActivity {
    private ClearEditText cet_transpond;
    // 列表位置与已选好友头像标签的对应
    HashMap<Integer, ImageSpan> map = new HashMap<Integer, ImageSpan>();

    public static final String SELECT_ITEM = "select_item";
    public static final String FROM_LABEL = "from_label";
    /** 是否有焦点标志 */
    private boolean searchFocused;
    private ListView mListView;
    private CharacterParser characterParser;
    private PinyinFriends pinyinFriends;

    private StartGroupchatAdapter myAdapter;
    /**
     * Filled in tap order, so the first friend picked comes first in the member ids and in the
     * generated group name.
     */
    private List<TFriends> selectFriends = new ArrayList<TFriends>();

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

        initView();
        initData();
    }

    public void submitSelectFriendAction() {
        // With nothing selected, the user is only shown a toast and stays on this screen.
        if (selectFriends.size() == 0) {
            ToastHelper.shortShow(activity,"请至少选择一个好友");
        } else if (selectFriends.size()==1){
            // A single pick needs no server call: the chat opens with that friend's uuid, name and
            // icon, and this screen closes.
            Intent intent = new Intent(activity, ChatMessageActivity.class);
            intent.putExtra("toUserUuid", selectFriends.get(0).getToUserUuid());
            intent.putExtra("toUserName", selectFriends.get(0).getToUserName());
            intent.putExtra("toUserIcon", selectFriends.get(0).getToUserIcon());
            ActivityUtils.switchTo(activity,intent);
            finish();
        }else {
                RequestParams params = new RequestParams();
                // Ids are joined with ";" and names with "、". For picks A, B and C with uuids a, b
                // and c, this gives "a;b;c" and "A、B、C". The joined names become the new group's
                // name.
                String membersId = "";
                String membersName = "";
                for (  int i=0;i<selectFriends.size();i++){
                    if (i == 0) {
                        membersId += selectFriends.get(i).getToUserUuid();
                        membersName += selectFriends.get(i).getToUserName();
                    } else {
                        membersId += ";"
                                + selectFriends.get(i).getToUserUuid();
                        membersName += "、"
                                + selectFriends.get(i).getToUserName();
                    }
                }
                params.put("groupName", membersName);
                params.put("membersUuid", membersId);
                params.put("createUserUuid", ShishiConfig.getUser().getUuid());
                params.put("groupType", "1");
                params.put("companyUuid", "");
                HttpClient.post(URL.BASEURL + "/group/creatGroup", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult result) {
                        if (result != null) {
                            // Code "0" means the group was created. Group info is refreshed and
                            // the chat opens with the returned groupUuid and groupName. If either
                            // key is missing, the JSONException is only printed and the intent
                            // still launches with the extras set so far. A null result does
                            // nothing at all.
                            if ("0".equals(result.getCode())) {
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
                                // Finishes the create-group screen as well, when its static
                                // reference is set, so both screens close together.
                                if(ContanctsCreateGroupActivity.contanctAty!=null){
                                    ContanctsCreateGroupActivity.contanctAty.finish();
                                }
                                ActivityUtils.switchTo(activity,intent);
                                finish();
                            } else {
                                ToastHelper.shortShow(activity, result.getMsg());
                            }
                        }
                    }
                });
        }
    }

    private void initView() {
        cet_transpond = (ClearEditText) findViewById(R.id.cet_transpond);
        mListView = (ListView) findViewById(R.id.list_view_groupchat);
    }

    private void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinFriends = new PinyinFriends();
        friends = new ArrayList<TFriends>();

        queryAllFriend();

        myAdapter = new StartGroupchatAdapter(activity, friends, selectFriends);
        mListView.setAdapter(myAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TFriends tFriends = friends.get(position);
                // True only when this position already holds a span. For an unselected row,
                // map.get returns null, and containsValue(null) is false because only non-null
                // spans are ever put.
                if (map.containsValue(map.get(position)))// 包含
                {
                    ImageSpan imageSpan2 = map.get(position);
                    Spanned s = cet_transpond.getText();
                    ImageSpan[] imageSpans = s.getSpans(0, s.length(),
                            ImageSpan.class);
                    for (ImageSpan imageSpan : imageSpans) {
                        if (imageSpan.equals(imageSpan2)) {
                            // The span covers only "[]" inside " [] ". Widening the range by one
                            // on each side also deletes the two padding spaces, so the whole
                            // four-character chunk goes.
                            int start = s.getSpanStart(imageSpan) - 1;
                            int end = s.getSpanEnd(imageSpan) + 1;
                            Editable editable = cet_transpond.getText();
                            editable.delete(start, end);
                        }
                    }
                    map.remove(position);
                    // Removes the same TFriends instance that was added from friends at this
                    // position.
                    selectFriends.remove(tFriends);
                    myAdapter.notifyDataSetChanged();
                } else {
                    Bitmap bitmap;
                    // Icons that are network files are loaded synchronously. Otherwise, including
                    // an empty icon, the default header drawable is used.
                    if (!StringUtils.isEmpty(friends.get(position)
                            .getToUserIcon()) && StringUtils.isNetworkFile(friends.get(position)
                            .getToUserIcon())) {
                        bitmap = ImageLoaderHelper
                                .loadImageSync(friends.get(position)
                                        .getToUserIcon());
                    } else {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(),R.drawable.default_header);
                    }
                    // Every avatar is scaled to 80 by 80 pixels so that all spans in the text box
                    // have the same size.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                    ImageSpan imageSpan = new ImageSpan(activity, bitmap);
                    String source = " [] ";
                    SpannableString imgtext = new SpannableString(source);
                    imgtext.getSpanEnd(imageSpan);
                    // "[" is at index 1 and "]" at index 2, so the span covers indices 1 to 3,
                    // leaving one plain space on each side.
                    imgtext.setSpan(imageSpan, source.indexOf("["),
                            source.indexOf("]") + 1, 0);
                    // 获取光标所在位置
                    int index = cet_transpond.getSelectionStart();
                    Editable edit_text = cet_transpond.getEditableText();
                    // A cursor that is missing (negative) or at or past the end appends the
                    // avatar. Any other cursor position inserts it there.
                    if (index < 0 || index >= edit_text.length()) {
                        edit_text.append(imgtext);
                    } else {
                        edit_text.insert(index, imgtext);
                    }
                    // The key is the list position, so it stays valid only while the friends order
                    // stays the same after sorting.
                    map.put(position, imageSpan);
                    selectFriends.add(tFriends);
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @SuppressLint("DefaultLocale")
    private void nameConverLetter() {
        // Each friend gets the upper-cased first letter of the spelling that characterParser
        // returns for the name. Anything other than A to Z, for example a leading digit, becomes
        // "#".
        for (int i = 0; i < friends.size(); i++) {
            TFriends friend = friends.get(i);
            String sortString = characterParser
                    .getSelling(friend.getToUserName()).substring(0, 1)
                    .toUpperCase();
            if (sortString.matches("[A-Z]")) {
                friend.setSortLetters(sortString.toUpperCase());
            } else {
                friend.setSortLetters("#");
            }
        }
    }

    /**
     * Results are appended to the existing friends list rather than replacing it, so the list
     * object given to the adapter is the one that gets filled. Sort letters are set before the
     * sort runs. The adapter is not notified in this callback.
     */
    private void queryAllFriend() {
        TFriendsDao.queryAllFriendOfVerification(
                new DBCallBack<List<TFriends>>() {
                    @Override
                    public void onResult(List<TFriends> obj) {
                        Logs.e("obj" + obj);
                        friends.addAll(obj);
                        nameConverLetter();
                        Collections.sort(friends, pinyinFriends);
                    }
                });

    }
}
