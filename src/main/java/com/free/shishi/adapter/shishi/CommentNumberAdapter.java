/*
 * Binds each ShishiMessageAlert to a recycled comment row. getView inflates listview_commentnumber
 * only for new rows, caches its child views in a ViewHolder stored as the view tag, and passes
 * every row to fillDataToView. That method fills in the commenter's avatar or a default drawable,
 * a display name, a relative time, the comment text and an optional picture. Both image paths in
 * the alert are relative and get preUrl prepended, so setPreUrl has to be called before rows are
 * drawn.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShishiMessageAlert;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class CommentNumberAdapter extends CustomBaseAdapter<ShishiMessageAlert> {
    private Context context;
    /**
     * Base URL joined in front of the avatar and picture paths. It stays null until setPreUrl is
     * called.
     */
    private String preUrl;

    public CommentNumberAdapter(Context context, List<ShishiMessageAlert> list) {
        super(context, list);
        this.context = context;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views looked up once. Recycled rows reuse the tag, so
        // every visible value must be reset in fillDataToView rather than here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listview_commentnumber, null);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_who_dept = (TextView) convertView.findViewById(R.id.tv_who_dept);
            holder.tv_who_content = (TextView) convertView.findViewById(R.id.tv_who_content);
            holder.tv_who_comment = (TextView) convertView.findViewById(R.id.tv_who_comment);
            holder.img_comment_image = (ImageView) convertView.findViewById(R.id.img_comment_image);
            holder.img_friends_icon = (ImageView) convertView.findViewById(R.id.img_friends_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        fillDataToView(position, convertView, holder);
        return convertView;
    }

    private void fillDataToView(final int position, View convertView, final ViewHolder viewHolder) {
        final ShishiMessageAlert alter = getItem(position);
        if (StringUtils.isEmpty(alter.getUserIcon())) {
            viewHolder.img_friends_icon.setImageResource(R.drawable.morentouxiang);
        } else {
            ImageLoaderHelper.displayNetHeaderImage(viewHolder.img_friends_icon, preUrl + alter.getUserIcon());
        }

        // The name falls back from user name to nick name, and to "" when both are empty, so a
        // recycled row never keeps the previous commenter's name.
        String name = "";
        if (!StringUtils.isEmpty(alter.getUserName())) {
            name = alter.getUserName();
        } else if (!StringUtils.isEmpty(alter.getNickName())) {
            name = alter.getNickName();
        }
        viewHolder.tv_who_comment.setText(name);
        viewHolder.tv_comment_time.setText(StringUtils.friendly_time(alter.getCreateDate()));
        viewHolder.tv_who_content.setText(alter.getCommentContent());
        // Visibility is set in both branches because the recycled row may have come from an alert
        // that had a picture.
        if (StringUtils.isEmpty(alter.getDynamicPicUrl())) {
            viewHolder.img_comment_image.setVisibility(View.GONE);
        } else {
            viewHolder.img_comment_image.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayNetHeaderImage(viewHolder.img_comment_image, preUrl + alter.getDynamicPicUrl());
        }

    }

    public class ViewHolder {
        public TextView tv_comment_time;
        public TextView tv_who_dept;
        public TextView tv_who_content;
        public TextView tv_who_comment;
        public ImageView img_comment_image;
        public ImageView img_friends_icon;

    }
}
