/*
 * A list adapter that binds each ShiShiMol post to a recycled row view and wires the row's click
 * targets. getView inflates or reuses a row, caches its child views in a ViewHolder through
 * findviewbyid, and then calls setData. setData fills in the forwarded block, praise, comment,
 * more, avatar, work sheet, text, counts, place, attachments, voice, video and time. It sorts the
 * comma-separated enclosure URLs by suffix into images, a voice clip, a single file and a video,
 * and hands them to setNewImageView, setVoice and setFileToView. Relative URLs are joined to
 * mPreUrl, and mIsfriendsCircle selects the friends-circle navigation paths.
 */
package com.free.shishi.adapter.shishi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.find.ActivitPersonDynamicItemDetail;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.controller.message.readywarn.MorePersonJoinActivity;
import com.free.shishi.controller.shishi.ShiShiFragment;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.ShowWriteWorkManifestAcivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestTypeTwoAcivity;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper.HttpListener;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.RecorderManager;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.utils.UIHelper.UIListener;
import com.free.shishi.view.RatioImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 主页adapter **/
public class ShiShiHomeAdapter extends ShishiBaseAdapter<ShiShiMol> {
    /**
     * Held as a BaseActivity so it can be passed to ActivityUtils and UIHelper calls. Several
     * click handlers still cast the inherited mContext to MainActivity, so the adapter's context
     * must be a MainActivity.
     */
    private BaseActivity activity;
    /**
     * Prefix joined to relative image, avatar, attachment and video paths. With the first
     * constructor it stays null until setPerUrl is called, so it should be set before rows bind.
     */
    private String mPreUrl;

    /**
     * Leaves mPreUrl unset, so setPerUrl must supply the prefix before relative URLs are built.
     */
    public ShiShiHomeAdapter(BaseActivity activity, List<ShiShiMol> list) {
        super(activity, list);
        this.activity = activity;
    }

    /**
     * Sets the URL prefix at construction, so no separate setPerUrl call is needed.
     */
    public ShiShiHomeAdapter(BaseActivity activity, List<ShiShiMol> list, String perUrl) {
        super(activity, list);
        this.activity = activity;
        mPreUrl = perUrl;
    }

    /**
     * Only later bindings pick up a new prefix. Rows already on screen keep the URLs they were
     * bound with until they are bound again.
     */
    public void setPerUrl(String perUrl) {
        mPreUrl = perUrl;
    }

    /**
     * Standard holder pattern: a row is inflated and its views are looked up only when convertView
     * is null. Recycled rows reuse the holder stored in the view tag, and every call rebinds all
     * data and listeners, because the same view may now show a different position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // The item is read by position from the inherited list, so the list must not shrink
        // between notifyDataSetChanged and this call.
        final ShiShiMol shiShiMol = list.get(position);
        ViewHolder vh = null;
        // findviewbyid runs only for a freshly inflated row. The tag set next is what lets later
        // calls skip the lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_shishi_item, null);
            findviewbyid(convertView, vh, position);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // setData must run on every call, recycled or not, because each branch there resets the
        // visibility and listeners left over from the row's previous item.
        setData(vh, position, shiShiMol, convertView);
        /** 条 目点击 */
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The item is fetched again when clicked rather than captured at bind time, so
                    // the click acts on whatever the list holds at this position now.
                    ShiShiMol shiShiMol = list.get(position);
                    // The archive flag and the current item are stored in SharedPrefUtil before
                    // navigating, so the opened screen can read them from there as well as from
                    // the bundle.
                    SharedPrefUtil.putString(mContext, "isArchive", shiShiMol.getIsArchive());
                    SharedPrefUtil.setShishi(shiShiMol);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // 时势点击
                    final MainActivity m = (MainActivity) mContext;
                    bundle.putSerializable("ShiShiMol", shiShiMol);
                    // TextUtils.equals accepts null, so while setfriendsCircle has not been called
                    // this check is false and the click goes to MainActivity.startActivityComment.
                    // Only the value "1" opens the person detail screen for a result with request
                    // code 20 and less_more set.
                    if (TextUtils.equals("1", mIsfriendsCircle)) {
                        bundle.putBoolean("less_more", true);
                        ActivityUtils.switchToForResult((BaseActivity) mContext, ActivitPersonDynamicItemDetail.class, bundle,
                                20);

                    } else {
                        // Delegates the comment screen to MainActivity, passing the same bundle
                        // that carries position and the serialized item.
                        m.startActivityComment(bundle);
                    }

                }
            }
        });

        // The listener set above replaces any earlier one on this recycled view, so only one click
        // handler per row is live at a time.
        return convertView;
    }

    /**
     * Binds every part of one row in a fixed order. The enclosure parsing happens before the
     * image, voice and file blocks, because it writes the voice and file path that those blocks
     * read back from shiShiMol. Because rows are recycled, each optional section is explicitly
     * shown or hidden in both branches.
     */
    private void setData(final ViewHolder vh, final int position, final ShiShiMol shiShiMol, View convertView2) {
        // 原创时势
        if (!StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtaiUuid())) {
            vh.ll_one_self.setVisibility(View.VISIBLE);
            if (StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtairenming())) {
                vh.tv_user_name.setText(shiShiMol.getBeizhuanfadongtairenming());
            } else {
                vh.tv_user_name.setText(shiShiMol.getBeizhuanfadongtairenming());
            }

            if (StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtaizhi())) {
                vh.tv_one_self.setText(shiShiMol.getBeizhuanfadongtaizhi());
            } else {
                vh.tv_one_self.setText(shiShiMol.getBeizhuanfadongtaizhi());
            }
            // UIHelper decorates tv_one_self with this listener. When a message arrives, the
            // current item in SharedPrefUtil is cleared to null and the item opens in
            // WodeshiItemDetailActivity with its archive flag saved first.
            UIHelper.setShishiWelcomeWatch(shiShiMol, vh.tv_one_self, activity, new ShishiDetailsPopListener() {
                
                @Override
                public void handleMessage(Object message, String what) {
                    SharedPrefUtil.putString(activity, "isArchive", shiShiMol.getIsArchive());
                    SharedPrefUtil.setShishi(null);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShiShiMol", shiShiMol);
                    ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);
                }
            });
            // Falls back to the bundled default_header drawable when the avatar URL is empty, so a
            // recycled row never keeps the previous item's forwarded avatar.
            if (StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtairentouxiang())) {
                vh.iv_one_self.setImageResource(R.drawable.default_header);
            } else {
                ImageLoaderHelper.displayImage(vh.iv_one_self, shiShiMol.getBeizhuanfadongtairentouxiang());
            }
        } else {
            vh.ll_one_self.setVisibility(View.GONE);
        }

        // 点赞
        if (shiShiMol.getPraise() != null && shiShiMol.getPraise().equals("1")) {
            vh.im_zan_aixin.setImageResource(R.drawable.praise_press);
        } else {
            vh.im_zan_aixin.setImageResource(R.drawable.praise);

        }

        // The praise handler captures vh and shiShiMol from this binding. If the row is recycled
        // before the API answers, the callback still updates the holder's current views.
        vh.im_zan_aixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // getIsArchive is dereferenced directly, so the item must carry a non-null archive
                // flag here and in the comment and more handlers.
                if (shiShiMol.getIsArchive().equals("1")) {
                    ToastHelper.showToast(mContext, "已经归档了!");
                } else {// 0没有，1 有
                    // Praise is refused only when getIsfocuser is "1" and getFocusAuthor has no
                    // character "9". getFocusAuthor must be non-null in that case, because indexOf
                    // is called on it.
                    if ("1".equals(shiShiMol.getIsfocuser()) && shiShiMol.getFocusAuthor().indexOf("9") == -1) {
                        ToastHelper.showToast(mContext, "您没有点赞的权限");
                    } else {
                        // The item is read from the list at click time, then marked through
                        // UIHelper before LaudApi sends the request with the same object.
                        UIHelper.setPraise(list.get(position));
                        // The callback gets the item back and flips its praise flag itself: "1"
                        // becomes "0" with the plain icon, and anything else becomes "1" with the
                        // pressed icon.
                        UIHelper.LaudApi(mContext,list.get(position), new UIListener() {

                            @Override
                            public void callBack(ShiShiMol shiShiMol) {
                                if (shiShiMol.getPraise() != null && shiShiMol.getPraise().equals("1")) {
                                    shiShiMol.setPraise("0");
                                    vh.im_zan_aixin.setImageResource(R.drawable.praise);

                                } else {
                                    vh.im_zan_aixin.setImageResource(R.drawable.praise_press);
                                    shiShiMol.setPraise("1");

                                }
                                // The like count comes from the item returned by the callback, so
                                // the row shows whatever count the praise API left on it.
                                vh.tv_aixin.setText(shiShiMol.getLaudCount());
                            
                         }
                        });
                      
                    }
                }

            }
        });
        // //评论
        vh.iv_comment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This local copy shadows the bound item, so the permission checks use the list's
                // current element at this position.
                ShiShiMol shiShiMol = list.get(position);
                if (shiShiMol.getIsArchive().equals("1")) {
                    ToastHelper.showToast(mContext, "已经归档了!");
                } else {

                    // When attention is empty or "0", only getIsCheckWriteComment must be set and
                    // not "0". For example, attention "0" with check "1" passes, while attention
                    // "1" also needs getIsWriteComment to be non-empty and not "0".
                    if (StringUtils.isStrongEmpty(shiShiMol.getAttention()) || shiShiMol.getAttention().equals("0")) {
                        if (StringUtils.isStrongEmpty(shiShiMol.getIsCheckWriteComment())
                                || shiShiMol.getIsCheckWriteComment().equals("0")) {
                            ToastHelper.showToast(mContext, "您还没有评论权限");
                            return;
                        }
                    } else {
                        // Each of the four conditions alone blocks commenting. An empty string
                        // counts the same as "0", and the early return skips saving the item and
                        // opening the comment view.
                        if (StringUtils.isStrongEmpty(shiShiMol.getIsWriteComment()) || shiShiMol.getIsWriteComment().equals("0")
                                || StringUtils.isStrongEmpty(shiShiMol.getIsCheckWriteComment())
                                || shiShiMol.getIsCheckWriteComment().equals("0")) {
                            ToastHelper.showToast(mContext, "您还没有评论权限");

                            return;
                        }
                    }
                    // The item is stored as the current post before swichComment, which receives
                    // the same list element.
                    SharedPrefUtil.setShishi(shiShiMol);
                    Logs.e("位置=" + position);
                    swichComment(list.get(position));
                }
            }
        });
        // //点击更多
        vh.iv_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logs.e("点击更多");
                if (shiShiMol.getIsArchive().equals("1")) {
                    ToastHelper.showToast(mContext, "已经归档了!");
                } else {
                    // The list element itself is changed here, so the delete type and normalized
                    // avatar URL stay on the item after the dialog closes.
                    ShiShiMol shimore = list.get(position);
                    shimore.setDeteleType("1");
                    if (shimore.getUserIcon() != null) {
                        if (shimore.getUserIcon().contains("http")) {
                            shimore.setUserIcon(shimore.getUserIcon());
                        } else {
                            shimore.setUserIcon(mPreUrl + shimore.getUserIcon());
                        }
                    } else {
                        shimore.setUserIcon("");
                    }

                    // Delete is offered only when the logged-in user's uuid equals the item's
                    // getUserUuid. ShishiConfig.getUser must therefore return a user with a
                    // non-null uuid.
                    boolean isShowDelete = false;
                    if (ShishiConfig.getUser().getUuid().equals(shimore.getUserUuid())) {
                        isShowDelete = true;

                    } else {
                        isShowDelete = false;
                    }

                    // Friends-circle mode ("1") goes to setfrinendDialogMore with the bound item.
                    // Every other value, including null, goes to setDialogMore with the list
                    // element whose avatar was just normalized. The final false is passed to both.
                    if (TextUtils.equals(mIsfriendsCircle, "1")) {
                        setfrinendDialogMore(ShiShiHomeAdapter.this, mPreUrl, list, shiShiMol, isShowDelete, false);

                    } else {
                        setDialogMore(ShiShiHomeAdapter.this, mPreUrl, list, shimore, isShowDelete, false);

                    }

                }
            }
        });
        // Built fresh on each binding and captured by the image click handlers, so each row's grid
        // opens its own URL list.
        final ArrayList<String> dataStrings = new ArrayList<String>();
        final ArrayList<String> imgLists = new ArrayList<String>();
        // 头像
        ImageLoaderHelper.displayNetHeaderImage(vh.iv_header, shiShiMol.getUserIcon() != null && shiShiMol.getUserIcon().contains("http") ? shiShiMol.getUserIcon() : mPreUrl + shiShiMol.getUserIcon());
        // The avatar above follows the same http-or-prefix rule as the more handler, but does not
        // write the result back to the item. Tapping it opens the user's own profile when the
        // uuids match, and otherwise FriendsInfoActivity for that user.
        vh.iv_header.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // getUserUuid is dereferenced first, so the item must carry a user uuid for the
                // header click to work.
                if (shiShiMol.getUserUuid().equals(ShishiConfig.getUser().getUuid())) {
                    ActivityUtils.switchTo(activity, PersonalDataActivity.class);
                } else {
                    // The extras give the target user's uuid and name, with conversationType and
                    // mesType both "2" and an empty msgUuid.
                    Intent intent = new Intent(activity, FriendsInfoActivity.class);
                    intent.putExtra("toUserUuid", shiShiMol.getUserUuid());
                    intent.putExtra("toUserName", shiShiMol.getUserName());
                    intent.putExtra("conversationType", "2");
                    intent.putExtra("msgUuid", "");
                    intent.putExtra("mesType", "2");
                    ActivityUtils.switchTo(activity, intent);

                }

            }
        });
        // 显示工作表
        if (!StringUtils.isStrongEmpty(shiShiMol.getWtUuid())) {
            // The work sheet bar is shown only when getWtUuid is non-empty. Its click handler is
            // attached at the end of setData whatever the visibility.
            vh.rl_work_manifest.setVisibility(View.VISIBLE);
            vh.tv_work_name.setText(shiShiMol.getWtName());
        } else {
            vh.rl_work_manifest.setVisibility(View.GONE);
        }
        // 文字内容
        if (!StringUtils.isStrongEmpty(shiShiMol.getDyTextContent())) {
            vh.tv_content_text.setVisibility(View.VISIBLE);
            vh.tv_content_text.setText(shiShiMol.getDyTextContent());
        } else {
            vh.tv_content_text.setVisibility(View.GONE);
        }
        // 主题 NickName
        if (!TextUtils.isEmpty(shiShiMol.getThingTitle())) {
            vh.tv_nickname.setText(shiShiMol.getThingTitle());
        } else {
            vh.tv_nickname.setText("");
        }
        String fromStr = mContext.getResources().getString(R.string._shishi_from);
        // The user name is preferred over the nickname. The "from" resource string is prepended
        // only when at least one of the two is non-empty, and otherwise the line is cleared.
        if (StringUtils.isEmpty(shiShiMol.getUserName()) && StringUtils.isEmpty(shiShiMol.getNickName())) {
            vh.tv_from.setText("");
        } else {
            vh.tv_from.setText(
                    fromStr + (!StringUtils.isEmpty(shiShiMol.getUserName()) ? shiShiMol.getUserName() : shiShiMol.getNickName()));
        }

        // 喜爱
        if (!TextUtils.isEmpty(shiShiMol.getLaudCount())) {
            vh.tv_aixin.setText(shiShiMol.getLaudCount());
        }
        vh.tv_chat_number.setText(shiShiMol.getCommentCount());
        // INVISIBLE rather than GONE keeps the read counter's space, so the surrounding layout
        // does not shift between rows with and without a count.
        if (!StringUtils.isStrongEmpty(shiShiMol.getReadCount())) {
            vh.tv_read.setVisibility(View.VISIBLE);
            vh.tv_read.setText(shiShiMol.getReadCount() + "人阅读");
        } else {
            vh.tv_read.setVisibility(View.INVISIBLE);
        }
        // 显示地点
        if (StringUtils.isStrongEmpty(shiShiMol.getPosition())) {
            vh.tv_map.setVisibility(View.GONE);
        } else {
            vh.tv_map.setVisibility(View.VISIBLE);
            vh.tv_map.setText(shiShiMol.getPosition());
        }
        // The enclosure field is a comma-separated list of relative paths. Each piece is prefixed
        // with mPreUrl and then classified by the suffix after its last dot.
        String enclosureUrl = shiShiMol.getEnclosureUrl();

        // Reset first so a recycled row only shows the video block when this item has a
        // well-formed .mp4 entry.
        vh.rl_video.setVisibility(View.GONE);
        if (!StringUtils.isStrongEmpty(enclosureUrl)) {
            // For example, "a.jpg,b.amr,c.pdf" with mPreUrl "P/" gives "P/a.jpg", "P/b.amr" and
            // "P/c.pdf". These become one image, the voice clip and the file path.
            String[] split = enclosureUrl.split(",");
            dataStrings.clear();
            for (int i = 0; i < split.length; i++) {
                dataStrings.add(mPreUrl + split[i]);
            }
            imgLists.clear();
            for (int i = 0; i < dataStrings.size(); i++) {
                String strUrl = dataStrings.get(i);
                // The suffix keeps its dot, for example ".jpg". Images are tested through
                // StringUtils.isImgUrl, and the other kinds are compared with exact strings.
                String substring2 = strUrl.substring(strUrl.lastIndexOf("."), strUrl.length());
                if (StringUtils.isImgUrl(substring2)) {
                    imgLists.add(strUrl);
                } else if (TextUtils.equals(".amr", substring2)) {
                    // setVoice and setFilePath store the result on the model. When several entries
                    // share a kind, the last one in the list wins.
                    shiShiMol.setVoice(strUrl);
                } else if (TextUtils.equals(".pdf", substring2)) {
                    shiShiMol.setFilePath(strUrl);
                } else if (TextUtils.equals(".txt", substring2)) {
                    shiShiMol.setFilePath(strUrl);
                    // 这里处理word
                } else if ((".doc".equals(substring2.toLowerCase())) || ".docx".equals(substring2.toLowerCase())) {
                    shiShiMol.setFilePath(strUrl);
                } else if (TextUtils.equals(".xlsx", substring2)) {
                    shiShiMol.setFilePath(strUrl);
                } else if (TextUtils.equals(".zip", substring2)) {
                    shiShiMol.setFilePath(strUrl);
                } else if (TextUtils.equals(".doc", substring2)) {
                    shiShiMol.setFilePath(strUrl);
                } else if (TextUtils.equals(".temp", substring2)) {
                    shiShiMol.setFilePath(strUrl);
                } else if (TextUtils.equals(".mp4", substring2)) {
                    // A video entry holds two paths joined by ";". For example, "t.jpg;v.mp4"
                    // becomes "P/t.jpg;v.mp4", so paths[0] is the already-prefixed thumbnail and
                    // paths[1], "v.mp4", gets mPreUrl added when clicked.
                    String[] paths = strUrl.split(";");
                    if (paths != null && paths.length == 2) {
                        // Any other number of ";" parts hides the video block instead of showing a
                        // thumbnail.
                        vh.rl_video.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayImage(vh.iv_video, paths[0]);
                        vh.rl_video.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MainActivity m = (MainActivity) mContext;
                                // The video is played through the fragment at index 2 of
                                // MainActivity.fragments, which must be a ShiShiFragment.
                                ShiShiFragment shishiFragment = (ShiShiFragment) m.fragments.get(2);
                                shishiFragment.startActivityVideo(mPreUrl + paths[1]);
                            }
                        });
                    } else {
                        vh.rl_video.setVisibility(View.GONE);
                    }

                }
            }

        }

        // The image grid is shown only when at least one URL was classified as an image. Otherwise
        // the whole container is hidden, whatever the inner rows show.
        if (imgLists != null && imgLists.size() > 0) {
            vh.ll.setVisibility(View.VISIBLE);
            setNewImageView(vh, imgLists, position);
        } else {
            vh.ll.setVisibility(View.GONE);
        }
        // 语音
        if (!StringUtils.isStrongEmpty(shiShiMol.getVoice())) {
            // 语音
            vh.rl_voice.setVisibility(View.VISIBLE);
            vh.iv_voice.setImageResource(R.drawable.sound_ok);
            setVoice(vh, shiShiMol);
            // The voice is stored under a local path chosen by FileUtils with type code 2. The
            // same path is recomputed in setVoice so that playback reads the downloaded file.
            String storePath = FileUtils.getPathFromUrl(activity, shiShiMol.getVoice(), 2);
            // Downloading here lets the callback read the clip's length from the stored file and
            // show it in seconds next to the voice icon.
            FileDownloadRequst.downloadAttachmentFile(shiShiMol.getVoice(), new HttpListener<String>() {

                @Override
                public void handMessage(String result) {

                    vh.tv_voice_name.setText(FileDownloadRequst.getDuration(storePath, activity) + "秒");

                }
            }, storePath);
        } else {
            vh.rl_voice.setVisibility(View.GONE);
        }

        // getFilePath holds the last document-type enclosure found above, or whatever value the
        // model already carried.
        String filePath = shiShiMol.getFilePath();
        if (!StringUtils.isStrongEmpty(filePath)) {
            vh.rl_attachment.setVisibility(View.VISIBLE);
            setFileToView(filePath, vh, shiShiMol);

        } else {
            vh.rl_attachment.setVisibility(View.GONE);
        }

        // The creation date passes through setMinuteBefore before friendly_time turns it into the
        // text shown.
        String sDate = setMinuteBefore(shiShiMol.getCreateDate());
        Logs.e("time" + sDate);
        vh.tv_time.setText(StringUtils.friendly_time(sDate));
        // 点击工作表跳转
        vh.rl_work_manifest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logs.e("我点击了工作表----------------");
                // getIsNormalWt must be non-null. "1", "2" and "3" open their own screens, and any
                // other value opens the plain work sheet view.
                if (list.get(position).getIsNormalWt().equals("1")) {// 表示质检表
                    Logs.e("我点击了 质检 结果表,显示 结果***工作表----------------");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShiShiMol", list.get(position));
                    ActivityUtils.switchTo((BaseActivity) mContext, WriteWorkManifestTypeTwoAcivity.class, bundle);
                } else if (list.get(position).getIsNormalWt().equals("2")) {// 标示预警表
                    Logs.e("预警表");
                    Intent intent = new Intent();
                    intent.putExtra("ShiShiMol", list.get(position));
                    ActivityUtils.switchTo((BaseActivity) mContext, DisposeReadyWarnActivity.class, intent);
                } else if (list.get(position).getIsNormalWt().equals("3")) {
                    // 多人加入预警
                    Intent intent = new Intent();
                    intent.putExtra("ShiShiMol", list.get(position));
                    ActivityUtils.switchTo((BaseActivity) mContext, MorePersonJoinActivity.class, intent);
                } else {
                    // 正常工作表，无质检
                    Logs.e("我点击了工作表----------------");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShiShiMol", list.get(position));
                    ActivityUtils.switchTo((BaseActivity) mContext, ShowWriteWorkManifestAcivity.class, bundle);
                }
            }
        });

    }

    // 处理word
    private String localPath;

    /**
     * Picks an icon and a type code from the URL suffix, then resolves a local path and downloads
     * the file if needed. It shows that local file's size and the file's real name, and makes the
     * attachment open in an external viewer. localPath is one field shared by every row, and the
     * download callback may replace it with the path it returns.
     */
    private void setFileToView(String url, final ViewHolder vh, ShiShiMol shiShiMol) {
        final File file = new File(url);
        // Stays 0 when no suffix matches, and the code is passed to FileUtils.getPathFromUrl to
        // choose where the file is stored. Those unmatched suffixes also leave img_word showing
        // whatever icon the recycled row had.
        byte FileType = 0;
        if (url.endsWith("txt")) {
            // 设置内容
            FileType = 5;
            vh.img_word.setImageResource(R.drawable.file_txt);
        } else if (url.endsWith("doc") || url.endsWith("docx")) {
            FileType = 4;
            vh.img_word.setImageResource(R.drawable.file_word);
        } else if (url.endsWith("pdf")) {
            FileType = 6;
            vh.img_word.setImageResource(R.drawable.file_pdf);
        } else if (url.endsWith("xlsx") || url.endsWith("xls")) {
            FileType = 7;
            vh.img_word.setImageResource(R.drawable.file_exls);
        } else {
            if ((url.endsWith("zip") || url.endsWith("rar"))) {
                FileType = 3;
                vh.img_word.setImageResource(R.drawable.file_rar);
            }

        }
        // Resolved against the application context, so the path does not depend on the activity's
        // lifetime.
        localPath = FileUtils.getPathFromUrl(ShiShiApplication.getApplication(), url, FileType);
        // The download is started only when no file exists at the URL string itself. The result
        // callback then stores the returned path in localPath.
        if (!file.exists()) {
            FileDownloadRequst.downloadAttachmentFile(url, new HttpListener<String>() {

                @Override
                public void handMessage(String result) {
                    Logs.e("obj=" + result);
                    localPath = result;

                }
            }, localPath);

        }
        // Built from localPath as it stands when this line runs, and captured by the click handler
        // below.
        final File file1 = new File(localPath);

        // The size text comes from file1, so it reflects what is on disk at bind time.
        String fileSize = FileUtils.getFileSize(file1);
        vh.tv_wordsize.setText(fileSize);

        String fileRealName = shiShiMol.getFileRealName();
        // getFileRealName must be non-null. Each comma-separated name overwrites the last, so
        // "a.doc,b.pdf" leaves "b.pdf" showing.
        String[] split = fileRealName.split(",");
        for (String string : split) {
            vh.tv_wordname.setText(string);
        }

        // Tapping does nothing until the local file exists, so no viewer is launched for a file
        // that is not on disk yet.
        vh.rl_attachment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (file1.exists()) {
                    Uri path = Uri.fromFile(file1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file1.getName()));
                    // The activity is started from the application context rather than an
                    // activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When no installed app handles the MIME type, startActivity throws
                    // ActivityNotFoundException, and the catch turns that into a short toast.
                    try {
                        ShiShiApplication.getApplication().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 如果没有对应的程序，则显示下面内容
                        ToastHelper.shortShow(ShiShiApplication.getApplication(), "无法打开的文件");
                    }

                }
            }
        });

    }

    /**
     * 设置录音点击
     * @param vh
     * @param shiShiMol
     */
    private void setVoice(final ViewHolder vh, final ShiShiMol shiShiMol) {

        // Each click downloads the voice clip to the path built from its URL with type code 2,
        // then plays that path through the shared RecorderManager once the download result
        // arrives.
        vh.rl_voice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = shiShiMol.getVoice();
                // The same call and type code as the binding code in setData, so both resolve to
                // the same file.
                final String storePath = FileUtils.getPathFromUrl(activity, url, 2);
                FileDownloadRequst.downloadAttachmentFile(url, new HttpListener<String>() {

                    @Override
                    public void handMessage(String result) {
                        // Plays storePath, not the callback's result, so playback depends on the
                        // download having written to storePath.
                        RecorderManager.getRecorderManager().play(storePath);

                    }
                }, storePath);
            }

        });
    }

    /**
     * Runs once per inflated row and fills every ViewHolder field. setData and setNewImageView
     * assume all these ids exist in listview_shishi_item.
     */
    private void findviewbyid(View convertView2, ViewHolder vh, int i) {
        vh.tv_user_name = (TextView) convertView2.findViewById(R.id.tv_user_name);
        vh.iv_one_self = (ImageView) convertView2.findViewById(R.id.iv_one_self);
        vh.tv_one_self = (TextView) convertView2.findViewById(R.id.tv_one_self);
        vh.ll_one_self = (LinearLayout) convertView2.findViewById(R.id.ll_one_self);
        vh.rl_video = (RelativeLayout) convertView2.findViewById(R.id.rl_video);
        vh.iv_video = (ImageView) convertView2.findViewById(R.id.iv_video);
        vh.tv_work_name = (TextView) convertView2.findViewById(R.id.tv_work_name);
        vh.rl_work_manifest = (RelativeLayout) convertView2.findViewById(R.id.rl_work_manifest);

        // Container for the whole image grid. setData hides it when there are no images, and the
        // three rows inside are handled by setNewImageView.
        vh.ll = (LinearLayout) convertView2.findViewById(R.id.ll);

        // The grid is three rows of three RatioImageViews. Slot names read iv_row_column, and ll_1
        // to ll_3 are the row containers.
        vh.ll_1 = (LinearLayout) convertView2.findViewById(R.id.ll_1);
        vh.iv_1_1 = (RatioImageView) convertView2.findViewById(R.id.iv_1_1);
        vh.iv_1_2 = (RatioImageView) convertView2.findViewById(R.id.iv_1_2);
        vh.iv_1_3 = (RatioImageView) convertView2.findViewById(R.id.iv_1_3);
        vh.ll_2 = (LinearLayout) convertView2.findViewById(R.id.ll_2);
        vh.iv_2_1 = (RatioImageView) convertView2.findViewById(R.id.iv_2_1);
        vh.iv_2_2 = (RatioImageView) convertView2.findViewById(R.id.iv_2_2);
        vh.iv_2_3 = (RatioImageView) convertView2.findViewById(R.id.iv_2_3);
        vh.ll_3 = (LinearLayout) convertView2.findViewById(R.id.ll_3);
        vh.iv_3_1 = (RatioImageView) convertView2.findViewById(R.id.iv_3_1);
        vh.iv_3_2 = (RatioImageView) convertView2.findViewById(R.id.iv_3_2);
        vh.iv_3_3 = (RatioImageView) convertView2.findViewById(R.id.iv_3_3);
        // 头像
        vh.iv_header = (ImageView) convertView2.findViewById(R.id.iv_header);
        // 来自
        vh.tv_from = (TextView) convertView2.findViewById(R.id.tv_from);
        vh.iv_more = (ImageView) convertView2.findViewById(R.id.iv_more);
        // 回复
        vh.iv_comment = (ImageView) convertView2.findViewById(R.id.iv_comment);

        // 点赞
        vh.tv_aixin = (TextView) convertView2.findViewById(R.id.tv_zan_aixin);
        vh.im_zan_aixin = (ImageView) convertView2.findViewById(R.id.im_zan_aixin);
        // 消息
        vh.tv_chat_number = (TextView) convertView2.findViewById(R.id.tv_xiaoxi);
        vh.tv_read = (TextView) convertView2.findViewById(R.id.tv_read);
        // NickName时势主题
        vh.tv_nickname = (TextView) convertView2.findViewById(R.id.tv_nickname);
        // 附件
        vh.rl_attachment = (RelativeLayout) convertView2.findViewById(R.id.rl_attachment);
        vh.tv_map = (TextView) convertView2.findViewById(R.id.tv_map);
        // 时间
        vh.tv_time = (TextView) convertView2.findViewById(R.id.tv_time);
        // 内容文字
        vh.tv_content_text = (TextView) convertView2.findViewById(R.id.tv_content_text);
        // 文件部分
        vh.img_word = (ImageView) convertView2.findViewById(R.id.img_word);
        vh.tv_wordname = (TextView) convertView2.findViewById(R.id.tv_wordname);
        vh.tv_wordsize = (TextView) convertView2.findViewById(R.id.tv_wordsize);
        // 语音部分
        vh.rl_voice = (RelativeLayout) convertView2.findViewById(R.id.rl_voice);
        vh.iv_voice = (ImageView) convertView2.findViewById(R.id.iv_voice);
        vh.tv_voice_name = (TextView) convertView2.findViewById(R.id.tv_voice_name);

    }

    /**
     * Per-row cache of child views, stored in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        // 转发
        public TextView tv_user_name, tv_one_self;
        // 第一个视频
        public RelativeLayout rl_video;
        public ImageView iv_video;
        public LinearLayout ll_one_self;
        public ImageView iv_one_self;
        public TextView tv_work_name;
        public RelativeLayout rl_work_manifest;

        /**
         * Outer grid container, toggled in setData.
         */
        public LinearLayout ll;
        /**
         * Image cells whose aspect ratio is set through setRatio. A single image uses ratio 2 in
         * the first cell.
         */
        public RatioImageView iv_1_1, iv_1_2, iv_1_3;
        public RatioImageView iv_2_1, iv_2_2, iv_2_3;
        public RatioImageView iv_3_1, iv_3_2, iv_3_3;

        /**
         * Row containers made visible by setNewImageView when the image count exceeds 0, 3 and 6.
         */
        public LinearLayout ll_1, ll_2, ll_3;
        // 头像
        public ImageView iv_header;
        // 填报人
        public TextView tv_from;

        public ImageView iv_more;
        public ImageView iv_comment;
        public TextView tv_aixin;
        public ImageView im_zan_aixin;
        // 消息
        public TextView tv_chat_number, tv_read;

        // 设置 NickName
        public TextView tv_nickname;
        // 附件
        public RelativeLayout rl_attachment;
        // 显示地点
        public TextView tv_map;
        // 时间
        public TextView tv_time;
        // 内容文字
        public TextView tv_content_text;
        // 文件
        public ImageView img_word;
        public TextView tv_wordname, tv_wordsize;
        // 录音部分
        public RelativeLayout rl_voice;
        public ImageView iv_voice;
        public TextView tv_voice_name;
    }

    /**
     * Lays out up to nine images in the 3x3 grid, with row containers shown once the count passes
     * 0, 3 and 6. Each shown cell gets a click handler that passes the cell and the whole URL list
     * to MainActivity.imageClick, and gets its image loaded. The later blocks adjust cells set by
     * earlier ones, so the order of these blocks matters.
     */
    protected void setNewImageView(final ViewHolder vh, final ArrayList<String> imgsList, int position) {
        // Rows are only ever made visible here. Hiding the grid for zero images is done by setData
        // through vh.ll.
        if (imgsList.size() > 0) {
            vh.ll_1.setVisibility(View.VISIBLE);

        }
        if (imgsList.size() > 3) {
            vh.ll_2.setVisibility(View.VISIBLE);
        }
        if (imgsList.size() > 6) {
            vh.ll_3.setVisibility(View.VISIBLE);
        }
        // One image fills the first cell at ratio 2. Any larger count uses ratio 1, and the later
        // blocks may set it again.
        if (imgsList.size() > 0) {
            if (imgsList.size() == 1) {
                vh.iv_1_1.setRatio(2);
            } else {
                vh.iv_1_1.setRatio(1);
            }
            vh.iv_1_1.setVisibility(View.VISIBLE);
            // Each handler passes the whole list, so the viewer gets every image along with the
            // tapped cell.
            vh.iv_1_1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_1_1, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_1_1, imgsList.get(0));

        } else {
            vh.iv_1_1.setVisibility(View.GONE);
        }

        // Two or more images reset the first row's ratios to 1 so the cells line up.
        if (imgsList.size() > 1) {
            if (imgsList.size() == 2) {
                vh.iv_1_1.setRatio(1);
                vh.iv_1_2.setRatio(1);
            }
            vh.iv_1_2.setVisibility(View.VISIBLE);
            vh.iv_1_2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_1_2, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_1_2, imgsList.get(1));
        } else {
            vh.iv_1_2.setVisibility(View.GONE);
        }

        if (imgsList.size() > 2) {
            if (imgsList.size() == 3) {
                vh.iv_1_1.setRatio(1);
                vh.iv_1_2.setRatio(1);
                vh.iv_1_3.setRatio(1);
            }
            vh.iv_1_3.setVisibility(View.VISIBLE);
            vh.iv_1_3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_1_3, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_1_3, imgsList.get(2));

        } else {
            vh.iv_1_3.setVisibility(View.GONE);
        }

        // With more than three images, iv_1_3 stays visible only when the count is exactly 6. At
        // 4, 5 or 7 and above it is hidden here.
        if (imgsList.size() > 3) {
            if (imgsList.size() == 6) {
                vh.iv_1_3.setVisibility(View.VISIBLE);
            } else {
                vh.iv_1_3.setVisibility(View.GONE);
            }

            vh.iv_2_2.setVisibility(View.VISIBLE);
            vh.iv_2_2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_2_2, imgsList);
                }
            });

            ImageLoaderHelper.displayImage(vh.iv_2_2, imgsList.get(2));

            vh.iv_2_1.setVisibility(View.VISIBLE);
            vh.iv_2_1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_2_1, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_2_1, imgsList.get(3));

        } else {
            vh.iv_2_1.setVisibility(View.GONE);
        }

        // Repeats the exactly-6 rule for iv_1_3, so a count of 5 keeps it hidden even though the
        // previous block already ran.
        if (imgsList.size() > 4) {
            if (imgsList.size() == 6) {
                vh.iv_1_3.setVisibility(View.VISIBLE);
            } else {
                vh.iv_1_3.setVisibility(View.GONE);
            }

            vh.iv_2_3.setVisibility(View.VISIBLE);
            vh.iv_2_3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_2_3, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_2_3, imgsList.get(2));

            vh.iv_2_2.setVisibility(View.VISIBLE);
            vh.iv_2_2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_2_2, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_2_2, imgsList.get(4));
        } else if (imgsList.size() <= 3) {
            vh.iv_2_2.setVisibility(View.GONE);
        } else {
            vh.iv_2_2.setVisibility(View.VISIBLE);
        }

        // iv_2_3 is hidden for four or fewer images, and the sixth URL fills it when there are
        // more than five.
        if (imgsList.size() > 5) {

            vh.iv_2_3.setVisibility(View.VISIBLE);
            vh.iv_2_3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_2_3, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_2_3, imgsList.get(5));
        } else if (imgsList.size() <= 4) {
            vh.iv_2_3.setVisibility(View.GONE);
        } else {
            vh.iv_2_3.setVisibility(View.VISIBLE);
        }

        // Seven images hide iv_1_2 and widen iv_1_1 to ratio 2. Eight or nine keep ratio 1.
        if (imgsList.size() > 6) {
            if (imgsList.size() == 7) {
                vh.iv_1_2.setVisibility(View.GONE);
                vh.iv_1_1.setRatio(2);
            } else {
                vh.iv_1_1.setRatio(1);
            }

            vh.iv_3_3.setVisibility(View.VISIBLE);
            vh.iv_3_3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_3_3, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_3_3, imgsList.get(2));

            vh.iv_3_2.setVisibility(View.VISIBLE);
            vh.iv_3_2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_2_2, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_3_2, imgsList.get(1));

            vh.iv_3_1.setVisibility(View.VISIBLE);
            vh.iv_3_1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_3_1, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_3_1, imgsList.get(6));

        } else {
            vh.iv_3_1.setVisibility(View.GONE);
        }

        // A count of exactly 7 falls through to the final else and keeps iv_3_2 visible.
        if (imgsList.size() > 7) {

            vh.iv_3_2.setVisibility(View.VISIBLE);
            vh.iv_3_2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_3_2, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_3_2, imgsList.get(7));

        } else if (imgsList.size() <= 6) {
            vh.iv_3_2.setVisibility(View.GONE);
        } else {
            vh.iv_3_2.setVisibility(View.VISIBLE);
        }

        // Nine images make iv_1_3 visible again after the earlier blocks hid it. At seven or
        // eight, iv_3_3 stays visible through the final else.
        if (imgsList.size() > 8) {
            if (imgsList.size() == 9) {
                vh.iv_1_3.setVisibility(View.VISIBLE);
            }
            vh.iv_3_3.setVisibility(View.VISIBLE);
            vh.iv_3_3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity m = (MainActivity) mContext;
                    m.imageClick(vh.iv_3_3, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(vh.iv_3_3, imgsList.get(8));

        } else if (imgsList.size() <= 6) {
            vh.iv_3_3.setVisibility(View.GONE);
        } else {
            vh.iv_3_3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compared only against "1". Null, the value before setfriendsCircle is called, selects the
     * regular home behavior.
     */
    private String mIsfriendsCircle;

    /**
     * Affects later bindings and clicks, so it should be set before the list is shown to choose
     * the friends-circle paths from the start.
     */
    public void setfriendsCircle(String isfriendsCircle) {
        this.mIsfriendsCircle = isfriendsCircle;
    }
}
