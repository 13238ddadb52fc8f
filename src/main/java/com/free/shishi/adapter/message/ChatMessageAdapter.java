/*
 * Renders a chat conversation as list rows and carries out the actions offered on each message.
 * getView picks one of three layouts from the message's content type and send flag. fillDataToView
 * then resets and fills the row for its content type (text, image, voice, location, attachment,
 * two kinds of invitation link, contact card) and wires the row's click and long-press listeners.
 * Long-press dialogs lead to copy, forward, collect, revoke, delete or a multi-select mode, and
 * clicks on the multi-select bar come back through moreItemClick. When a server call succeeds, the
 * code updates the local database, then the shared chatMessages list, and then calls
 * notifyDataSetChanged; selection state lives in msgs, tempMsgs and isShowSelect, and the host
 * activity is cast to IMActivity whenever the multi-select bar is shown or hidden.
 */
package com.free.shishi.adapter.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.OtherLocation;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.base.IMActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.contact.manage.EmployeeDetailsActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.message.FilePreviewActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.shishi.detail.HeaderDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.MessageHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.interfaces.CallBack;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.urlspan.MyLinkMovementMethod;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.MediaPlayerManager;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ChatTextView;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.loopj.android.http.RequestParams;
import com.tb.emoji.EmojiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uses three row view types so the ListView only hands back a recycled row inflated from the same
 * layout. Everything inside a row is rebound on every call, because one row is reused across
 * messages of different content types.
 */
public class ChatMessageAdapter extends BaseAdapter {


    /**
     * The values run from 0 to 2 because a ListView requires each view type to lie in the range
     * [0, getViewTypeCount()), and getViewTypeCount returns 3.
     */
    private static final int TYPE_CHAT_TO = 0;
    private static final int TYPE_CHAT_FROM = 1;
    private static final int TYPE_CHAT_HINT = 2;

    /**
     * Voice-message durations, keyed by the local storage path that FileUtils derives from the
     * message URL. The map is handed to the FileDownloadRequst load calls and read back on later
     * binds. A missing entry starts a load, a cached 0 shows a zero length with no playback
     * listener, and any other value is shown and makes the row playable.
     */
    private final HashMap<String, Integer> mCache = new HashMap<String, Integer>();

    /**
     * The list object the caller passed in, not a copy, so revoke and delete change the caller's
     * list in place before redrawing.
     */
    private List<TChatMessage> chatMessages;

    private BaseActivity activity;

    /**
     * Always this adapter; anonymous listeners use it to call notifyDataSetChanged.
     */
    private ChatMessageAdapter adapter;

    /**
     * Both are passed to the profile screen opened from the user's own head. toUserUuid also
     * selects which conversation is fetched and reloaded after a revoke.
     */
    private String toUserIcon;
    private String toUserUuid;
    /**
     * Creation date of the last non-hint row whose time header was shown. A row hides its header
     * when DateUtils.compareTo(tempDateStr, its date, 5) returns true; otherwise it shows the
     * header and becomes the new reference. Which headers appear therefore depends on the order in
     * which rows get bound.
     */
    private String tempDateStr;
    /**
     * Image URLs handed whole to the preview screen together with the tapped image; setListImg
     * swaps in a new list.
     */
    ArrayList<String> imgsList = new ArrayList<>();

    /**
     * True while multi-select mode is on; non-hint rows then show their checkbox. The "more"
     * dialog item sets it, and the cancel button in the bar clears it.
     */
    private boolean isShowSelect = false;

    private ClipboardManager myClipboard;

    /**
     * Selected messages keyed by list position, written only by the row checkboxes. The keys are
     * positions rather than message ids, so a key names whichever message sat at that position
     * when its box was checked.
     */
    Map<Integer, TChatMessage> msgs = new HashMap<>();
    /**
     * Messages gathered from msgs by the batch forward and batch delete paths. After a successful
     * batch delete they are removed from chatMessages.
     */
    private List<TChatMessage> tempMsgs = new ArrayList<>();
    /**
     * Compared against "2" and "4" to open an employee profile instead of a friend profile.
     */
    String conversationType;
    /**
     * The chat screen sets these four fields on its own adapter. They are only read here, when
     * building profile intents.
     */
    public String toUserName;
    public String mesType;
    public String companyUuid;
    public String msgUuid;

    /**
     * Keeps references to the arguments rather than copies. The clipboard service is looked up
     * once here so that copyContent can use it directly.
     */
    public ChatMessageAdapter(List<TChatMessage> chatMessages, BaseActivity activity, String toUserIcon, String toUserUuid, String conversationType) {
        this.chatMessages = chatMessages;
        this.activity = activity;
        this.toUserIcon = toUserIcon;
        this.toUserUuid = toUserUuid;
        this.myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        this.adapter = this;
        this.conversationType = conversationType;
    }

    @Override
    public int getCount() {
        // One row per message, hint rows included.
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the message, so code that needs the message indexes
        // chatMessages directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The hint content type takes priority whoever sent the message. Otherwise an is-send
        // value of "0" gives type 1, and anything else, null included, gives type 0. This matches
        // getView, where "0" inflates the right-hand layout, so a recycled row always carries the
        // holder fields its type needs.
        TChatMessage msg = chatMessages.get(position);
        return Constants.ContentType.hint.equals(msg.getContentType()) ? TYPE_CHAT_HINT : ("0".equals(msg.getIsSend()) ? TYPE_CHAT_FROM : TYPE_CHAT_TO);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        final TChatMessage msg = chatMessages.get(position);

        // True when getIsSend is "0". This selects the right-hand layout, the user's own head
        // icon, the dialog variants that include revoke, and the profile screen a head tap opens.
        final boolean isSend = "0".equals(msg.getIsSend());

        // Inflates a row only when there is nothing to recycle. A non-null convertView always
        // shares this row's view type, so the ViewHolder in its tag matches the layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (Constants.ContentType.hint.equals(msg.getContentType())) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.chatting_item_msg_hint, parent, false);
                // Hint rows look up only tv_content, and every other holder field stays null. This
                // holds because fillDataToView handles hints before touching any other field.
                viewHolder.tv_content = (ChatTextView) convertView
                        .findViewById(R.id.tv_chat_hint);
            } else {
                if (isSend) {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.chatting_item_msg_right, parent, false);
                    // Only the right-hand layout looks this view up; left-hand rows leave it null.
                    viewHolder.tv_read_status = (TextView) convertView
                            .findViewById(R.id.tv_read_status);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.chatting_item_msg_left, parent, false);
                }
                viewHolder.tv_send_time = (TextView) convertView
                        .findViewById(R.id.tv_send_time);
                viewHolder.tv_content = (ChatTextView) convertView
                        .findViewById(R.id.tv_chat_content);
                viewHolder.img_user_head = (ImageView) convertView
                        .findViewById(R.id.img_user_head);
                viewHolder.img_content = (ImageView) convertView
                        .findViewById(R.id.img_chat_content);
                viewHolder.ll_chat_content = (LinearLayout) convertView
                        .findViewById(R.id.ll_chat_content);
                viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

                viewHolder.img_chat_location = (ImageView) convertView.findViewById(R.id.img_chat_location);
                viewHolder.tv_location_address = (TextView) convertView.findViewById(R.id.tv_location_address);
                viewHolder.rl_chat_location = convertView.findViewById(R.id.rl_chat_location);

                viewHolder.rl_file_container = convertView.findViewById(R.id.rl_file_container);
                viewHolder.rl_card_container = convertView.findViewById(R.id.rl_card_container);

                viewHolder.iv_file_icon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
                viewHolder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                viewHolder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);

                viewHolder.img_card_people = (ImageView) convertView.findViewById(R.id.img_card_people);
                viewHolder.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
            }
            // The holder travels with the view, so a recycled row skips these findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding is kept separate from inflation so that new and recycled rows both go through
        // the same reset-and-fill path.
        fillDataToView(viewHolder, msg, isSend, position);

        return convertView;
    }

    /**
     * Rebinds a row from scratch. The holder may still carry the previous message's visibility,
     * text, drawables and listeners, so each content-type branch sets the visibility of every
     * container and replaces the listeners it relies on. Hint rows only get their text. Content
     * types that match none of the branches keep whatever container visibility the recycled row
     * had.
     */
    public void fillDataToView(final ViewHolder viewHolder, final TChatMessage msg, final boolean isSend, final int position) {
        if (Constants.ContentType.hint.equals(msg.getContentType())) {
            viewHolder.tv_content.setText(msg.getContent());
        } else {
            // The checkbox starts hidden, and each content branch shows it again while
            // isShowSelect is on.
            viewHolder.cb_select.setVisibility(View.GONE);
            // The new listener is installed before setChecked so that the call below reports to
            // this row's position. If the recycled row's old listener were still attached,
            // setChecked would add or remove the previous position in msgs instead.
            viewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        msgs.put(position, msg);
                    } else {
                        msgs.remove(position);
                    }
                }
            });
            // Restores the selection state from msgs, so a checked row stays checked after it
            // scrolls away and back.
            viewHolder.cb_select.setChecked(msgs.containsKey(position));
            // Example: after an earlier row has set tempDateStr, a message for which
            // compareTo(tempDateStr, date, 5) returns true hides its header. While tempDateStr is
            // still null, as on the first row bound, the header is always shown.
            if (tempDateStr != null && DateUtils.compareTo(tempDateStr, msg.getCreateDate(), 5)) {
                viewHolder.tv_send_time.setVisibility(View.GONE);
            } else {
                Logs.e("msg_time",msg.getCreateDate());
                viewHolder.tv_send_time.setText(DateUtils.dateFormat(msg.getCreateDate()));
                tempDateStr = msg.getCreateDate();
                viewHolder.tv_send_time.setVisibility(View.VISIBLE);
            }
            // Only text and voice messages get a menu from this listener; the two invitation types
            // install their own long-press listener further down. Returning false leaves the long
            // press unconsumed.
            viewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Constants.ContentType.text.equals(msg.getContentType())) {
                        if (isSend) {
                            showDialog(viewHolder.tv_content, msg.getCreateDate(), true, msg, position);
                        } else {
                            showDialog(viewHolder.tv_content, msg.getCreateDate(), false, msg, position);
                        }
                    } else if (Constants.ContentType.voice.equals(msg.getContentType())) {
                        if (isSend) {
                            showDialogVoice(msg.getCreateDate(), true, msg, position);
                        } else {
                            showDialogVoice(msg.getCreateDate(), false, msg, position);
                        }
                    }

                    return false;
                }
            });

            // Image long-press always opens the image menu: forward, collect and delete, plus
            // revoke for the user's own messages.
            viewHolder.img_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isSend) {
                        showDialogImage(msg.getCreateDate(), true, msg, position);
                    } else {
                        showDialogImage(msg.getCreateDate(), false, msg, position);
                    }
                    return false;
                }
            });

            // Location long-press opens the location menu: forward and delete, plus revoke for the
            // user's own messages.
            viewHolder.img_chat_location.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isSend) {
                        showDialogLocation(msg.getCreateDate(), true, msg, position);
                    } else {
                        showDialogLocation(msg.getCreateDate(), false, msg, position);
                    }
                    return false;
                }
            });

            // Attachment rows reuse the location menu, so they offer forward and delete, plus
            // revoke for the user's own messages.
            viewHolder.rl_file_container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isSend) {
                        showDialogLocation(msg.getCreateDate(), true, msg, position);
                    } else {
                        showDialogLocation(msg.getCreateDate(), false, msg, position);
                    }
                    return false;
                }
            });

            // The user's own head opens the personal data screen, filled from the adapter's public
            // fields. Another sender's head opens an employee profile when conversationType is "2"
            // or "4", and a friend profile otherwise.
            viewHolder.img_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSend) {
                        Intent intent = new Intent(activity, PersonalDataActivity.class);
                        intent.putExtra("toUserUuid", toUserUuid);
                        intent.putExtra("toUserIcon", toUserIcon);
                        intent.putExtra("msgUuid", msgUuid);
                        intent.putExtra("mesType", mesType);
                        ActivityUtils.switchTo(activity, intent);
                    } else {
                        if(conversationType.equals("2") || conversationType.equals("4")){
                            Intent intent = new Intent(activity, EmployeeDetailsActivity.class);
                            // The sender is identified by the conversation member uuid; when that
                            // is empty, the conversation uuid is passed in its place.
                            if (msg.getConversationMenberUuid().equals("")) {
                                intent.putExtra("toUserUuid", msg.getConversationUuid());
                            } else {
                                intent.putExtra("toUserUuid", msg.getConversationMenberUuid());
                            }
                            intent.putExtra("conversationType", conversationType);
                            intent.putExtra("msgUuid", msgUuid);
                            intent.putExtra("mesType", mesType);
                            intent.putExtra("toUserIcon", toUserIcon);
                            intent.putExtra("toUserName", toUserName);
                            intent.putExtra("companyUuid", companyUuid);
                            ActivityUtils.switchTo(activity, intent);
                        }else {
                            Intent intent = new Intent(activity, FriendsInfoActivity.class);
                            if (msg.getConversationMenberUuid().equals("")) {
                                intent.putExtra("toUserUuid", msg.getConversationUuid());
                            } else {
                                intent.putExtra("toUserUuid", msg.getConversationMenberUuid());
                            }
                            intent.putExtra("toUserName", toUserName);
                            intent.putExtra("conversationType", conversationType);
                            intent.putExtra("msgUuid", msgUuid);
                            intent.putExtra("mesType", mesType);
                            ActivityUtils.switchTo(activity, intent);
                        }
                    }
                }
            });


            // Incoming rows show the icon stored with the message, and the user's own rows show
            // the logged-in user's icon from ShishiConfig.
            if (!isSend) {
                ImageLoaderHelper.displayNetHeaderImage(viewHolder.img_user_head, msg.getConversationIcon());
            } else {
                ImageLoaderHelper.displayNetHeaderImage(viewHolder.img_user_head, ShishiConfig.getUser().getIcon());
            }
            if (Constants.ContentType.text.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }
                // A failure while rendering emoji is only printed, so the rest of the bind still
                // runs.
                try {
                    EmojiUtil.handlerEmojiText(viewHolder.tv_content, msg.getContent(), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.img_content.setVisibility(View.GONE);
                viewHolder.ll_chat_content.setVisibility(View.GONE);
                viewHolder.rl_chat_location.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.GONE);
                viewHolder.rl_card_container.setVisibility(View.GONE);
                // Clearing the drawables and the click listener undoes what a recycled voice row
                // set on this same text view.
                viewHolder.tv_content.resetTextDrawables();
                viewHolder.tv_content.setOnClickListener(null);

            } else if (Constants.ContentType.image.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_content.setVisibility(View.GONE);
                viewHolder.img_content.setVisibility(View.VISIBLE);
                viewHolder.ll_chat_content.setVisibility(View.VISIBLE);
                viewHolder.rl_chat_location.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.GONE);
                viewHolder.rl_card_container.setVisibility(View.GONE);
                // For images the content is the image URL, which ImageLoaderHelper loads into the
                // view.
                ImageLoaderHelper.displayImage(viewHolder.img_content, msg.getContent());
                viewHolder.img_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The preview receives the tapped URL plus the whole imgsList as it stands
                        // at tap time. The tapped view is the origin of the transition animation.
                        Intent intent = new Intent(activity, PreviewPictureActivity.class);
                        intent.putExtra("CurrentImg", msg.getContent());
                        intent.putStringArrayListExtra("imgsList", imgsList);
                        Logs.e("imgsList:" + imgsList);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityTransitionLauncher.with(activity).from(v).launch(intent);
                    }
                });
            } else if (Constants.ContentType.voice.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                // setMinWidth takes pixels, so this floor is 180 px on every screen density.
                viewHolder.tv_content.setMinWidth(180);
                viewHolder.img_content.setVisibility(View.GONE);
                viewHolder.ll_chat_content.setVisibility(View.GONE);
                viewHolder.tv_content.resetAudioDrawables();
                viewHolder.rl_chat_location.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.GONE);
                viewHolder.rl_card_container.setVisibility(View.GONE);

                // The message content is the voice file's URL. Its duration is looked up in mCache
                // under the derived storage path.
                String url = msg.getContent();
                String storePath = FileUtils.getPathFromUrl(activity, url, 2);
                Integer duration = mCache.get(storePath);
                if (duration == null) {
                    // The content itself is first tried as a local file path. If nothing exists
                    // there, the file is downloaded to storePath; otherwise it is read from disk.
                    // Both calls receive the text view and mCache.
                    File file = new File(url);
                    if (!file.exists()) {
                        FileDownloadRequst.loadFromUrl(viewHolder.tv_content, url, storePath, mCache, activity);
                    } else {
                        FileDownloadRequst.loadFromDisk(viewHolder.tv_content, url, mCache, activity);
                    }
                } else {
                    // Example: a cached 12 shows 12" and, when tapped, plays through the shared
                    // MediaPlayerManager. A cached 0 shows 0" and removes any click listener left
                    // from an earlier bind.
                    if (duration == 0) {
                        viewHolder.tv_content.setText(duration + "\"");
                        viewHolder.tv_content.setOnClickListener(null);
                    } else {
                        viewHolder.tv_content.setText(duration + "\"");
                        viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Constants.ContentType.voice.equals(msg.getContentType())) {
                                    MediaPlayerManager.getMediaPlayerManager().play((ChatTextView) v);
                                }
                            }
                        });
                    }
                }
            } else if (Constants.ContentType.location.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_content.setVisibility(View.GONE);
                viewHolder.img_content.setVisibility(View.GONE);
                viewHolder.ll_chat_content.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.GONE);
                viewHolder.rl_card_container.setVisibility(View.GONE);

                viewHolder.rl_chat_location.setVisibility(View.VISIBLE);

                // The map summary text is shown under the snapshot.
                String mapSummary = msg.getMapSummary();
                viewHolder.tv_location_address.setText(mapSummary);
                // The snapshot is loaded synchronously so it can be cropped at once. If it comes
                // back null, the uncropped image is displayed through the normal loader instead.
                Bitmap bitmap = ImageLoaderHelper.loadImageSync(msg.getContent());
                if (bitmap != null) {
                    // show a cut of at most 600x360 from the center of the map snapshot
                    int cropWidth = Math.min(600, bitmap.getWidth());
                    int cropHeight = Math.min(360, bitmap.getHeight());
                    // Example: an 800x500 snapshot gives a 600x360 crop starting at (100,70). A
                    // 400x300 snapshot gives a 400x300 crop from (0,0), which is the whole image.
                    viewHolder.img_chat_location.setImageBitmap(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight));
                } else {
                    ImageLoaderHelper.displayImage(viewHolder.img_chat_location, msg.getContent());
                }

                viewHolder.img_chat_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logs.e("我点击了图片-------------------");
                        // The coordinates are passed as the strings stored on the message. Request
                        // code 1000 returns to the host activity's onActivityResult.
                        Intent intent = new Intent(activity, OtherLocation.class);
                        String latitude = msg.getLatitude();
                        String longitude = msg.getLongitude();

                        intent.putExtra("mLongitude", longitude);
                        intent.putExtra("mLatitude", latitude);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivityForResult(intent, 1000);
                    }
                });
            } else if (Constants.ContentType.attachment.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_content.setVisibility(View.GONE);
                viewHolder.img_content.setVisibility(View.GONE);
                viewHolder.ll_chat_content.setVisibility(View.GONE);
                viewHolder.rl_chat_location.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.VISIBLE);
                viewHolder.rl_card_container.setVisibility(View.GONE);

                // Holds the chosen icon resource so the click listener can pass the same icon to
                // the preview screen. It is final because the anonymous listener captures it.
                final int i;
                // The file type is derived from the file name. A type that matches no branch gets
                // the unknown-file icon.
                String fileType = FileUtils.getFileType(msg.getFileName());

                if (Constants.FileType.txt.equals(fileType)) {
                    viewHolder.iv_file_icon.setImageResource(R.drawable.file_txt);
                    i = R.drawable.file_txt;
                } else if (Constants.FileType.word.equals(fileType)) {
                    viewHolder.iv_file_icon.setImageResource(R.drawable.file_word);
                    i = R.drawable.file_word;
                } else if (Constants.FileType.pdf.equals(fileType)) {
                    viewHolder.iv_file_icon.setImageResource(R.drawable.file_pdf);
                    i = R.drawable.file_pdf;
                } else if (Constants.FileType.excel.equals(fileType)) {
                    viewHolder.iv_file_icon.setImageResource(R.drawable.file_excel);
                    i = R.drawable.file_excel;
                } else if (Constants.FileType.word.equals(fileType)) {
                    viewHolder.iv_file_icon.setImageResource(R.drawable.file_word);
                    i = R.drawable.file_word;

                } else {
                    viewHolder.iv_file_icon.setImageResource(R.drawable.file_unkonw);
                    i = R.drawable.file_unkonw;
                }
                viewHolder.tv_file_name.setText(msg.getFileName());
                viewHolder.tv_file_size.setText(msg.getFileSize());

                viewHolder.rl_file_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview screen receives the file's name, size and icon, and the
                        // message content as its HTTP URI.
                        Intent intent = new Intent(activity, FilePreviewActivity.class);
                        intent.putExtra("fileName", msg.getFileName());
                        intent.putExtra("fileSize", msg.getFileSize());
                        intent.putExtra("icon", i);
                        intent.putExtra("fileHttpUri", msg.getContent());
                        ActivityUtils.switchTo(activity, intent);
                    }
                });

            } else if (Constants.ContentType.welcome_watch.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }

                try {
                    // Any exception from building the link is printed. The visibility settings
                    // below still run, so the row is laid out either way.
                    setShishiWelcomeWatch(msg, viewHolder);
                    viewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Logs.e("我走了消息长按 ,邀请围观");
                            showDialog(viewHolder.tv_content, msg.getCreateDate(), true, msg, position);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.img_content.setVisibility(View.GONE);
                viewHolder.ll_chat_content.setVisibility(View.GONE);
                viewHolder.rl_chat_location.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.GONE);
                viewHolder.rl_card_container.setVisibility(View.GONE);
                viewHolder.tv_content.resetTextDrawables();
                viewHolder.tv_content.setOnClickListener(null);
            } else if (Constants.ContentType.shareAddSHISHI.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }
                try {
                    setShareAddShishi(msg, viewHolder);
                    viewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Logs.e("我走了消息长按 ,邀请围观");
                            showDialog(viewHolder.tv_content, msg.getCreateDate(), true, msg, position);

                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.img_content.setVisibility(View.GONE);
                viewHolder.ll_chat_content.setVisibility(View.GONE);
                viewHolder.rl_chat_location.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.GONE);
                viewHolder.rl_card_container.setVisibility(View.GONE);
                viewHolder.tv_content.resetTextDrawables();
                viewHolder.tv_content.setOnClickListener(null);
            } else if (Constants.ContentType.card.equals(msg.getContentType())) {
                if (isShowSelect) {
                    viewHolder.cb_select.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_content.setVisibility(View.GONE);
                viewHolder.img_content.setVisibility(View.GONE);
                viewHolder.ll_chat_content.setVisibility(View.GONE);
                viewHolder.rl_chat_location.setVisibility(View.GONE);
                viewHolder.rl_file_container.setVisibility(View.GONE);
                viewHolder.rl_card_container.setVisibility(View.VISIBLE);

                viewHolder.tv_card_name.setText(msg.getCardUserName());
                ImageLoaderHelper.displayNetHeaderImage(viewHolder.img_card_people, msg.getCardUserIcon());

                viewHolder.rl_card_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A card of the logged-in user opens the personal data screen with no
                        // extras.
                        if (ShishiConfig.getUser().getUuid().equals(msg.getContent())) {
                            ActivityUtils.switchTo(activity, PersonalDataActivity.class);
                        } else {
                            // Other users open an employee or friend profile, chosen the same way
                            // as for head taps. Fixed conversation types "4" and "3" and an empty
                            // msgUuid are passed instead of the adapter's own values.
                            if (conversationType.equals("2") || conversationType.equals("4")) {
                                Intent intent = new Intent(activity, EmployeeDetailsActivity.class);
                                intent.putExtra("toUserUuid", msg.getContent());
                                intent.putExtra("conversationType", "4");
                                intent.putExtra("msgUuid", "");
                                intent.putExtra("mesType", mesType);
                                intent.putExtra("toUserIcon", msg.getCardUserIcon());
                                intent.putExtra("toUserName", msg.getCardUserName());
                                intent.putExtra("companyUuid", companyUuid);
                                ActivityUtils.switchTo(activity, intent);
                            } else {
                                Intent intent = new Intent(activity, FriendsInfoActivity.class);
                                intent.putExtra("toUserUuid", msg.getContent());
                                intent.putExtra("toUserName", msg.getCardUserName());
                                intent.putExtra("conversationType", "3");
                                intent.putExtra("msgUuid", "");
                                intent.putExtra("mesType", mesType);
                                ActivityUtils.switchTo(activity, intent);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Opens the long-press menu. DialogHelper receives six label slots as enabled-flag and string
     * pairs, followed by six listeners in the same order. The user's own messages fill all six
     * slots: copy, forward, collect, revoke, delete and more. Other messages fill five, with the
     * sixth slot disabled and its listener null. positon is the row index that deleteMsg uses to
     * pick the reminder content.
     */
    public void showDialog(final TextView contentView, final String strDate, final boolean isMeSend, final TChatMessage msg, final int positon) {

        if (isMeSend) {
            DialogHelper.showLongPressDialog(activity, true, R.string.copy, true, R.string.tansport, true, R.string.collection, true, R.string.rollback, true, R.string.delete, true, R.string.more, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            copyContent(contentView);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            transpondMessage(msg);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            collectionMessage(msg, isMeSend);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // Revoke proceeds only when DateUtils.isAllowRollBack accepts the
                            // creation date. Otherwise a confirm dialog explains the refusal, and
                            // its button does nothing further.
                            if (DateUtils.isAllowRollBack(strDate)) {
                                rollBackMsg(msg);
                            } else {
                                DialogHelper.showConfirmDialog(activity, activity.getString(R.string.out_of_two_min), activity.getString(R.string.confrim), new DialogListener() {
                                            @Override
                                            public void handleMessage() {
                                            }
                                        }
                                );
                            }

                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, positon, null, false);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // Enters multi-select mode. The flag is set and the list redrawn so
                            // checkboxes appear, leftover selections are cleared, and the
                            // IMActivity bar is shown with its clicks routed to moreItemClick.
                            isShowSelect = true;
                            adapter.notifyDataSetChanged();
                            msgs.clear();
                            tempMsgs.clear();
                            ((IMActivity) activity).setMoreIsShow(true, new IMActivity.ClickCallback() {
                                @Override
                                public void callback(View v) {
                                    moreItemClick(v);
                                }
                            });
                        }
                    });
        } else {
            DialogHelper.showLongPressDialog(activity, true, R.string.copy, true, R.string.tansport, true, R.string.collection, true, R.string.delete, true, R.string.more, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            copyContent(contentView);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            transpondMessage(msg);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            collectionMessage(msg, isMeSend);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, positon, null, false);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // Same multi-select entry as for the user's own messages.
                            isShowSelect = true;
                            adapter.notifyDataSetChanged();
                            msgs.clear();
                            tempMsgs.clear();
                            ((IMActivity) activity).setMoreIsShow(true, new IMActivity.ClickCallback() {
                                @Override
                                public void callback(View v) {
                                    moreItemClick(v);
                                }
                            });
                        }
                    }, null);
        }
    }

    /**
     * Voice menu. The user's own messages get collect, delete and revoke; other messages get
     * collect and delete. The unused slots are disabled and have null listeners.
     */
    public void showDialogVoice(final String strDate, final boolean isMeSend, final TChatMessage msg, final int position) {
        if (isMeSend) {
            DialogHelper.showLongPressDialog(activity, true, R.string.collection, true, R.string.delete, true, R.string.rollback, false, 0, false, 0, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            collectionMessage(msg, isMeSend);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, position, null, false);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // Revoke is gated on the creation date, as in the text menu. Here the
                            // refusal is shown with showContentDialog.
                            if (DateUtils.isAllowRollBack(strDate)) {
                                rollBackMsg(msg);
                            } else {
                                DialogHelper.showContentDialog(activity, activity.getString(R.string.out_of_two_min), activity.getString(R.string.confrim), new DialogListener() {
                                            @Override
                                            public void handleMessage() {
                                            }
                                        }
                                );
                            }

                        }
                    },
                    null, null, null);
        } else {
            DialogHelper.showLongPressDialog(activity, true, R.string.collection, true, R.string.delete, false, 0, false, 0, false, 0, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            collectionMessage(msg, isMeSend);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, position, null, false);
                        }
                    },
                    null,
                    null,
                    null, null);
        }
    }

    /**
     * Image menu. The user's own messages get forward, collect, delete and revoke; other messages
     * get forward, collect and delete.
     */
    public void showDialogImage(final String strDate, final boolean isMeSend, final TChatMessage msg, final int position) {
        if (isMeSend) {
            DialogHelper.showLongPressDialog(activity, true, R.string.tansport, true, R.string.collection, true, R.string.delete, true, R.string.rollback, false, 0, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            transpondMessage(msg);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            collectionMessage(msg, isMeSend);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, position, null, false);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            if (DateUtils.isAllowRollBack(strDate)) {
                                rollBackMsg(msg);
                            } else {
                                DialogHelper.showContentDialog(activity, activity.getString(R.string.out_of_two_min), activity.getString(R.string.confrim), new DialogListener() {
                                            @Override
                                            public void handleMessage() {
                                            }
                                        }
                                );
                            }

                        }
                    },
                    null,
                    null);
        } else {
            DialogHelper.showLongPressDialog(activity, true, R.string.tansport, true, R.string.collection, true, R.string.delete, false, 0, false, 0, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            transpondMessage(msg);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            collectionMessage(msg, isMeSend);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, position, null, false);
                        }
                    },
                    null,
                    null, null);
        }
    }

    /**
     * Location menu, also used by attachment rows. The user's own messages get forward, delete and
     * revoke; other messages get forward and delete.
     */
    public void showDialogLocation(final String strDate, final boolean isMeSend, final TChatMessage msg, final int position) {
        if (isMeSend) {
            DialogHelper.showLongPressDialog(activity, true, R.string.tansport, true, R.string.delete, true, R.string.rollback, false, 0, false, 0, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            transpondMessage(msg);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, position, null, false);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            if (DateUtils.isAllowRollBack(strDate)) {
                                rollBackMsg(msg);
                            } else {
                                DialogHelper.showContentDialog(activity, activity.getString(R.string.out_of_two_min), activity.getString(R.string.confrim), new DialogListener() {
                                            @Override
                                            public void handleMessage() {
                                            }
                                        }
                                );
                            }

                        }
                    },
                    null,
                    null,
                    null);
        } else {
            DialogHelper.showLongPressDialog(activity, true, R.string.tansport, true, R.string.delete, false, 0, false, 0, false, 0, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            transpondMessage(msg);
                        }
                    },
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            deleteMsg(msg, position, null, false);
                        }
                    },
                    null,
                    null, null, null);
        }
    }

    /**
     * Replaces the list reference. Image taps read the field when they happen, so they see the
     * latest list.
     */
    public void setListImg(ArrayList<String> imgsList) {
        this.imgsList = imgsList;
    }


    /**
     * Copies the text currently displayed in the view, after emoji handling, as plain text
     * labelled "text".
     */
    public void copyContent(TextView contentView) {
        myClipboard.setPrimaryClip(ClipData.newPlainText("text", contentView.getText().toString()));
    }


    /**
     * Asks the server to revoke a message, sending a fixed conversationType of "1". On code "0"
     * the local row is deleted and the message removed from chatMessages. The conversation is then
     * fetched from the server and reloaded from the database. Any other code shows the server's
     * message, and a null response does nothing.
     */
    public void rollBackMsg(final TChatMessage msg) {
        RequestParams params = new RequestParams();
        params.put("messageUuid", msg.getUuid());
        params.put("nickName", ShishiConfig.getUser().getNickName());
        params.put("sendUuid", ShishiConfig.getUser().getUuid());
        params.put("conversationUuid", msg.getConversationUuid());
        params.put("conversationType", "1");
        HttpClient.post(URL.BASEURL + "/message/revokeMessage", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        // The steps are nested callbacks, so each one starts only after the
                        // previous finishes: database delete, list removal, server fetch, database
                        // reload.
                        TChatMessageDao.deleteMsg(msg, new DBCallBack() {
                            @Override
                            public void onResult(Object object) {
                                chatMessages.remove(msg);
                                MessageHttpRequest.getChatMessageRequest(toUserUuid, "1", msg.getCompanyUuid(), new CallBack() {
                                    @Override
                                    public void callBack(boolean isSuccess) {
                                        // Reloads with the adapter's conversationType and
                                        // companyUuid. clear plus addAll keeps the same list
                                        // object, so the caller's reference stays valid.
                                        TChatMessageDao.queryAllMessageOfByToUserId(toUserUuid, conversationType, companyUuid, new DBCallBack<List<TChatMessage>>() {
                                            @Override
                                            public void onResult(List<TChatMessage> object) {
                                                chatMessages.clear();
                                                chatMessages.addAll(object);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Builds an HTML invitation with the message content as link text and parses it into a
     * Spanned. Each URLSpan is then replaced with a subclass that draws red and, on click, opens
     * HeaderDetailActivity with a ShiShiMol built from the circusee uuid and the content as title.
     * Because onClick is overridden, the href itself is never opened.
     */
    private void setShareAddShishi(final TChatMessage msg, ViewHolder viewHolder) {
        msg.getCircuseeUuid();
        String message = "<html> <head></head> <body> 邀请您加入事事 :<a href=\"http://link.example/u/993896\" class=\"referer\">" + msg.getContent() + "</a></body> </html>";
        Spanned fromHtml = Html.fromHtml(message);
        viewHolder.tv_content.setText(fromHtml);
        URLSpan[] urls = fromHtml.getSpans(0, fromHtml.length(), URLSpan.class);
        // The spans are rebuilt on a copy of the text view's text, and the start and end offsets
        // are taken from the parsed Spanned.
        SpannableStringBuilder ss = new SpannableStringBuilder(viewHolder.tv_content.getText());
        for (URLSpan url : urls) {
            ss.removeSpan(url);
            ss.setSpan(new URLSpan(url.getURL()) {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    ShiShiMol s = new ShiShiMol();
                    s.setThingsUuid(msg.getCircuseeUuid());
                    s.settUuid(msg.getCircuseeUuid());
                    s.settTitle(msg.getContent());
                    bundle.putSerializable("ShiShiMol", s);
                    ActivityUtils.switchTo(activity, HeaderDetailActivity.class, bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.RED);
                }
            }, fromHtml.getSpanStart(url), fromHtml.getSpanEnd(url), 0);
        }
        viewHolder.tv_content.setText(ss);
        // Setting a movement method is what lets a TextView pass taps on to the ClickableSpans in
        // its text.
        viewHolder.tv_content.setMovementMethod(MyLinkMovementMethod.a());

    }

    /**
     * Builds the watch invitation the same way as setShareAddShishi, with the content as red link
     * text. Here a click opens WodeshiItemDetailActivity with the whole message serialized into
     * the bundle.
     */
    private void setShishiWelcomeWatch(final TChatMessage msg, ViewHolder viewHolder) {
        String isCircusee = msg.getIsCircusee();
        Logs.e("isCircusee:" + isCircusee);
        String message = "<html> <head></head> <body> 邀请你来围观这条事事动态 :<a href=\"http://link.example/u/993896\" class=\"referer\">" + msg.getContent() + "</a></body> </html>";
        Logs.e("message=邀请围观" + message);
        Spanned fromHtml = Html.fromHtml(message);
        viewHolder.tv_content.setText(fromHtml);
        URLSpan[] urls = fromHtml.getSpans(0, fromHtml.length(), URLSpan.class);
        SpannableStringBuilder ss = new SpannableStringBuilder(viewHolder.tv_content.getText());
        for (URLSpan url : urls) {
            ss.removeSpan(url);
            ss.setSpan(new URLSpan(url.getURL()) {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    // The stored shishi is cleared through SharedPrefUtil before the detail screen
                    // opens.
                    SharedPrefUtil.setShishi(null);

                    bundle.putSerializable("TChatMessage", msg);
                    ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.RED);
                }
            }, fromHtml.getSpanStart(url), fromHtml.getSpanEnd(url), 0);
        }
        viewHolder.tv_content.setText(ss);
        viewHolder.tv_content.setMovementMethod(MyLinkMovementMethod.a());

    }


    /**
     * Posts a message to the user's collection, with the content, its type and the message uuid as
     * the relation. fromUserUuid is the current user for the user's own messages. For others it is
     * the member uuid when conversation type is "3" or "4", and the conversation uuid otherwise.
     */
    public void collectionMessage(final TChatMessage message, boolean isMeSend) {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("content", message.getContent());
        params.put("contentType", message.getContentType());
        params.put("relationUuid", message.getUuid());
        if (isMeSend) {
            params.put("fromUserUuid", ShishiConfig.getUser().getUuid());
        } else {
            if (message.getConversationType().equals("4") || message.getConversationType().equals("3")) {
                params.put("fromUserUuid", message.getConversationMenberUuid());
            } else {
                params.put("fromUserUuid", message.getConversationUuid());
            }
        }
        HttpClient.post(URL.BASEURL + "/user/collection", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                // Only a success code "0" shows feedback, the server's message as a toast. A null
                // response or any other code is silent.
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Handles clicks on the multi-select bar: forward the selection, delete it, or leave
     * multi-select mode. Other view ids are ignored.
     */
    public void moreItemClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zhuanfa:
                transpondMutiMessage();
                break;
            case R.id.iv_delete:
                deleteMutiMsgs();
                break;
            case R.id.iv_cancel:
                ((IMActivity) activity).setMoreIsShow(false, null);
                isShowSelect = false;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast when nothing is selected. Otherwise it collects each selected message in turn,
     * deriving isMeSend from its "0" send flag, so one request is made per message.
     */
    public void collectionMutiMessage() {
        if (msgs.size() == 0) {
            ToastHelper.shortShow(activity, "请选择消息");
        } else {
            Set<Integer> keys = msgs.keySet();
            for (Integer key : keys) {
                TChatMessage tmsg = msgs.get(key);
                collectionMessage(tmsg, "0".equals(tmsg.getIsSend()) ? true : false);
            }
        }
    }

    /**
     * Forwards every selected message through SelectContactActivity with request code 777. The
     * uuids are sent as one string of quoted, comma-separated values; for example, selections a
     * and b give 'a','b'. Their order follows the HashMap iteration, not list position. The
     * selected messages are also appended to tempMsgs.
     */
    public void transpondMutiMessage() {
        if (msgs.size() == 0) {
            ToastHelper.shortShow(activity, "请选择消息");
        } else {
            Intent intent = new Intent(activity, SelectContactActivity.class);
            Set<Integer> keys = msgs.keySet();
            String msgUuid = "";
            for (Integer key : keys) {
                msgUuid += "'" + msgs.get(key).getUuid() + "'" + ",";
                tempMsgs.add(msgs.get(key));
            }
            // Drops the trailing comma. The string is never empty here, because the empty
            // selection returned with a toast above.
            msgUuid = msgUuid.substring(0, msgUuid.length() - 1);
            intent.putExtra("chatMsgUuid", msgUuid);
            intent.putExtra("selectContactType", "1");
            ActivityUtils.switchToForResult(activity, intent, 777);
        }
    }

    /**
     * Single-message forward uses the same quoted format with one uuid, so SelectContactActivity
     * receives both cases alike.
     */
    public void transpondMessage(TChatMessage msg) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("chatMsgUuid", "'" + msg.getUuid() + "'");
        intent.putExtra("selectContactType", "1");
        ActivityUtils.switchToForResult(activity, intent, 777);
    }

    /**
     * Deletes every selected message in one server request. tempMsgs is rebuilt from msgs so that
     * the exact set can be removed from chatMessages once the server confirms.
     */
    public void deleteMutiMsgs() {

        if (msgs.size() == 0) {
            ToastHelper.shortShow(activity, "请选择消息");
        } else {
            Set<Integer> keys = msgs.keySet();
            Integer minKey = -1;
            tempMsgs.clear();
            String msgUuid = "";
            for (Integer key : keys) {
                // Tracks the smallest selected position; for example, keys {7, 3, 9} give 3. The
                // -1 starting value is replaced by the first key, since positions are never
                // negative.
                if (minKey == -1 || key < minKey) {
                    minKey = key;
                }
                msgUuid += "'" + msgs.get(key).getUuid() + "'" + ",";
                tempMsgs.add(msgs.get(key));
            }
            msgUuid = msgUuid.substring(0, msgUuid.length() - 1);
            // The message at the smallest position acts as the anchor. It supplies minUuid and the
            // position used to choose reminderContent.
            deleteMsg(msgs.get(minKey), minKey, msgUuid, true);
        }
    }

    /**
     * Deletes one message, or a batch when isMuti is true, on the server and then locally. The
     * reminderContent sent is the content of a neighbouring row. In a single-message list,
     * position 0 sends an empty string. With 5 messages, position 4 sends the content at 3, and
     * position 2 also sends the content at 3.
     */
    public void deleteMsg(final TChatMessage msg, int position, final String msgUuid, final boolean isMuti) {
        RequestParams params = new RequestParams();
        String newContent = "";
        if (chatMessages.size() == 1 && position == 0) {
            newContent = "";
        } else if (position == chatMessages.size() - 1) {
            newContent = chatMessages.get(position - 1).getContent();
        } else {
            newContent = chatMessages.get(position + 1).getContent();
        }
        params.put("reminderContent", newContent);
        // mrUuid is the prepared quoted list in batch mode, or the single message uuid in quotes.
        // minUuid is always the anchor message's uuid.
        if (isMuti) {
            params.put("mrUuid", msgUuid);
        } else {
            params.put("mrUuid", "'" + msg.getUuid() + "'");
        }
        params.put("minUuid", msg.getUuid());
        params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
        HttpClient.post(URL.BASEURL + "/message/deleteMessageRecord", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        // A single delete removes the database row, then the list entry, then
                        // redraws and shows a toast.
                        if (!isMuti) {
                            TChatMessageDao.deleteMsg(msg, new DBCallBack() {
                                @Override
                                public void onResult(Object object) {
                                    chatMessages.remove(msg);
                                    adapter.notifyDataSetChanged();
                                    ToastHelper.shortShow(activity, R.string.delete_done);
                                }
                            });
                        } else {
                            // A batch delete removes the rows by the same quoted uuid list, hides
                            // the bar, drops tempMsgs from chatMessages, redraws and clears both
                            // selection collections.
                            TChatMessageDao.deleteMsgByUuids(msgUuid, new DBCallBack() {
                                @Override
                                public void onResult(Object object) {
                                    ((IMActivity) activity).setMoreIsShow(false, null);
                                    chatMessages.removeAll(tempMsgs);
                                    adapter.notifyDataSetChanged();
                                    tempMsgs.clear();
                                    msgs.clear();
                                    ToastHelper.shortShow(activity, R.string.delete_done);
                                }
                            });

                        }
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Caches the row's child views so a rebind needs no lookups. Only tv_content is set for hint
     * rows, and tv_read_status only for right-hand rows.
     */
    static class ViewHolder {
        public ChatTextView tv_content;
        public TextView tv_send_time;
        public ImageView img_user_head;
        private ImageView img_content;
        private TextView tv_read_status;
        private LinearLayout ll_chat_content;
        private CheckBox cb_select;

        private ImageView img_chat_location;
        private TextView tv_location_address;
        private View rl_chat_location;

        private View rl_file_container;
        private View rl_card_container;

        private ImageView iv_file_icon;
        private TextView tv_file_name;
        private TextView tv_file_size;

        private ImageView img_card_people;
        private TextView tv_card_name;
    }
}
