/*
 * Builds the find tab: it inflates a layout holding three row views, registers this fragment as
 * their shared click listener, and on a click routes by view id to open either the friends circle
 * screen or the nearby person screen through ActivityUtils.switchTo.
 */
package com.free.shishi.controller.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.controller.find.friendcircle.FriendsCircleActivity;
import com.free.shishi.utils.ActivityUtils;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_friend_circle = null;
    private LinearLayout ll_things_of_side = null;

    private LinearLayout ll_man_of_side = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the returned view is handed back for the
        // fragment host to attach.
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // initView must run after inflation, since it looks up the rows inside this view.
        initView(view);
        return view;

    }

    public void initView(View v) {
        ll_friend_circle = (LinearLayout) v.findViewById(R.id.ll_friend_circle);
        ll_friend_circle.setOnClickListener(this);
        ll_things_of_side = (LinearLayout) v.findViewById(R.id.ll_things_of_side);
        ll_things_of_side.setOnClickListener(FindFragment.this);
        ll_man_of_side = (LinearLayout) v.findViewById(R.id.ll_man_of_side);
        ll_man_of_side.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; any id without a case, including ll_things_of_side,
        // falls to default and does nothing.
        switch (v.getId()) {
            case R.id.ll_friend_circle:
                ActivityUtils.switchTo(activity, FriendsCircleActivity.class);
                break;
            case R.id.ll_man_of_side:
                ActivityUtils.switchTo(activity, NearlyPersonActivity.class);
                break;
            default:
                break;
        }
    }
}
