/*
 * Shows the friends returned by the focus query in a list ordered by the first letter of each
 * name's spelling, with a side letter bar that jumps to the matching section. onCreate builds the
 * views, and during that queryAllFriend loads the friends from the local database, tags each one
 * with a sort letter and sorts them. onCreate then fires a friends request over HTTP whose result
 * this class does not read.
 */
package com.free.shishi.controller.contact;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.MyFriendsAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.third.sort.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialAttentionActivity extends BaseActivity {

    ListView mListView = null;

    MyFriendsAdapter myAdapter = null;
    /**
     * The adapter is built on this same list instance, so the friends that queryAllFriend adds and
     * sorts are the rows it shows.
     */
    List<TFriends> friends = null;

    private SideBar sideBar;
    private CharacterParser characterParser;
    private PinyinFriends pinyinFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_attention);
        showNav(true, R.string.attention);

        characterParser = CharacterParser.getInstance();
        pinyinFriends = new PinyinFriends();

        initView();

        ContactHttpRequest.getAllFriendsRequest(null, null);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_specialattention);
        mListView.setDividerHeight(0);

        sideBar = (SideBar) findViewById(R.id.sideBar_specialattention);


        friends = new ArrayList<TFriends>();
        queryAllFriend();
        myAdapter = new MyFriendsAdapter(friends, activity);

        mListView.setAdapter(myAdapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to the first row of that section; -1 means
                // no friend has that letter, so the list stays where it is.
                int position = myAdapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });
    }


    @SuppressLint("DefaultLocale")
    private void nameConverLetter() {
        for (int i = 0; i < friends.size(); i++) {
            TFriends tFriends = friends.get(i);
            String pinyin = characterParser.getSelling(tFriends.getToUserName());
            // Only the first character of the spelling counts, and it is upper-cased so that a and
            // A fall into the same section.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // Anything outside A to Z, such as a digit or symbol, goes under "#"; for example a
            // spelling starting with "7" gets "#", and one starting with "z" gets "Z".
            if (sortString.matches("[A-Z]")) {
                tFriends.setSortLetters(sortString.toUpperCase());
            } else {
                tFriends.setSortLetters("#");
            }
        }
    }

    private void queryAllFriend() {
        TFriendsDao.queryAllFriendOfFocus(new DBCallBack<List<TFriends>>() {

            @Override
            public void onResult(List<TFriends> object) {
                // Results are appended, so friends ends up holding whatever it already had plus
                // this query's rows.
                friends.addAll(object);

                nameConverLetter();
                Collections.sort(friends, pinyinFriends);
            }

        });
    }

}
