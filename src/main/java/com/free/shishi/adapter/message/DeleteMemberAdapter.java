/*
 * Binds group members to rows with a name, an avatar and a checkbox for choosing members. Members
 * already in selectedFriends, matched by userUuid, show a checked and disabled checkbox. The
 * signed-in user's checkbox is hidden when that user is in the list, and all other rows start
 * unchecked. Avatars load only from network paths; otherwise a default image is shown.
 */
package com.free.shishi.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class DeleteMemberAdapter extends BaseAdapter {
    private Context context;
    private List<TGroupMember> list;
    /**
     * Members shown as already chosen; it may be null or empty, in which case every row is bound
     * unchecked.
     */
    List<TGroupMember> selectedFriends;
    private boolean checkBox;

    public DeleteMemberAdapter(Context context, List<TGroupMember> friends, List<TGroupMember> selectedFriends) {
        this.context = context;
        this.list = friends;
        this.selectedFriends = selectedFriends;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_transpond, null);
            holder.tv_transpond_name = (TextView) view.findViewById(R.id.tv_transpond_name);
            holder.cb_transpond_select = (CheckBox) view.findViewById(R.id.cb_transpond_select);
            holder.iv_transpond_icon = (ImageView) view.findViewById(R.id.iv_transpond_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TGroupMember friends = list.get(position);
        // A recycled row may still carry the hidden/disabled state of a previous member
        holder.cb_transpond_select.setVisibility(View.VISIBLE);
        holder.cb_transpond_select.setEnabled(true);
        //checkBox是否要设置不可用
        if (selectedFriends != null && selectedFriends.size() > 0) {
            for (int i = 0; i < selectedFriends.size(); i++) {
                // Example: selectedFriends holds A and B. Binding B unchecks the box at i=0,
                // matches at i=1, then checks and disables it and breaks. Binding C leaves the box
                // unchecked after the last pass.
                if (friends.getUserUuid().equals(selectedFriends.get(i).getUserUuid())) {
                    //判断如果是自己，checkBox隐藏
                    if (friends.getUserUuid().equals(ShishiConfig.getUser().getUuid())) {
                        holder.cb_transpond_select.setVisibility(View.GONE);
                    }
                    holder.cb_transpond_select.setChecked(true);
                    // Disabled, with focus removed, so a member who was already chosen cannot be
                    // unticked from this row.
                    holder.cb_transpond_select.setEnabled(false);
                    holder.cb_transpond_select.setFocusableInTouchMode(false);
                    holder.cb_transpond_select.setFocusable(false);
                    break;
                } else {
                    holder.cb_transpond_select.setChecked(false);
                }
            }
        } else {
            holder.cb_transpond_select.setChecked(false);
        }
        holder.tv_transpond_name.setText(friends.getgNickName());

        //设置头像和网络图片
        if (!StringUtils.isEmpty(friends.getUserIcon()) && StringUtils.isNetworkFile(friends.getUserIcon())) {
            ImageLoaderHelper.displayImage(holder.iv_transpond_icon, friends.getUserIcon());
        } else {
            holder.iv_transpond_icon.setImageResource(R.drawable.default_header);
        }
        return view;
    }

    class ViewHolder {
        CheckBox cb_transpond_select;
        TextView tv_transpond_name;
        ImageView iv_transpond_icon;
    }
}
