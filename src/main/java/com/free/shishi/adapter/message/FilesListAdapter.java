/*
 * Renders file entries into listview_files_item rows, each showing an icon, name, size, time and
 * recipient. getCount reports a single row, so only the first list element is ever bound.
 */
package com.free.shishi.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.db.model.TIMFiles;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.List;

public class FilesListAdapter extends CustomBaseAdapter<TIMFiles> {

    public FilesListAdapter(Context context, List<TIMFiles> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // Fixed at one whatever the list size, so the list must hold at least one element or
        // list.get(0) in getView throws IndexOutOfBoundsException.
        return 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A holder is built on every call, but for a recycled view it is replaced by the one kept
        // in the tag, so findViewById runs only once per inflated row.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(mContext, R.layout.listview_files_item, null);
            viewHolder.img_files_icon = (ImageView) view.findViewById(R.id.img_files_icon);
            viewHolder.tv_files_name = (TextView) view.findViewById(R.id.tv_files_name);
            viewHolder.tv_files_size = (TextView) view.findViewById(R.id.tv_files_size);
            viewHolder.tv_files_time = (TextView) view.findViewById(R.id.tv_files_time);
            viewHolder.tv_files_to = (TextView) view.findViewById(R.id.tv_files_to);
            viewHolder.btn_files_download = (Button) view.findViewById(R.id.btn_files_download);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is set on each bind, so a recycled row never keeps text or an icon from an
        // earlier entry.
        ImageLoaderHelper.displayImage(viewHolder.img_files_icon, list.get(position).getIcon());
        viewHolder.tv_files_name.setText(list.get(position).getFilesName());
        viewHolder.tv_files_size.setText(list.get(position).getFilesSize());
        viewHolder.tv_files_time.setText(list.get(position).getFilesTime());
        viewHolder.tv_files_to.setText(list.get(position).getFilesTo());
        return view;
    }

    class ViewHolder {
        public ImageView img_files_icon;
        public TextView tv_files_name;
        public TextView tv_files_size;
        public TextView tv_files_time;
        public TextView tv_files_to;
        public Button btn_files_download;
    }

}
