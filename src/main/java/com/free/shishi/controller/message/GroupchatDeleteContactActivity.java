/*
 * Lets the user pick members of an existing group and asks the server to remove them from it. The
 * group uuid and the member array come from the intent, and the current user is added to
 * selectedFriends so that the user's own row can never be picked. Each tap on a row toggles that
 * member. A selected member gets an avatar ImageSpan in the search box, an entry in map keyed by
 * list position, and an entry in both selection lists. The confirm button posts the picked uuids
 * and closes the screen only on success.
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
import com.free.shishi.adapter.message.DeleteMemberAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupchatDeleteContactActivity extends BaseActivity {
    private LinearLayout ll_transpond;
    private RelativeLayout rl_transpond_search;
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

    private DeleteMemberAdapter myAdapter;
    /**
     * Members picked on this screen. Only these uuids are sent for removal.
     */
    private List<TGroupMember> selectFriends=new ArrayList<TGroupMember>();
    /**
     * Holds the same picks plus the current user, who is added in onCreate. It is handed to the
     * adapter and searched by uuid on every tap, so the current user's row always counts as
     * selected.
     */
    private List<TGroupMember> selectedFriends=new ArrayList<TGroupMember>();

    private String toUserUuid;
    List<TGroupMember> friends = null;
    private String from_person_or_group;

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

        // Filled from the intent before initData runs, so list positions follow the order of the
        // array passed in.
        friends = new ArrayList<TGroupMember>(); 

        Intent intent = getIntent();
        toUserUuid = intent.getStringExtra("toUserUuid");
        // The extra must be present, because the loop reads its length without a null check; each
        // element is cast to TGroupMember.
        Object[] cobjs=(Object[]) intent.getSerializableExtra("friends");
        for(int i=0;i<cobjs.length;i++){
            TGroupMember user=(TGroupMember) cobjs[i];
            friends.add(user);
        }


        // Builds a member record for the logged-in user from ShishiConfig, so the uuid check in
        // the click handler treats that row as already selected.
        TGroupMember mine = new TGroupMember();
        TUser user = ShishiConfig.getUser();
        mine.setgNickName(user.getNickName());
        mine.setUserUuid(user.getUuid());
        mine.setUserIcon(user.getIcon());
        mine.setThingNo(user.getThingNo());
        selectedFriends.add(mine);

        initView();
        initData();
    }

    private void initView() {
        ll_transpond = (LinearLayout) findViewById(R.id.ll_transpond);
        cet_transpond = (ClearEditText) findViewById(R.id.cet_transpond);
        mListView = (ListView) findViewById(R.id.list_view_groupchat);
        // 把焦点从顶层View开始依次向子View派发，无法获得焦点的View则无法接 收焦点，从而达到隐藏编辑框
        // 内容和识别光标的目的
        ll_transpond.setFocusableInTouchMode(true);
        // Tapping the outer layout while the search box has focus makes the box unfocusable, which
        // drops its focus and triggers the focus listener below.
        ll_transpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchFocused) {
                    cet_transpond.setFocusable(false);
                }
            }
        });

        rl_transpond_search = (RelativeLayout) findViewById(R.id.rl_transpond_search);
        // Hides the search hint row while the box has focus and shows it again when focus is lost;
        // searchFocused mirrors this state for the click listener above.
        cet_transpond.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
        myAdapter = new DeleteMemberAdapter(activity, friends, selectedFriends);
        mListView.setAdapter(myAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions index friends directly, which holds because the adapter was built on
                // this same list.
                TGroupMember tFriends =  friends.get(position);
                boolean isSelect=false;
                // Matches by uuid, ignoring case, against selectedFriends, which also holds the
                // current user.
                for ( int i =0;i<selectedFriends.size();i++){
              if(selectedFriends.get(i).getUserUuid().equalsIgnoreCase(tFriends.getUserUuid())){
                  isSelect=true;
                  break;
              }
                }

                // map.get returns null for a row without a span, and null is never stored, so the
                // first test is true only when the row has a span; together with isSelect it means
                // the tap deselects.
                if (map.containsValue(map.get(position)) && isSelect)// 包含
                {
                    ImageSpan imageSpan2 = map.get(position);
                    Spanned s = cet_transpond.getText();
                    ImageSpan[] imageSpans = s.getSpans(0, s.length(),
                            ImageSpan.class);
                    for (ImageSpan imageSpan : imageSpans) {
                        if (imageSpan.equals(imageSpan2)) {
                            // The inserted text is " [] " with the span over "[]", so widening by
                            // one on each side also removes the padding spaces; for example, text
                            // inserted at 0 has its span at 1..3, and 0..4 is deleted.
                            int start = s.getSpanStart(imageSpan) - 1;
                            int end = s.getSpanEnd(imageSpan) + 1;
                            Editable editable = cet_transpond.getText();
                            editable.delete(start, end);
                        }
                        map.remove(position);
                    }
                    selectFriends.remove(tFriends);
                    selectedFriends.remove(tFriends);
                    myAdapter.notifyDataSetChanged();
                } else if(!isSelect) {
                    Bitmap bitmap;
                    if (!StringUtils.isEmpty(friends.get(position)
                            .getUserIcon()) && StringUtils.isNetworkFile(friends.get(position)
                            .getUserIcon())) {
                        // Network avatars load synchronously inside the click handler; empty or
                        // non-network icons fall back to default_header.
                        bitmap = ImageLoaderHelper
                                .loadHeaderImageSync(friends.get(position)
                                        .getUserIcon());
                    } else {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_header);
                    }
                    // Every avatar is scaled to 80 by 80 pixels, whatever its source size.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                    ImageSpan imageSpan = new ImageSpan(activity, bitmap);
                    String source = " [] ";
                    SpannableString imgtext = new SpannableString(source);
                    imgtext.getSpanEnd(imageSpan);
                    // The span covers indices 1 to 3 of " [] ", so the avatar replaces the
                    // brackets and leaves one space on either side.
                    imgtext.setSpan(imageSpan, source.indexOf("["),
                            source.indexOf("]") + 1, 0);
                    // 获取光标所在位置
                    int index = cet_transpond.getSelectionStart();
                    Editable edit_text = cet_transpond.getEditableText();
                    // getSelectionStart is -1 when there is no cursor; that case, or a cursor at
                    // the end, appends, and otherwise the avatar goes in at the cursor.
                    if (index < 0 || index >= edit_text.length()) {
                        edit_text.append(imgtext);
                    } else {
                        edit_text.insert(index, imgtext);
                    }
                    // Records the span under this position so that a later tap on the same row can
                    // find it and delete it.
                    map.put(position, imageSpan);
                    selectFriends.add(tFriends);
                    selectedFriends.add(tFriends);
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void nameConverLetter() {
        for (int i = 0; i < friends.size(); i++) {
            TGroupMember friend = friends.get(i);
            String selling = characterParser.getSelling(friend.getgNickName());
            String sortString = selling.length() == 0 ? "#" : selling.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                friend.setSortLetters(sortString.toUpperCase());
            } else {
                friend.setSortLetters("#");
            }
        }
    }
    /**
     * Sends the group uuid and the picked uuids joined by ";" (a and b become "a;b"); with nothing
     * picked, memberUuids is an empty string. Only response code "0" shows the toast, returns
     * RESULT_OK and closes the screen; any other outcome leaves it open.
     */
    public  void submitSelectFriendAction(){

        RequestParams params = new RequestParams();
        params.put("groupUuid", toUserUuid);
        String membersId = "";
        for (  int i=0;i<selectFriends.size();i++){
            if (i == 0) {
                membersId += selectFriends.get(i).getUserUuid();
            } else {
                membersId += ";"
                        + selectFriends.get(i).getUserUuid();
            }
        }
        params.put("memberUuids", membersId);

        HttpClient.post(URL.BASEURL + "/group/removeGroupMembers",params,activity,
                new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj != null && "0".equals(obj.getCode())) {
                            ToastHelper.shortShow(activity,R.string.remove_done);
                            setResult(RESULT_OK);
                            activity.finish();
                        }
                    }
                });

    }

}
