/*
 * Binds a list of ShiShiMol posts to rows of R.layout.listview_personal_dynamic. getView reuses
 * each row through a ViewHolder, fills the text, month, day and position fields, then passes the
 * item to setImg. setImg splits the comma-separated enclosure names and sorts them by extension
 * into image, document, video and audio lists. It then picks one of showVideo, showAudio,
 * showFile, setAttachment or setImageView to fill either the thumbnail grid iv_1 to iv_4 or the
 * single-attachment area rl_video. Audio and single-file rows start downloads through
 * FileDownloadRequst to a local path built by FileUtils.getPathFromUrl.
 */
package com.free.shishi.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.RecorderManager;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter where each row shows one post; the backing list and the item at a position come from the
 * ShishiBaseAdapter superclass.
 */
public class PersonalDynamicAdapter extends ShishiBaseAdapter<ShiShiMol> {
    private Context context;
    /**
     * URL prefix joined to each enclosure name in setImg, and to the second part of a video entry
     * in showVideo, e.g. prefix plus "a.jpg".
     */
    private String mPreUrl;

    public PersonalDynamicAdapter(Context context, List<ShiShiMol> list, String mPreUrl) {
        super(context, list);
        this.context = context;
            this.mPreUrl = mPreUrl;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated and its views are looked up once. A recycled row gets its holder
        // back from the tag, so each field below is set or hidden on every bind; otherwise an
        // earlier item's data would stay visible.
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.listview_personal_dynamic, null);
            findvByid(view, vh);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        ShiShiMol shiShiMol = list.get(position);
        //动态内容
        if (!StringUtils.isStrongEmpty(shiShiMol.getDyTextContent())) {
            vh.tv_content.setVisibility(View.VISIBLE);
            vh.tv_content.setText(shiShiMol.getDyTextContent());
        } else {
            vh.tv_content.setVisibility(View.GONE);
        }
        //设置月份
        if (!StringUtils.isStrongEmpty(shiShiMol.getCreateDate())) {
            vh.tv_dynamic_month.setVisibility(View.VISIBLE);
            // createDate is a string of epoch milliseconds, passed through StringUtils.toLong into
            // Date. It is formatted as yyyy-MM-dd, and DateUtils.formatToMonth builds the month
            // label from that date string.
            String time = DateUtils.getFormatDateTime(new Date(StringUtils.toLong(shiShiMol.getCreateDate())), "yyyy-MM-dd");
            String month = DateUtils.formatToMonth(time);
            vh.tv_dynamic_month.setText(month);
        } else {
            vh.tv_dynamic_month.setVisibility(View.GONE);
        }
        //设置日
        if (!StringUtils.isStrongEmpty(shiShiMol.getCreateDate())) {
            vh.tv_dynamic_day.setVisibility(View.VISIBLE);
            // Same timestamp with pattern dd, giving a two-digit day, e.g. 05 for the fifth of the
            // month.
            String day = DateUtils.getFormatDateTime(new Date(StringUtils.toLong(shiShiMol.getCreateDate())), "dd");
            vh.tv_dynamic_day.setText(day);
        } else {
            vh.tv_dynamic_day.setVisibility(View.GONE);
        }
        //设置位置
        if (!StringUtils.isStrongEmpty(shiShiMol.getPosition())) {
            vh.tv_dynamic_position.setVisibility(View.VISIBLE);
            vh.tv_dynamic_position.setText(shiShiMol.getPosition());
        } else {
            vh.tv_dynamic_position.setVisibility(View.GONE);
        }
        // Attachments are bound last, and setImg sets the visibility of every media container it
        // uses for this item.
        setImg(shiShiMol, vh, position);
        return view;
    }

    /**
     * Caches the views the binders use so each later bind of this row avoids findViewById.
     */
    private void findvByid(View view, ViewHolder vh) {
        vh.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
        vh.ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
        vh.tv_pic_content = (TextView) view.findViewById(R.id.tv_pic_content);
        vh.iv_start_pic = (ImageView) view.findViewById(R.id.iv_start_pic);
        vh.img_video_screen = (ImageView) view.findViewById(R.id.img_video_screen);
        vh.rl = (RelativeLayout) view.findViewById(R.id.rl);
        vh.ll_img3_4 = (LinearLayout) view.findViewById(R.id.ll_img3_4);
        vh.iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        vh.iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        vh.iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        vh.iv_4 = (ImageView) view.findViewById(R.id.iv_4);
        vh.tv_content = (TextView) view.findViewById(R.id.tv_content);
        vh.tv_count = (TextView) view.findViewById(R.id.tv_count);
        vh.tv_dynamic_month = (TextView) view.findViewById(R.id.tv_dynamic_month);
        vh.tv_dynamic_day = (TextView) view.findViewById(R.id.tv_dynamic_day);
        vh.tv_dynamic_position = (TextView) view.findViewById(R.id.tv_dynamic_position);
    }

    private void setImg(ShiShiMol shiShiMol, ViewHolder vh, int position) {

        // The lists are built fresh on every call and passed down to the chosen display method, so
        // nothing is shared between rows here.
        ArrayList<String> filePaths = new ArrayList<>();
        final ArrayList<String> mImgPath = new ArrayList<>();
        ArrayList<String> mVideoPath = new ArrayList<>();
        ArrayList<String> mRecordPath = new ArrayList<>();
        ArrayList<String> mFilePath = new ArrayList<>();
        String urls = shiShiMol.getEnclosureUrl();
        if (!StringUtils.isStrongEmpty(urls)) {
            // Entries are separated by commas. A video entry itself holds "thumbnail;video", so
            // the prefix is added only in front of the thumbnail part at this point.
            String[] strings = urls.split(",");
            filePaths.clear();
            for (int i = 0; i < strings.length; i++) {
                filePaths.add(mPreUrl + strings[i]);
            }
            mImgPath.clear();
            mFilePath.clear();
            mVideoPath.clear();
            mRecordPath.clear();
            for (int i = 0; i < filePaths.size(); i++) {

                String imgPath = filePaths.get(i);
                // The extension is taken from the last dot and includes the dot. For "t.jpg;v.mp4"
                // it is ".mp4", so the whole entry goes to the video list. Only .doc and .docx are
                // compared case-insensitively; the others must match exactly. Names matching no
                // branch are dropped.
                String fileType = imgPath.substring(imgPath.lastIndexOf("."), imgPath.length());
                if (StringUtils.isImgUrl(fileType)) {
                    mImgPath.add(imgPath);
                } else if (TextUtils.equals(".txt", fileType)) {
                    mFilePath.add(imgPath);
                } else if (".doc".equals(fileType.toLowerCase())
                        || ".docx".equals(fileType.toLowerCase())) {
                    mFilePath.add(imgPath);
                } else if (TextUtils.equals(".pdf", fileType)) {
                    mFilePath.add(imgPath);
                } else if (TextUtils.equals(".xlsx", fileType)) {
                    mFilePath.add(imgPath);
                } else if (TextUtils.equals(".mp4", fileType)) {
                    mVideoPath.add(imgPath);
                } else if (TextUtils.equals(".amr", fileType)) {
                    mRecordPath.add(imgPath);
                }
            }
        }
        // Any image switches the row to the grid: ll_image is shown, rl_video is hidden and the
        // count label gives the number of images. Other attachment kinds are then drawn into spare
        // grid slots by setImageView.
        if (mImgPath != null && mImgPath.size() > 0) {
            vh.tv_count.setVisibility(View.VISIBLE);
            vh.rl.setVisibility(View.VISIBLE);
            vh.ll_image.setVisibility(View.VISIBLE);
            vh.rl_video.setVisibility(View.GONE);
            vh.tv_count.setText("共" + String.valueOf(mImgPath.size()) + "张");
            setImageView(vh, mImgPath, position, mFilePath, mVideoPath, mRecordPath);
        } else {
            vh.tv_count.setVisibility(View.GONE);
            // Without images the choice is as follows. No attachments hides rl. No files shows
            // video if there is no audio, else audio. Files alone use showFile. Files plus audio
            // without video show only the audio. Files plus video use setAttachment. E.g. one .pdf
            // and one .amr shows just the audio tile.
            if (mRecordPath.size() == 0 && mVideoPath.size() == 0 && mFilePath.size() == 0) {
                vh.rl.setVisibility(View.GONE);
            } else {
                vh.rl.setVisibility(View.VISIBLE);
                if (mFilePath.size() == 0) {
                    if (mRecordPath.size() == 0) {
                        showVideo(vh, mVideoPath);
                    } else {
                        showAudio(vh, mRecordPath);
                    }
                } else {
                    if (mVideoPath.size() == 0) {
                        if (mRecordPath.size() == 0) {
                            showFile(vh, mFilePath, position);
                        } else {
                            showAudio(vh, mRecordPath);
                        }
                    } else {//文件和视频同时存在
                        vh.rl.setVisibility(View.VISIBLE);
                        setAttachment(vh, mVideoPath, mRecordPath, mFilePath, position);
                    }
                }
            }
        }
    }

    /**
     * 只显示文件
     *
     * @param vh
     * @param mFilePath
     * @param position
     */
    private void showFile(ViewHolder vh, ArrayList<String> mFilePath, int position) {
        // A single file uses the rl_video area with an icon and its name. Two or more switch to
        // the grid, with the count label giving the number of files and at most four icons shown.
        if (mFilePath.size() == 1) {
            Logs.e("我走了一个文件");
            vh.rl_video.setVisibility(View.VISIBLE);
            vh.rl.setVisibility(View.VISIBLE);
            vh.ll_image.setVisibility(View.GONE);
            vh.iv_start_pic.setVisibility(View.GONE);
            vh.tv_count.setVisibility(View.GONE);
            // The item is fetched again by position so setFileToView can read its real file names.
            setFileToView(mFilePath.get(0), vh, list.get(position));
        } else {
            vh.ll_image.setVisibility(View.VISIBLE);
            vh.rl.setVisibility(View.GONE);
            vh.tv_count.setVisibility(View.VISIBLE);
            vh.rl.setVisibility(View.VISIBLE);
            vh.tv_count.setText("共" + String.valueOf(mFilePath.size()) + "个");
            setManyFile(mFilePath, vh, list.get(position));
        }


    }

    /**
     * 设置多个文件
     *
     * @param mFilePath
     * @param vh
     * @param shiShiMol
     */
    private void setManyFile(ArrayList<String> mFilePath, ViewHolder vh, ShiShiMol shiShiMol) {
        // Slots are filled in order. The second row ll_img3_4 is shown only when a third file
        // exists, so two files show just the top row. Files beyond the fourth are counted in the
        // label but get no slot.
        if (mFilePath.size() > 0) {
            vh.iv_1.setVisibility(View.VISIBLE);
            showFileImgType(vh.iv_1, mFilePath.get(0));
        } else {
            vh.iv_1.setVisibility(View.GONE);
        }
        if (mFilePath.size() > 1) {
            vh.iv_2.setVisibility(View.VISIBLE);
            showFileImgType(vh.iv_2, mFilePath.get(1));
        } else {
            vh.iv_2.setVisibility(View.GONE);
        }
        if (mFilePath.size() > 2) {
            vh.iv_3.setVisibility(View.VISIBLE);
            vh.ll_img3_4.setVisibility(View.VISIBLE);
            showFileImgType(vh.iv_3, mFilePath.get(2));
        } else {
            vh.iv_3.setVisibility(View.GONE);
            vh.ll_img3_4.setVisibility(View.GONE);
        }
        if (mFilePath.size() > 3) {
            vh.iv_4.setVisibility(View.VISIBLE);
            showFileImgType(vh.iv_4, mFilePath.get(3));
        } else {
            vh.iv_4.setVisibility(View.GONE);
        }
    }

    /**
     * 显示不同类型的文件
     *
     * @param iv
     * @param s
     */
    private void showFileImgType(ImageView iv, String s) {
        // Matches on the name's ending without the dot. When no ending matches, no drawable is set
        // and the view keeps whatever it showed before.
        if (s.endsWith("txt")) {
            iv.setImageResource(R.drawable.file_txt);
        } else if (s.endsWith("doc") || s.endsWith("docx")) {
            iv.setImageResource(R.drawable.file_word);
        } else if (s.endsWith("pdf")) {
            iv.setImageResource(R.drawable.file_pdf);
        } else if (s.endsWith("xlsx") || s.endsWith("xls")) {
            iv.setImageResource(R.drawable.file_exls);
        } else if (s.endsWith("zip") || s.endsWith("rar")) {
            iv.setImageResource(R.drawable.file_rar);
        }
    }

    /**
     * 同时有视频、音频和文件时的附件显示
     *
     * @param vh
     * @param mVideoPaths
     * @param mRecordPaths
     * @param mFilePath
     * @param position
     */
    private void setAttachment(ViewHolder vh, ArrayList<String> mVideoPaths, ArrayList<String> mRecordPaths,
                               ArrayList<String> mFilePath, int position) {
        // Shows one summary slot per kind: iv_1 is the video thumbnail (the part before ';'), iv_2
        // an audio icon, and iv_3 and iv_4 a generic document icon for the first two files. setImg
        // calls this only when both files and video exist, so iv_1 and iv_3 are shown on that
        // path.
        if (mVideoPaths.size() > 0) {
            vh.iv_1.setVisibility(View.VISIBLE);
            String[] paths = mVideoPaths.get(0).split(";");
            ImageLoaderHelper.displayImage(vh.iv_1, paths[0]);
        } else {
            vh.iv_1.setVisibility(View.GONE);
        }
        if (mRecordPaths.size() > 0) {
            vh.iv_2.setVisibility(View.VISIBLE);
            vh.iv_2.setImageResource(R.drawable.sound_ok);
        } else {
            vh.iv_2.setVisibility(View.GONE);
        }
        if (mFilePath.size() > 0) {
            vh.iv_3.setVisibility(View.VISIBLE);
            vh.ll_image.setVisibility(View.VISIBLE);
            vh.ll_img3_4.setVisibility(View.VISIBLE);
            vh.iv_3.setImageResource(R.drawable.file_document);
        } else {
            vh.iv_3.setVisibility(View.GONE);
            vh.ll_img3_4.setVisibility(View.GONE);
        }
        if (mFilePath.size() > 1) {
            vh.iv_4.setVisibility(View.VISIBLE);
            vh.iv_4.setImageResource(R.drawable.file_document);
        } else {
            vh.iv_4.setVisibility(View.GONE);
        }
    }


    /**
     * Local target path of the most recent setFileToView call. It is one field shared by all rows,
     * and a download callback overwrites it when it completes.
     */
    String localPath = "";

    /**
     * 设置录音
     *
     * @param vh
     * @param path
     */
    private void setVoice(final ViewHolder vh, final String path) {
        // Each tap requests the recording again, targeting the local path FileUtils.getPathFromUrl
        // derives from the URL. When the callback fires, RecorderManager plays that same
        // storePath.
        vh.rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String storePath = FileUtils.getPathFromUrl(context, path, 2);
                FileDownloadRequst.downloadAttachmentFile(path, new HttpHelper.HttpListener<String>() {
                    @Override
                    public void handMessage(String filePath) {
                        RecorderManager.getRecorderManager().play(storePath);

                    }
                }, storePath);
            }
        });
    }

    /**
     * 一个音频
     *
     * @param vh
     * @param mRecordPaths
     */
    private void showAudio(final ViewHolder vh, ArrayList<String> mRecordPaths) {
        // Turns rl_video into a single audio tile: the play overlay is hidden and the audio icon
        // shown. Only the first recording is used, even when there are several.
        vh.rl_video.setVisibility(View.VISIBLE);
        vh.rl.setVisibility(View.VISIBLE);
        vh.ll_image.setVisibility(View.GONE);
        vh.iv_start_pic.setVisibility(View.GONE);
        vh.tv_count.setVisibility(View.GONE);
        vh.img_video_screen.setImageResource(R.drawable.sound_ok);
        final String path = mRecordPaths.get(0);
        final String storePath = FileUtils.getPathFromUrl(mContext, path, 2);
        // The download starts at bind time so the duration can be read from the local copy. It is
        // shown in seconds once the callback fires, which may be after the row has been recycled.
        FileDownloadRequst.downloadAttachmentFile(path, new HttpHelper.HttpListener<String>() {
            @Override
            public void handMessage(String filePath) {
                vh.tv_pic_content.setText(FileDownloadRequst.getDuration(storePath, mContext) + "秒");
            }
        }, storePath);

        // Registered after the duration request; it replaces any click listener the recycled row
        // already carried.
        setVoice(vh, path);

    }

    /**
     * 显示视频的第一帧
     *
     * @param vh
     * @param mVideoPath
     */

    private void showVideo(final ViewHolder vh, final ArrayList<String> mVideoPath) {
        // Each video entry must split on ';' into exactly two parts. paths[0] already carries
        // mPreUrl from setImg and is loaded as the preview; paths[1] gets mPreUrl added for
        // playback. E.g. "t.jpg;v.mp4" previews prefix+t.jpg and plays prefix+v.mp4. Any other
        // part count hides rl_video and leaves no listener set here.
        final String[] paths = mVideoPath.get(0).split(";");
        if (paths != null && paths.length == 2) {
            vh.rl_video.setVisibility(View.VISIBLE);
            vh.rl.setVisibility(View.VISIBLE);
            vh.iv_start_pic.setVisibility(View.VISIBLE);
            vh.tv_pic_content.setVisibility(View.GONE);
            vh.ll_image.setVisibility(View.GONE);
            vh.tv_count.setVisibility(View.GONE);
            ImageLoaderHelper.displayImage(vh.img_video_screen, paths[0]);

            vh.rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("filePath", mPreUrl + paths[1]);
                    // The cast requires the adapter's mContext to be an Activity instance.
                    ActivityUtils.switchTo((Activity) mContext, intent);
                }
            });
        } else {
            vh.rl_video.setVisibility(View.GONE);
        }
    }


    /**
     * 多张图片处理
     *
     * @param vh
     * @param mImgPath
     * @param position
     * @param mFilePath
     * @param mVideoPaths
     * @param mRecordPaths
     */
    private void setImageView(ViewHolder vh, ArrayList<String> mImgPath, int position, ArrayList<String> mFilePath,
                              ArrayList<String> mVideoPaths, ArrayList<String> mRecordPaths) {
        // Images fill the four grid slots first, and when there are fewer than four the free slots
        // go to other kinds. Trace with one image and one video: iv_1 shows the video icon, iv_2
        // is hidden (no audio or file), iv_3 shows the image, and iv_4 is hidden because the total
        // of 2 is below 4.
        if (mImgPath.size() > 0) {
            vh.iv_1.setVisibility(View.VISIBLE);
            if (mVideoPaths.size() == 1) {
                vh.iv_1.setImageResource(R.drawable.video_default_icon);
            } else {
                ImageLoaderHelper.displayImage(vh.iv_1, mImgPath.get(0));
            }
        } else {
            vh.rl.setVisibility(View.GONE);
            vh.iv_1.setVisibility(View.GONE);
        }
        if (mImgPath.size() > 1) {
            vh.iv_2.setVisibility(View.VISIBLE);
            if (mRecordPaths.size() == 1) {
                vh.iv_2.setImageResource(R.drawable.sound_ok);
            } else {
                ImageLoaderHelper.displayImage(vh.iv_2, mImgPath.get(1));
            }
        } else {
            vh.iv_2.setVisibility(View.GONE);
            // With one image, slot two goes to an audio icon first, otherwise to the first file's
            // type icon.
            if (mRecordPaths.size() == 1) {
                vh.iv_2.setVisibility(View.VISIBLE);
                vh.iv_2.setImageResource(R.drawable.sound_ok);
            } else if (mFilePath.size() > 0) {
                vh.iv_2.setVisibility(View.VISIBLE);
                showFileImgType(vh.iv_2, mFilePath.get(0));
            }
        }
        if (mImgPath.size() > 2) {
            vh.iv_3.setVisibility(View.VISIBLE);
            vh.ll_img3_4.setVisibility(View.VISIBLE);
            // The file icon set here is followed by the third image load into the same view.
            if (mFilePath.size() > 0) {
                vh.ll_img3_4.setVisibility(View.VISIBLE);
                showFileImgType(vh.iv_3, mFilePath.get(0));
            }
            ImageLoaderHelper.displayImage(vh.iv_3, mImgPath.get(2));

        } else {
            vh.iv_3.setVisibility(View.GONE);
            vh.ll_img3_4.setVisibility(View.GONE);
            // With two or fewer images, slot three falls back to the first image when a video or
            // an audio-plus-video pair is present, else to the first file's icon.
            if (mImgPath.size() == 1 && mVideoPaths.size() == 1) {
                vh.iv_3.setVisibility(View.VISIBLE);
                vh.ll_img3_4.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage(vh.iv_3, mImgPath.get(0));
            } else if (mRecordPaths.size() == 1 && mVideoPaths.size() == 1) {
                vh.iv_3.setVisibility(View.VISIBLE);
                vh.ll_img3_4.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage(vh.iv_3, mImgPath.get(0));
            } else if (mFilePath.size() > 0) {
                vh.iv_3.setVisibility(View.VISIBLE);
                vh.ll_img3_4.setVisibility(View.VISIBLE);
                showFileImgType(vh.iv_3, mFilePath.get(0));
            }
        }

        if (mImgPath.size() > 3) {
            vh.iv_4.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(vh.iv_4, mImgPath.get(3));
        } else {
            // iv_4 is hidden only when all attachments together number under four. Otherwise it
            // shows the second image when a video is present, or else the second file's icon.
            if ((mImgPath.size() + mFilePath.size() + mRecordPaths.size() + mVideoPaths.size()) < 4) {
                vh.iv_4.setVisibility(View.GONE);
            } else if (mVideoPaths.size() == 1 && mImgPath.size() > 1) {
                vh.iv_4.setVisibility(View.VISIBLE);
                vh.ll_img3_4.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage(vh.iv_4, mImgPath.get(1));
            } else if (mFilePath.size() > 1) {
                vh.iv_4.setVisibility(View.VISIBLE);
                vh.ll_img3_4.setVisibility(View.VISIBLE);
                showFileImgType(vh.iv_4, mFilePath.get(1));
            } else if (mImgPath.size() > 1) {
                ImageLoaderHelper.displayImage(vh.iv_4, mImgPath.get(1));
            }
        }

    }

    /**
     * 只有一个文件
     *
     * @param filePath
     * @param vh
     * @param shiShiMol
     */
    private void setFileToView(String filePath, ViewHolder vh, ShiShiMol shiShiMol) {
        // The icon is chosen by the name's ending. The matching code is passed to
        // FileUtils.getPathFromUrl to build the local path, and it stays 0 when no ending matches.
        File file = new File(filePath);
        byte fileType = 0;
        if (filePath.endsWith("txt")) {
            fileType = 5;
            vh.img_video_screen.setImageResource(R.drawable.file_txt);
        } else if (filePath.endsWith("doc") || filePath.endsWith("docx")) {
            fileType = 4;
            vh.img_video_screen.setImageResource(R.drawable.file_word);
        } else if (filePath.endsWith("pdf")) {
            fileType = 6;
            vh.img_video_screen.setImageResource(R.drawable.file_pdf);
        } else if (filePath.endsWith("xlsx") || filePath.endsWith("xls")) {
            fileType = 7;
            vh.img_video_screen.setImageResource(R.drawable.file_exls);
        } else if (filePath.endsWith("zip") || filePath.endsWith("rar")) {
            fileType = 3;
            vh.img_video_screen.setImageResource(R.drawable.file_rar);
        }

        localPath = FileUtils.getPathFromUrl(ShiShiApplication.getApplication(), filePath, fileType);
        // When nothing exists at filePath, a download to localPath starts. The callback only
        // updates the shared field; it does not refresh this row.
        if (!file.exists()) {
            FileDownloadRequst.downloadAttachmentFile(filePath, new HttpHelper.HttpListener<String>() {
                @Override
                public void handMessage(String filePath) {
                    Logs.e("obj=" + filePath);
                    localPath = filePath;

                }
            }, localPath);
        }

        // The size is read from localPath immediately, so it reflects a local copy only if one is
        // already there when the row binds.
        final File file1 = new File(localPath);
        String showFileSize = FileUtils.getFileSize(file1);
        vh.tv_pic_content.setText(showFileSize);

        String fileRealNames = shiShiMol.getFileRealName();
        // Each real name overwrites the size text, so with several names the last one remains,
        // e.g. "a.pdf,b.txt" shows b.txt.
        String[] realName = fileRealNames.split(",");
        for (String fileRealName : realName) {
            vh.tv_pic_content.setText(fileRealName);
        }

        // A tap opens the local copy with a view intent and its MIME type. FLAG_ACTIVITY_NEW_TASK
        // is required because the activity is started from the application context, not an
        // Activity. If the file does not exist yet the tap does nothing, and a type no app can
        // open shows a toast.
        vh.rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file1.exists()) {
                    Uri path = Uri.fromFile(file1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file1.getName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        ShiShiApplication.getApplication().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastHelper.shortShow(ShiShiApplication.getApplication(), "无法打开的文件");
                    }

                }
            }
        });

    }

    /**
     * Stored as each row's tag so a recycled row reuses its views without repeated lookups.
     */
    class ViewHolder {
        public TextView tv_business_name;
        public ImageView img_checked;
        public RelativeLayout rl_video;
        public LinearLayout ll_image;
        public TextView tv_pic_content;
        public ImageView iv_start_pic;
        public ImageView img_video_screen;
        public RelativeLayout rl;
        public LinearLayout ll_img3_4;
        public ImageView iv_1, iv_2, iv_3, iv_4;
        public TextView tv_content;
        /**
         * Label giving the number of images or files shown in the grid.
         */
        public TextView tv_count;//图片总个数
        public TextView tv_dynamic_day;
        public TextView tv_dynamic_month;
        public TextView tv_dynamic_position;       //动态的位置
    }


}
