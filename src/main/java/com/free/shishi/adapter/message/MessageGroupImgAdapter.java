/*
 * Fills a grid with one cell per group member plus a trailing add cell. getCount reports one more
 * than the list size, and getView treats the position equal to the list size as that extra cell,
 * showing the add drawable with an empty name. Every other position loads the member's image URL
 * through ImageLoaderHelper and shows the friend name. Recycled cells carry their ViewHolder as
 * the view tag.
 */
package com.free.shishi.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.MessageGroupImg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MessageGroupImgAdapter extends CustomBaseAdapter<MessageGroupImg> {

    Context context;

    public MessageGroupImgAdapter(Context context,
                                  List<MessageGroupImg> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell: with three members the grid shows four cells, and
        // position 3 is the add button.
        return list.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(context));
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.gridview_im_group_img, null);
            viewHolder.img_friend_pic = (ImageView) convertView
                    .findViewById(R.id.img_friend_pic);
            viewHolder.tv_friend_name = (TextView) convertView
                    .findViewById(R.id.tv_friend_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position == list.size()) {
            // A recycled cell may still have a member image loading into it; cancelling that task
            // and clearing the drawable keeps the add background from being covered.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_friend_pic);
            viewHolder.img_friend_pic.setImageDrawable(null);
            viewHolder.img_friend_pic.setBackgroundResource(R.drawable.add);
            viewHolder.tv_friend_name.setText("");
        } else {

            ImageLoaderHelper.displayImage(
                    viewHolder.img_friend_pic,
                    list.get(position).getImgUrl());
            viewHolder.tv_friend_name.setText(list.get(position).getFriendName());
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView img_friend_pic;
        public TextView tv_friend_name;
    }
}
