/*
 * Shows a list of ShiShiMol items as grid cells. Based on each item's content type, a cell shows
 * either a loaded image or an icon-and-title panel: a voice duration, a video thumbnail, a file
 * name with its file-type icon, or a form name. Each cell's delete icon removes the item from the
 * list and passes the change to the hosting AddDynamicActivity or SendDynamicActivity. Clicking a
 * video cell's container opens VideoPlayActivity. The context must be a BaseActivity, because both
 * the delete path and the video click cast it. A video item's relative URL holds a thumbnail part
 * and a video part separated by ";", and each part is appended to the enclosure URL.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.Constants;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.find.SendDynamicActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;

import java.io.File;
import java.util.List;

public class GridDynamicAdapter extends ShishiBaseAdapter<ShiShiMol> {
    /**
     * The same object the base class keeps as mContext. It is used for the video intent and the
     * download store path.
     */
    Context context;
    public GridDynamicAdapter(Context context, List<ShiShiMol> list) {
        super(context, list);
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_griddynamic, null);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_detele);
            holder.iv_icon_img = (ImageView) convertView.findViewById(R.id.iv_icon_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.rl_no_img = (RelativeLayout) convertView.findViewById(R.id.rl_no_img);
            holder.rl_contanier =  convertView.findViewById(R.id.rl_contanier);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShiShiMol shiShiMol = list.get(position);
        // Every bind first restores the image-only state, and then each non-image branch switches
        // to the icon-and-title panel. This stops a recycled cell from keeping the previous item's
        // layout.
        holder.rl_no_img.setVisibility(View.GONE);
        holder.iv_icon_img.setVisibility(View.VISIBLE);
        String type = shiShiMol.getContentType();
        if (TextUtils.equals(type, Constants.ContentType.image)) {
            ImageLoaderHelper.displayImage(holder.iv_icon_img, shiShiMol.getAvatarPictureUrl());
        } else if (TextUtils.equals(type, Constants.ContentType.voice)) {
            holder.rl_no_img.setVisibility(View.VISIBLE);
            holder.iv_icon_img.setVisibility(View.GONE);
            holder.tv_title.setText(shiShiMol.getVoiceTime());
            holder.iv_icon.setImageResource(R.drawable.sound_choose);
        } else if (TextUtils.equals(type, Constants.ContentType.video)) {
            holder.rl_no_img.setVisibility(View.VISIBLE);
            holder.iv_icon_img.setVisibility(View.GONE);
            holder.tv_title.setText("");
            // The relative URL is split on ";". With exactly two parts, the first is the
            // thumbnail: for example "a.jpg;a.mp4" loads the enclosure URL plus "a.jpg". Any other
            // shape, or a null URL, falls back to the default video drawable.
            String videoPath = shiShiMol.getRelativeUrl();
            if(videoPath != null){
                String [] paths = videoPath.split(";");
                if(paths.length == 2){
                    ImageLoaderHelper.displayImage(holder.iv_icon,shiShiMol.getEnclosureUrl()+paths[0]);
                }else{
                    holder.iv_icon.setImageResource(R.drawable.vide);
                }
            }else{
                holder.iv_icon.setImageResource(R.drawable.vide);
            }

        } else if (TextUtils.equals(type, Constants.ContentType.attachment)) {
            holder.rl_no_img.setVisibility(View.VISIBLE);
            holder.iv_icon_img.setVisibility(View.GONE);
            // The icon is chosen from the extension of the local file path. Only txt and word
            // types set iv_icon here; other types leave whatever the view already showed.
            File file = new File(shiShiMol.getFilePath());
            holder.tv_title.setText(shiShiMol.getFileName());
            String fileType = FileUtils.getFileType(file.getName());
            if (Constants.FileType.txt.equals(fileType)) {
                holder.iv_icon.setImageResource(R.drawable.file_txt);
            } else if (Constants.FileType.word.equals(fileType)) {
                holder.iv_icon.setImageResource(R.drawable.file_word);
            }
        } else if(TextUtils.equals(type, Constants.ContentType.dynamicWork)){
            holder.rl_no_img.setVisibility(View.VISIBLE);
            holder.iv_icon_img.setVisibility(View.GONE);
            holder.tv_title.setText(shiShiMol.getWtName());
            holder.iv_icon.setImageResource(R.drawable.form_press);
        } else if (TextUtils.equals(type, Constants.ContentType.video)) {
            holder.rl_no_img.setVisibility(View.VISIBLE);
            holder.iv_icon_img.setVisibility(View.GONE);
            File file = new File(shiShiMol.getEnclosureUrl());
            final String fileSize = FileUtils.getFileSize(file);
            Logs.e("文件大小"+fileSize);
            final  String storePath = FileUtils.getPathFromUrl(context, shiShiMol.getVoice(), 2);
            final ViewHolder holder1 = holder;
            FileDownloadRequst.downloadAttachmentFile(shiShiMol.getVoice(), new HttpHelper.HttpListener<String>() {
                @Override
                public void handMessage(String obj) {
                    holder1.tv_title.setText(FileDownloadRequst.getDuration(storePath,context)+"秒"+":"+fileSize);
                }
            }, storePath);
            holder.iv_icon.setImageResource(R.drawable.form_press);
        }
        // A final copy lets the click listener reach this cell's delete icon.
        final ViewHolder holder1 = holder;
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is removed from the list before removeData runs, so the host's
                // setHomeViewShow receives the already shortened list.
                list.remove(shiShiMol);
                removeData(shiShiMol, holder1.iv_delete);
                notifyDataSetChanged();
            }
        });
        holder.rl_contanier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only video cells react to a container click. The second ";" part, joined to the
                // enclosure URL, is passed as the "filePath" extra to VideoPlayActivity. A null or
                // malformed path shows a toast instead.
                if(TextUtils.equals(shiShiMol.getContentType(), Constants.ContentType.video)){
                    String videoPath = shiShiMol.getRelativeUrl();
                    if(videoPath != null){
                        String [] paths = videoPath.split(";");
                        if(paths.length == 2){
                            Intent intent = new Intent((BaseActivity)context,VideoPlayActivity.class);
                            intent.putExtra("filePath", shiShiMol.getEnclosureUrl()+paths[1]);
                            ActivityUtils.switchTo((BaseActivity)context, intent);
                        }else{
                            ToastHelper.shortShow(mContext,"视频获取失败");
                        }
                    }else{
                        ToastHelper.shortShow(mContext,"视频获取失败");
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * Dispatches on the host activity's concrete type. switchPhoto receives the item's relative
     * URL and the delete icon, and setHomeViewShow receives the current list. Other BaseActivity
     * types only get the refresh.
     */
    protected  void removeData( ShiShiMol shiShiMol, ImageView iv_delete) {
        BaseActivity activity = (BaseActivity) mContext;
        if (activity instanceof AddDynamicActivity) {
            AddDynamicActivity a = (AddDynamicActivity) activity;
            a.switchPhoto(shiShiMol.getRelativeUrl(), iv_delete);
            a.setHomeViewShow(list);
        } else if (activity instanceof SendDynamicActivity) {
            SendDynamicActivity a = (SendDynamicActivity) activity;
            a.switchPhoto(shiShiMol.getRelativeUrl(), iv_delete);
            a.setHomeViewShow(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the cell's child views in the view tag; rl_contanier is the click target for video
     * playback.
     */
    class ViewHolder {
        ImageView iv_delete;
        public ImageView iv_icon;
        public ImageView iv_icon_img;
        public TextView tv_title;
        public RelativeLayout rl_no_img;
        public View  rl_contanier;
    }
}
