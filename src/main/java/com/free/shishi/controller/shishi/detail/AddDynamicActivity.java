/*
 * Screen for writing and publishing a dynamic post: the user enters text and can add photos, one
 * voice recording, one video, files, a work table, a location, people to remind and other things
 * to sync to. Each attachment is uploaded as soon as it is chosen through downloadPath. Each
 * server reply is added both to gridList, which mGridView shows, and to list, the enclosure maps
 * that btn_publish turns into JSON. tempCount and count track a running upload batch, and the
 * publish button refuses to send while tempCount is non-zero. Child screens report back through
 * onActivityResult by request code, and the publish reply ends in executeLoadDataSuccess or
 * executeLoadDataError.
 */
package com.free.shishi.controller.shishi.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.GridDynamicAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.LocationActivity;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.message.ListLocalFilesActivity;
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.controller.message.readywarn.ReadyWarnMessageActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.SelectManifestActivity;
import com.free.shishi.controller.shishi.video.VideoRecorderActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TempUrl;
import com.free.shishi.third.gridview.DynamicGridView;
import com.free.shishi.third.sdphoto.SelectSDPhotoActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新增动态
 */
public class AddDynamicActivity extends BaseCompanyActivity implements View.OnClickListener {

    /**
     * Obtained in initView and used at the start of every onClick to hide the soft keyboard before
     * another screen or popup opens.
     */
    public InputMethodManager mInputManager;//软键盘管理类

    /**
     * Request codes passed to switchToForResult and matched in onActivityResult; they must stay
     * distinct from the literal codes 1, 100, 101 and 3330 handled in the same switch, or a result
     * would be routed to the wrong branch.
     */
    private final static int REMIND_WHO_SEE = 10;//提醒谁看
    private static final int VIDEO = 11;
    public static final int LOCATION_REQUEST = 20;//位置
    private static final int SRC_VOICE = 30;//声音
    private static final int SELECT_WORK_MANIFEST = 40;//工作量表
    private static final int REQUEST_SELECT_FILE = 50;//选择文件
    private static final int SYN_OTHER_DYNAMIC = 60;//同步动态
    /**
     * Attachment buttons; onActivityResult swaps their icons to the pressed drawables once
     * something of that kind is added, and setHomeViewShow swaps them back.
     */
    private ImageView img_take_pic;
    private ImageView img_take_sound;
    private ImageView img_take_file;
    private ImageView img_form;
    private ImageView img_take_video;
    private ImageView img_share_to_wechat;
    private ImageView img_share_to_friends;

    /**
     * Preview panel of the post being forwarded, shown only when attention_type is 2 and filled by
     * initView_oneself from backshiShiMol.
     */
    private ImageView iv_one_self;//浏览单条动态
    private TextView tv_one_self;
    private LinearLayout ll_one_self;

    private TextView tv_already_position;//已选择的位置
    private EditText et_dynamic_content;//编辑的动态内容
    private LinearLayout ll_remind_who;//提醒谁看布局
    private TextView tv_already_select;//已经选择
    private LinearLayout ll_sync_to_other;//同步动态
    /**
     * Hidden by default and made visible in initData for the inspection flow (isInspect "0") and
     * the warning flow (isYuJingDongTai "1").
     */
    private LinearLayout iv_work;
    private LinearLayout ll_choose_loc;//动态位置
    private TextView tv_user_name;
    private DynamicGridView mGridView;
    private GridDynamicAdapter mAdapter;

    Long allNoNetWorkCount;

    /**
     * Current user from ShishiConfig; only its uuid is read, when publishing.
     */
    private TUser user;//用户信息
    /**
     * Set just before the camera is launched and read back under request code 101, so it must
     * survive until that result arrives.
     */
    private Uri mPhotoUri;//照片uri
    /**
     * Work table JSON from the "ready_warn" extra, used as the last fallback for
     * workTableValJsonStr when publishing.
     */
    private String ready_warn_json;//预警动态json
    /**
     * Work table JSON from the "workmanifest" extra in the inspection flow; second choice for
     * workTableValJsonStr.
     */
    private String workmanifestJson;//工作量表json
    private String voicePath;//录音路径
    private String videoPath;//视屏路径
    /**
     * Compared with "0" throughout; "0" selects the inspection flow for the thing uuid, isZhiJian
     * and the success handling.
     */
    private String isInspect;//是否是质检动态
    /**
     * Read from the "attention_type" extra with default 0; 1 shows the work table button, 2 turns
     * on forward mode with the preview panel.
     */
    private int attention_type;
    private String thingsUuid;//事物uuid
    /**
     * Semicolon-separated uuids returned by RemindWhoActivity and copied into shiShiMol as
     * remindRead.
     */
    private String usersUuids;//提醒谁名

    /**
     * Stays null unless the screen was opened with isYuJingDongTai "1"; it is sent as is and
     * chooses the success branch.
     */
    private String isYuJingDongTai;//是否是预警动态

    /**
     * shiShiMol is the draft built in this screen and passed to child screens; backshiShiMol is
     * the post handed in as the "ShiShiMol" extra and may be null.
     */
    private ShiShiMol shiShiMol,backshiShiMol;//动态实体
    /**
     * Local photo paths from the multi-photo picker; downloadPath reads the next path to upload
     * from it by index.
     */
    List<String> jsonToList;

    /**
     * Items shown in mGridView, appended after each successful upload plus at most one work table
     * item; its size is what the nine-item limit compares with.
     */
    private List<ShiShiMol> gridList = new ArrayList<>();
    /**
     * One map per uploaded enclosure with the keys enclosureType, enclosure and realName,
     * serialised as enclosureJson on publish.
     */
    List<Map<String, String>> list = new ArrayList<>();
    private String json;
    ArrayList<String> urlList = new ArrayList<>();
    /**
     * Semicolon-separated thing uuids chosen in SyncOtherActivity; set to "0;" in forward mode
     * until a sync result replaces it.
     */
    String selectShiShiUuids="";//选择分享动态的事物id
    /**
     * Remembers the last video map and grid item so that a new video upload replaces the old
     * entries, leaving at most one video in list and gridList.
     */
    private Map<String, String> tempVideoMap=null;//临时保存已上传视频的附件信息
    private ShiShiMol tempVideoShiMol = null;

    /**
     * Passed as both link arguments to wxShare or wxCircleShare after a successful publish.
     */
    String url_friends=URL.BASEURL + "/company/qrcode";

    @Override
    protected void settingTitle() {
        //设置标题
        showNavRightTv(true, true, R.string.publish_dynamic, R.string.publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero tempCount means an upload batch has not finished yet, so the
                // enclosure list would be incomplete.
                if (tempCount != 0) {
                    ToastHelper.showToast(activity, "附件没有上传完,请稍后!");
                    return;
                }
                String dynamicTextContent = et_dynamic_content.getText().toString().trim();
                if (StringUtils.isEmpty(dynamicTextContent)) {
                    ToastHelper.shortShow(activity, "请输入动态内容");
                    return;
                }
                //禁用发布按钮，防止重复提交
                nav_right_tv.setClickable(false);
                // Both publish outcomes below finish the activity, so nothing in this class
                // enables the button again.
                nav_right_tv.setEnabled(false);

                String userUuid = user.getUuid();
                // Without a passed-in post the thing uuid falls back to the "dyuuid" preference;
                // the sync screen is given the same fallback.
                if(backshiShiMol == null){
                     thingsUuid = SharedPrefUtil.getString(activity, "dyuuid", "");
                }else{
                     thingsUuid = backshiShiMol.gettUuid();
                }

                btn_publish(dynamicTextContent, userUuid, thingsUuid);
            }

        });
    }

    //发布动态
    protected void btn_publish(String dynamicTextContent, String userUuid, String thingsUuid) {
        // Fills the createThingsDynamic request from the draft and the flags set in initData; the
        // location and remind fields stay as the draft has them when the user did not set them.
        RequestParams params = new RequestParams();
        // Inspection and attention_type 1 post to a single thing: the "thingUuid" preference wins
        // when present, otherwise the uuid chosen in settingTitle is used.
        if (TextUtils.equals(isInspect, "0")||attention_type == 1) {
            String thingU = SharedPrefUtil.getString(activity, "thingUuid", "");
            if (!StringUtils.isStrongEmpty(thingU)) {//thingU不为空时优先使用
                shiShiMol.setThingsUuid(thingU);
                params.put("thingsUuid", thingU);
            } else {
                params.put("thingsUuid", thingsUuid);
                shiShiMol.setThingsUuid(thingsUuid);
            }
        } else {
            // The warning flow posts to the passed-in thing plus any synced ones, e.g. tUuid "A"
            // and selection "B;C" give "A;B;C"; this branch needs a ShiShiMol extra.
            if (TextUtils.equals(getIntent().getStringExtra("isYuJingDongTai"), "1")) {//从预警动态过来
                if (StringUtils.isStrongEmpty(selectShiShiUuids)){
                    params.put("thingsUuid", backshiShiMol.gettUuid());
                }else{
                    params.put("thingsUuid", backshiShiMol.gettUuid()+";"+selectShiShiUuids);
                }
            } else {
                // All other flows send only the synced selection, which may still be the initial
                // "" or "0;".
                params.put("thingsUuid", selectShiShiUuids);
            }
        }
        params.put("userUuid", userUuid);
        params.put("dynamicTextContent", dynamicTextContent);
        shiShiMol.setDyTextContent(dynamicTextContent);
        params.put("position", shiShiMol.getPosition());
        params.put("longitude", shiShiMol.getLongitude());
        params.put("latitude", shiShiMol.getLatitude());
        params.put("remindRead", shiShiMol.getUsersUuids());
        params.put("thingsSynchronization", "");
        Gson gson = new Gson();
        // Only sent after at least one upload succeeded; the value is a JSON array of the
        // enclosure maps in upload order.
        if (!list.isEmpty()) {
            json = gson.toJson(list);
            params.put("enclosureJson", json);
        }
        // In the inspection flow the inspected post's uuid is read from the "isZhiJian"
        // preference.
        if (TextUtils.equals(isInspect, "0")) {//质检
            params.put("isZhiJian", "1");
            String beizhijiandongtaiUuid = SharedPrefUtil.getString(activity, "isZhiJian", "");
            params.put("beizhijiandongtaiUuid", beizhijiandongtaiUuid);
        }else{
            params.put("isZhiJian", "0");
        }
      // Priority for the work table: one chosen in this screen, then the "workmanifest" extra,
      // then the "ready_warn" extra.
      String workJsonStr = shiShiMol.getWorkTableValJsonStr();
        if(!TextUtils.isEmpty(workJsonStr)){
            params.put("workTableValJsonStr", workJsonStr);
            Logs.e("workJsonStr:"+workJsonStr);
        }else if (!StringUtils.isStrongEmpty(workmanifestJson)) {
            params.put("workTableValJsonStr", workmanifestJson);
        } else if (!StringUtils.isStrongEmpty(ready_warn_json)) {//是预警动态过来的
            params.put("workTableValJsonStr", ready_warn_json);
        }
        params.put("isYuJingDongTai", isYuJingDongTai);
         // Forward mode also sends the original author's name, text, icon and post uuid, so
         // backshiShiMol must be set.
         if(attention_type ==2){
             params.put("beizhuanfadongtairenming",backshiShiMol.getNickName());
             params.put("beizhuanfadongtaizhi",backshiShiMol.getDyTextContent());
             params.put("beizhuanfadongtairentouxiang",backshiShiMol.getUserIcon());
             params.put("beizhuanfadongtaiUuid",backshiShiMol.getDyUuid());
         }
        // The reply comes back through executeLoadDataSuccess or executeLoadDataError below.
        BaseNetApi(URL.BASEURL + "/dynamic/createThingsDynamic", params);
    }

    @Override
    protected void executeLoadDataError(ResponseResult obj) {
        // Failed publish keeps the draft locally as the offline post, with a running count of
        // posts that could not be sent.
        Intent data = new Intent();
        Logs.e("没有网" + obj);
        ShiShiMol dynamicShishi = SharedPrefUtil.getDynamicShishi(activity);
        // The count continues from the stored draft: a stored count of "2" makes this draft "3",
        // and no stored draft makes it "1".
        int nonetworkcount = 0;
        if (dynamicShishi != null) {
            String allNoNetWorkCount = dynamicShishi.getNoNetWorkCount();
            nonetworkcount = StringUtils.toInt(allNoNetWorkCount);
        }
        nonetworkcount++;
        shiShiMol.setNoNetWorkCount(String.valueOf(nonetworkcount));
        Logs.e("离线数量=" + allNoNetWorkCount);
        // Overwrites the stored draft with this one, which now carries the incremented count.
        SharedPrefUtil.setDynamicShishi(shiShiMol);
        // Tells the calling screen that the post was kept offline instead of sent.
        data.putExtra("noNetWork", true);
        setResult(RESULT_OK, data);
        finish();

    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        try {


            //从质检界面跳过来的
            if (TextUtils.equals(isInspect, "0")) {
                ShiShiApplication.getApplication().finishAllTempActivity();
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                // Warning flow: both warning screens are closed through their static references
                // and ReadyWarnMessageActivity is started again so it reloads.
                if(TextUtils.equals(isYuJingDongTai, "1")){
                    Intent intent = new Intent(activity, ReadyWarnMessageActivity.class);
                    DisposeReadyWarnActivity.ActivityDisposeReadyWarn.finish();
                    ReadyWarnMessageActivity.ReadyWarnMessageActivity.finish();

                    startActivity(intent);
                    finish();
                }else{
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
            // finish() does not stop this method, so sharing still runs; shareState 1 calls
            // wxShare, 2 calls wxCircleShare, 0 skips sharing, each with the typed text.
            if(shareState !=0){
                if(shareState ==1){
                    wxShare(url_friends,url_friends,et_dynamic_content.getText().toString());
                }else if(shareState ==2){
                    wxCircleShare(url_friends,url_friends,et_dynamic_content.getText().toString());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only for attention_type 1, exposing the work table button.
     */
    private void initView_shishi() {
        img_form.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_friends_circle;
    }

    @Override
    protected void initView() {
        // Binds the layout views; only the two share buttons get their click listener here, the
        // rest are set in initListener.
        tv_already_position = (TextView) findViewById(R.id.tv_already_position);
        tv_already_select = (TextView) findViewById(R.id.tv_already_select);
        iv_work = (LinearLayout) findViewById(R.id.iv_work);

        img_form = (ImageView) findViewById(R.id.img_form);
        img_take_sound = (ImageView) findViewById(R.id.img_take_sound);
        ll_remind_who = (LinearLayout) findViewById(R.id.ll_remind_who);
        ll_sync_to_other = (LinearLayout) findViewById(R.id.ll_sync_to_other);
        et_dynamic_content = (EditText) findViewById(R.id.et_dynamic_content);
        ll_choose_loc = (LinearLayout) findViewById(R.id.ll_choose_local);
        img_take_pic = (ImageView) findViewById(R.id.img_take_pic);
        img_take_file = (ImageView) findViewById(R.id.img_take_file);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        mGridView = (DynamicGridView) findViewById(R.id.grid_view);
        ll_one_self = (LinearLayout) findViewById(R.id.ll_one_self);
        iv_one_self = (ImageView) findViewById(R.id.iv_one_self);
        tv_one_self = (TextView) findViewById(R.id.tv_one_self);

        img_take_video = (ImageView) findViewById(R.id.img_take_video);
        img_share_to_wechat = (ImageView) findViewById(R.id.img_share_to_wechat);
        img_share_to_friends = (ImageView) findViewById(R.id.img_share_to_friends);
        img_share_to_wechat.setOnClickListener(this);
        img_share_to_friends.setOnClickListener(this);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    protected void initData() {
        // A fresh draft is created on every start, so nothing from an earlier visit is carried
        // over except values kept in preferences.
        user = ShishiConfig.getUser();
        shiShiMol = new ShiShiMol();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                backshiShiMol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
            }
        }
        // 0 is the default when the extra is missing; only 1 and 2 change the layout.
        attention_type = intent.getIntExtra("attention_type",0);
        switch (attention_type) {
            case 1:
                initView_shishi();
                break;
            case 2:
                // Forward mode starts the sync selection at "0;" and fills the preview panel from
                // the forwarded post.
                selectShiShiUuids="0;";
                initView_oneself(backshiShiMol);
                break;
        }
        isInspect = intent.getStringExtra("isInspect");
        // Inspection flow exposes the work panel and keeps the passed work table JSON as a publish
        // fallback.
        if (TextUtils.equals(isInspect, "0")) {
            iv_work.setVisibility(View.VISIBLE);
            workmanifestJson = intent.getStringExtra("workmanifest");
        }
        // Warning flow does the same with the "ready_warn" JSON and remembers the flag that
        // btn_publish sends.
        if (TextUtils.equals(intent.getStringExtra("isYuJingDongTai"), "1")) {
            iv_work.setVisibility(View.VISIBLE);
            ready_warn_json = intent.getStringExtra("ready_warn");
            ///预警那边启动AddDynamicActivity传给的值   预警动态 判断
            isYuJingDongTai = intent.getStringExtra("isYuJingDongTai");
        }
    }

    /**
     * 初始化 浏览单条动态
     * @param shishione_self
     */
    private void initView_oneself(ShiShiMol shishione_self) {
        // Fills the preview with the forwarded post's text, author name and icon.
        img_form.setVisibility(View.VISIBLE);
        ll_one_self.setVisibility(View.VISIBLE);
        // Blank text shows the have_null string; a blank icon shows default_header.
        boolean isContent = StringUtils.isStrongEmpty(shishione_self.getDyTextContent());
        tv_one_self.setText(isContent?activity.getResources().getString(R.string.have_null):shishione_self.getDyTextContent());
        tv_user_name.setText(shishione_self.getNickName());
        if (StringUtils.isStrongEmpty(shishione_self.getUserIcon())) {
            iv_one_self.setImageResource(R.drawable.default_header);
        } else {
            ImageLoaderHelper.displayImage(iv_one_self,shishione_self.getUserIcon());
        }

    }
    @Override
    protected void initListener() {
        //提醒谁看，同步其他项目点击事件
        ll_remind_who.setOnClickListener(this);
        //选择位置点击事件
        ll_choose_loc.setOnClickListener(this);
        //单击各种备注点击事件
        img_take_pic.setOnClickListener(this);
        img_take_sound.setOnClickListener(this);
        img_form.setOnClickListener(this);
        img_take_file.setOnClickListener(this);
        ll_sync_to_other.setOnClickListener(this);
        img_take_video.setOnClickListener(this);

        // Binds gridList once; the upload and work table handlers later bind a new adapter over
        // the same list after each change.
        mAdapter = new GridDynamicAdapter(this, gridList);
        mGridView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        //隐藏软键盘
        mInputManager.hideSoftInputFromWindow(et_dynamic_content.getWindowToken(), 0);
        // Shared extras for several branches: friend_type 1 and the current draft; the work table
        // branch replaces the draft with backshiShiMol.
        Bundle bundle = new Bundle();
        bundle.putInt("friend_type", 1);
        bundle.putSerializable("ShiShiMol", shiShiMol);

        switch (v.getId()) {
            case R.id.img_take_pic:
                // Every grid item counts toward the nine-item limit, not only pictures.
                if (gridList.size() == 9) {
                    ToastHelper.showToast(activity, "最多上传九张图片");
                } else {
                    //拍照或者选择相片弹出窗
                    DialogHelper.showTakePicturePopupWindow(activity, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            //拍照
                            String path = FileUtils.createFile(activity, 1);
                            File file = new File(path);
                            //构造Uri
                            mPhotoUri = Uri.fromFile(file);
                            ActivityUtils.switchToCapturePhoto(activity, mPhotoUri, 101);
                        }
                    }, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            //选择相册文件
                            SharedPrefUtil.putString(activity, "publish_select_photo",
                                    "4");//必须传递发布形式
                            SharedPrefUtil.putString(activity, "select_photo_count",
                                    gridList.size() + "");//必须传递选择图片的数量
                            ActivityUtils.switchToForResult(activity, SelectSDPhotoActivity.class, 3330);

                        }

                    });

                }

                break;
            case R.id.img_form:
                bundle.putSerializable("ShiShiMol", backshiShiMol);
                ActivityUtils.switchToForResult(activity, SelectManifestActivity.class, bundle, SELECT_WORK_MANIFEST);
                break;
            case R.id.img_take_sound:
                // Only one voice recording is allowed; an existing voice item stops the recorder
                // from opening.
                for (ShiShiMol ssm : gridList) {
                    if(Constants.ContentType.voice.equals(ssm.getContentType())) {
                        ToastHelper.showToast(activity,"只能上传一个录音!");
                        return;
                    }
                }

                ActivityUtils.switchToForResult(activity, RecordActivity.class, SRC_VOICE);

                break;
            case R.id.img_take_video:
                // Likewise only one video; re-recording is possible only after the old video item
                // is gone from gridList.
                for (ShiShiMol ssm : gridList) {
                    if(Constants.ContentType.video.equals(ssm.getContentType())) {
                        ToastHelper.showToast(activity,"只能上传一个视频!");
                        return;
                    }
                }

                ActivityUtils.switchToForResult(activity, VideoRecorderActivity.class, bundle, VIDEO);
                break;
            case R.id.img_take_file:
                // The "no_picture" extra makes the file list leave out pictures.
                bundle.putString("no_picture", "5");//选择文件传进去一个no_picture 用来过滤出来除了图片以外的文件
                ActivityUtils.switchToForResult(activity, ListLocalFilesActivity.class, bundle, REQUEST_SELECT_FILE);
                break;
            case R.id.ll_choose_local:
                Intent data = new Intent();
                ActivityUtils.switchToForResult(activity, LocationActivity.class, data, LOCATION_REQUEST);
                break;
            case R.id.ll_remind_who:
                ActivityUtils.switchToForResult(activity, RemindWhoActivity.class, bundle, REMIND_WHO_SEE);
                break;
            case R.id.ll_sync_to_other:
                Intent intent = new Intent(activity, SyncOtherActivity.class);
                intent.putExtra("selectShiShiUuids",selectShiShiUuids);
                // The sync screen gets the current selection so it can show it, plus the same
                // thing uuid fallback that publish uses.
                intent.putExtra("thingsUuid",backshiShiMol == null ? SharedPrefUtil.getString(activity, "dyuuid", "") : backshiShiMol.gettUuid());

                ActivityUtils.switchToForResult(activity, intent, SYN_OTHER_DYNAMIC);
                break;
            // Tapping toggles sharing to friends on or off; turning it on also resets the other
            // share icon, e.g. state 1 becomes 2 and the other icon returns to normal.
            case R.id.img_share_to_friends://分享到朋友圈
                if(shareState==2){
                    shareState=0;
                    img_share_to_friends.setImageResource(R.drawable.share_friends);
                }else{
                    shareState = 2;
                    img_share_to_friends.setImageResource(R.drawable.friends_press);
                    img_share_to_wechat.setImageResource(R.drawable.share_wechat);
                }

                break;
            case R.id.img_share_to_wechat://分享到微信
                // Same toggle for state 1; the two share targets are mutually exclusive through
                // the single shareState value.
                if(shareState==1){
                    shareState=0;
                    img_share_to_wechat.setImageResource(R.drawable.share_wechat);
                }else{
                    shareState = 1;
                    img_share_to_wechat.setImageResource(R.drawable.wechat_press);
                    img_share_to_friends.setImageResource(R.drawable.share_friends);
                }

                break;
        }
    }

    /**
     * 0 means no sharing after publish, 1 calls wxShare and 2 calls wxCircleShare in
     * executeLoadDataSuccess.
     */
    private int shareState =0;//分享状态

    //Activity页面返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child screens are ignored, so nothing in the draft changes.
        if (resultCode == RESULT_OK) {
            String fType;
            String filePath;
            switch (requestCode) {
                case REMIND_WHO_SEE://提醒谁看
                    usersUuids = data.getStringExtra("usersUuids");
                    // Shows how many uuids were chosen by splitting on ";", e.g. "a;b;" gives 2
                    // because trailing empty parts are dropped.
                    tv_already_select.setText("已选择(" + usersUuids.split(";").length + ")");
                    tv_already_select.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(usersUuids)) {
                        shiShiMol.setUsersUuids(usersUuids);
                    }
                    break;
                case 1://图片选择
                    filePath = data.getStringExtra("filePath");
                    if (filePath != null && filePath.length() > 0) {
                        // Single-file uploads set tempCount to 1 and start at index 0, so after
                        // the reply count becomes 1, equals tempCount, and both reset to 0.
                        tempCount = 1;//设置为有一个文件要上传
                        downloadPath(filePath, Constants.ContentType.image, null, 0);
                    }
                    break;
                case 100://相册选择
                    if (data != null) {
                        Uri uri = FileUtils.getPickPhotoUri(activity, data);
                        filePath = uri.getPath();
                        if (filePath != null && filePath.length() > 0) {
                            tempCount = 1;//设置为有一个文件要上传
                            downloadPath(filePath, Constants.ContentType.image, null, 0);
                        }
                    }
                    break;
                case 101://拍照
                    // Reads the path from the Uri stored before the camera was opened, since this
                    // result is not read from the returned data.
                    if (mPhotoUri != null) {
                        img_take_pic.setImageResource(R.drawable.camera_press);
                        filePath = mPhotoUri.getPath();
                        if (filePath != null && filePath.length() > 0) {
                            tempCount = 1;//设置为有一个文件要上传
                            downloadPath(filePath, Constants.ContentType.image, null, 0);
                        }
                    }
                    img_take_pic.setImageResource(R.drawable.camera_press);
                    break;
                case VIDEO:
                    img_take_video.setImageResource(R.drawable.vide);
                    videoPath = data.getStringExtra("filePath");
                    // The first frame of the video is uploaded with it as enclosureImage.
                    String imagePath= FileUtils.getVideoImageOfFirstFrame(videoPath,activity);
                    img_take_video.setImageResource(R.drawable.vide_press);
                    tempCount = 1;//设置为有视频文件要上传
                    downloadPath(videoPath, Constants.ContentType.video,imagePath,0);

                    break;
                case REQUEST_SELECT_FILE://选择附件文件
                    fType = data.getStringExtra("fileType");
                    String fPath = data.getStringExtra("filePath");
                    String fSize = data.getStringExtra("fileSize");

                    String name = new File(fPath).getName();
                    Logs.e("name=" + name);
                    // The chosen file's path, size and type are also stored on the draft itself.
                    shiShiMol.setFilePath(fPath);
                    shiShiMol.setFileSize(fSize);
                    shiShiMol.setContentType(fType);
                    img_take_file.setImageResource(R.drawable.file_press);
                    tempCount = 1;//设置为有文件要上传

                    downloadPath(fPath, fType,null,0);
                    break;
                case LOCATION_REQUEST://选择位置
                    // Location text and coordinates go straight into the draft and are sent as
                    // position, longitude and latitude.
                    String address = data.getStringExtra("address");
                    String mLongitude = data.getStringExtra("mLongitude");
                    String mLatitude = data.getStringExtra("mLatitude");
                    shiShiMol.setPosition(address);
                    shiShiMol.setLongitude(mLongitude);
                    shiShiMol.setLatitude(mLatitude);
                    tv_already_position.setText(address);
                    tv_already_position.setVisibility(View.VISIBLE);
                    break;
                case SRC_VOICE:////录音
                    img_take_sound.setImageResource(R.drawable.sound_ok);
                    Iterator<ShiShiMol> soundIterator = gridList.iterator();
                    while (soundIterator.hasNext()) {
                        if (Constants.ContentType.dynamicWork.equals(soundIterator.next().getContentType())) {
                            soundIterator.remove();
                        }
                    }
                    voicePath = data.getStringExtra("voice");
                    shiShiMol.setVoice(voicePath);
                    tempCount = 1;//设置为有声音要上传
                    downloadPath(voicePath, Constants.ContentType.voice,null,0);

                    break;
                // Stores the chosen work table on the draft; this value takes priority over the
                // JSON extras when publishing.
                case SELECT_WORK_MANIFEST://工作量表
                    img_form.setImageResource(R.drawable.form_press);
                    String json = data.getStringExtra("workmanifest");
                    String work_name = data.getStringExtra("work_name");
                    String wtUuid = data.getStringExtra("wtUuid");
                    String wtInfo = data.getStringExtra("wtInfo");
                    String columInfo = data.getStringExtra("columInfo");
                    shiShiMol.setWorkTableValJsonStr(json);
                    shiShiMol.setColumInfo(columInfo);
                    shiShiMol.setWtUuid(wtUuid);
                    shiShiMol.setWtName(work_name);
                    shiShiMol.setWtInfo(wtInfo);

                    // Removes any earlier work table item so the grid shows only the latest
                    // choice.
                    Iterator<ShiShiMol> workIterator = gridList.iterator();
                    while (workIterator.hasNext()) {
                        if (Constants.ContentType.dynamicWork.equals(workIterator.next().getContentType())) {
                            workIterator.remove();
                        }
                    }
                    ShiShiMol shishiwork = new ShiShiMol();
                    shishiwork.setContentType(Constants.ContentType.dynamicWork);
                    shishiwork.setWtName(work_name);
                    shishiwork.setWtUuid(wtUuid);
                    shishiwork.setWorkTableValJsonStr(json);
                    gridList.add(shishiwork);
                    GridDynamicAdapter adapter = new GridDynamicAdapter(this, gridList);
                    mGridView.setAdapter(adapter);
                    break;
                // Multi-photo result: tempCount becomes the number of paths and only the first
                // upload starts here; downloadPath chains the rest, e.g. 3 paths upload indexes 0,
                // 1 and 2 one after another.
                case 3330://选择多张照片返回的
                    img_take_pic.setImageResource(R.drawable.camera_press);
                    String jsonstr = data.getStringExtra("json");
                    jsonToList = (List<String>) parseJsonToList(jsonstr, new TypeToken<List<String>>() {
                    }.getType());
                     tempCount = jsonToList.size();//设置为有文件要上传
                    downloadPath(jsonToList.get(0), Constants.ContentType.image,null,0);

                    break;
                case SYN_OTHER_DYNAMIC:
                    selectShiShiUuids = data.getStringExtra("selectShiShiUuids");
                    break;

            }
        }

    }
        /**
         * count is how many files of the current batch are done and tempCount how many it holds;
         * both 0 means idle, which publish requires.
         */
        int count = 0;
        int tempCount = 0;

    /**
     * Comma-joined relative urls of every uploaded file, e.g. "a" then "a,b", stored on the draft
     * as enclosureUrl.
     */
    String path = "";

    /**
     * 上传附件文件
     * @param filePath //文件路径
     * @param type //文件类型 --图片，视频，录音，附件
     * @param cont //当前上传文件的序号
     */
    private void downloadPath(final String filePath, final String type, String videoImagePath,final int cont) {

        // The file goes in the multipart field "enclosure"; a video also carries its preview image
        // as "enclosureImage".
        RequestParams params = new RequestParams();

        try {
            params.put("enclosure", new File(filePath));
            if(videoImagePath !=null){
                params.put("enclosureImage", new File(videoImagePath));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A reply code of "0" counts as success; any other code, a null reply or an exception ends
        // the batch.
        HttpClient.postUpload(URL.BASEURL + "/dynamic/dynamicEnclosureUpload", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        try {
                            // cont is zero-based, so the second photo of a batch shows 2.
                            ToastHelper.showToast(activity, "已上传完附件 " + (cont+1) + " 个");
                            Logs.e("附件数据==" + obj.getResult());
                            // The server reply becomes the grid item; its file name is taken from
                            // the local path, not from the reply.
                            ShiShiMol netShiMol = JSONUtils.jsonObjectToBean(ShiShiMol.class, obj.getResult());
                            netShiMol.setFileName(FileUtils.getFileName(filePath));//获取文件名

                            if (TextUtils.isEmpty(path)) {
                                path =netShiMol.getRelativeUrl();
                            } else {
                                path = path + "," + netShiMol.getRelativeUrl();
                            }
                            shiShiMol.setEnclosureUrl(path);//上传附件的路径

                            // For each kind a map with its relative url is added to list so it is
                            // included in enclosureJson; only attachments fill realName.
                            if (TextUtils.equals(type, Constants.ContentType.image)) {////上传图片
                                netShiMol.setAvatarPictureUrl(netShiMol.getEnclosureUrl());
                                netShiMol.setContentType(Constants.ContentType.image);
                                ImageLoaderHelper.storeImageToCache(netShiMol.getEnclosureUrl(),netShiMol.getEnclosureUrl());
                                //保存添加或替换发送的图片
                                Map<String, String> map = new HashMap<>();
                                map.put("enclosureType", Constants.ContentType.image);
                                map.put("enclosure", netShiMol.getRelativeUrl());
                                map.put("realName", "");
                                list.add(map);
                            } else if (TextUtils.equals(type, Constants.ContentType.voice)) {//上传音频

                                netShiMol.setAvatarPictureUrl(netShiMol.getEnclosureUrl());
                                netShiMol.setContentType(Constants.ContentType.voice);

                                Map<String, String> map = new HashMap<>();
                                map.put("enclosureType", Constants.ContentType.voice);
                                map.put("enclosure", netShiMol.getRelativeUrl());
                                map.put("realName", "");
                                list.add(map);
                            } else if (TextUtils.equals(type, Constants.ContentType.video)){///上传视频

                                netShiMol.setAvatarPictureUrl(netShiMol.getEnclosureUrl());
                                netShiMol.setContentType(Constants.ContentType.video);

                                Map<String, String> map = new HashMap<>();
                                map.put("enclosureType", Constants.ContentType.video);
                                map.put("enclosure", netShiMol.getRelativeUrl());
                                map.put("realName", "");
                                // A new video replaces the previous video map in list and its item
                                // in gridList, keeping one video.
                                if (tempVideoMap != null) {
                                    list.remove(tempVideoMap);
                                }
                                tempVideoMap= map;
                                list.add(map);

                                if (tempVideoShiMol != null) {
                                    gridList.remove(tempVideoShiMol);
                                }
                                tempVideoShiMol = netShiMol;
                            }else if (TextUtils.equals(type, Constants.ContentType.attachment)) {//上传附件
                                netShiMol.setFilePath(netShiMol.getEnclosureUrl());
                                netShiMol.setContentType(Constants.ContentType.attachment);
                                Map<String, String> map = new HashMap<>();
                                map.put("enclosureType", Constants.ContentType.attachment);
                                map.put("enclosure", netShiMol.getRelativeUrl());
                                map.put("realName", netShiMol.getRealName());
                                list.add(map);

                            }
                            netShiMol.setRelativeUrl(netShiMol.getRelativeUrl());
                            // Every successful upload is added to the grid and a new adapter is
                            // bound to show it.
                            gridList.add(netShiMol);

                            GridDynamicAdapter adapter = new GridDynamicAdapter(AddDynamicActivity.this, gridList);
                            mGridView.setAdapter(adapter);
                            // The next file starts only after this reply, so uploads in a batch
                            // never overlap; e.g. cont 0 with tempCount 3 gives count 1 and
                            // uploads jsonToList index 1.
                            count = cont+1;

                            if (tempCount > count) {
                                //继续上传下一张
                                downloadPath(jsonToList.get(count), type,null,count);
                            }else{//清空标记
                                count = 0;
                                tempCount = 0;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Resetting the counters lets publish go ahead; files of the batch not
                            // yet uploaded are left out.
                            count = 0;
                            tempCount = 0;
                        }

                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                        count = 0;
                        tempCount = 0;
                    }
                } else {
                    count = 0;
                    tempCount = 0;
                }

            }
        });
    }

    /**
     * 删除已上传的附件
     *
     * @param enclosureUrl
     * @param iv_delete
     */
    public void switchPhoto(final String enclosureUrl, final ImageView iv_delete) {
        //删除请求完成前禁用删除按钮
        iv_delete.setClickable(false);
        // The delete button stays disabled until the server confirms; it is enabled again only on
        // success.
        iv_delete.setEnabled(false);

        RequestParams params = new RequestParams();
        try {
            params.put("enclosureUrl", enclosureUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the server to remove the file with this url; only a reply code of "0" changes local
        // state.
        HttpClient.postUpload(URL.BASEURL + "/dynamic/dynamicEnclosureRemove", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        try {
                            iv_delete.setClickable(true);
                            iv_delete.setEnabled(true);

                            // Looks for an enclosure map whose any value equals enclosureUrl and
                            // drops it from list so it is left out of enclosureJson; gridList and
                            // path are not changed here.
                            for (int i = 0; i < list.size(); i++) {

                                Map<String, String> map = list.get(i);
                                Set<String> keySet = map.keySet();//获取map中key的集合set
                                Iterator<String> iterator = keySet.iterator();//将set集合转换为迭代器
                                while (iterator.hasNext()) {
                                    String key = iterator.next();//循环获取key值
                                    String value = map.get(key);//根据key值取value值
                                    if (value.equals(enclosureUrl)) {
                                        map.remove(key);
                                        list.remove(map);
                                        break;
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }

            }
        });

    }

    /**
     * Resets the attachment icons from the items still shown in the grid.
     */
    public void setHomeViewShow(List<ShiShiMol> gvList) {

        //列表为空时重置全部图标
        if (gvList == null || gvList.size() == 0) {
            img_take_pic.setImageResource(R.drawable.camera);
            img_take_sound.setImageResource(R.drawable.sound);
            img_take_file.setImageResource(R.drawable.file);
            img_form.setImageResource(R.drawable.form);
            img_take_video.setImageResource(R.drawable.vide);
            return;
        }
        // TempUrl only records which kinds are present; the values themselves are just non-empty
        // markers.
        TempUrl tempUrl = new TempUrl();
        for (ShiShiMol shiShiMol : gvList) {
            String type=shiShiMol.getContentType();
            if(TextUtils.equals(type,Constants.ContentType.image)){
                tempUrl.setImgUrl(type);
            }else if(TextUtils.equals(type,Constants.ContentType.voice)){
                tempUrl.setSoundUrl(type);
            }else if(TextUtils.equals(type,Constants.ContentType.attachment)){
                tempUrl.setFileUrl(type);
            }else if(TextUtils.equals(type,Constants.ContentType.dynamicWork)){
                tempUrl.setWorkUrl(shiShiMol.getWorkTableValJsonStr());
            }else if(TextUtils.equals(type,Constants.ContentType.video)){
                tempUrl.setVadioUrl(type);
            }
        }

        // Checked in order image, voice, file, work table, video: the first missing kind gets its
        // normal icon and the method returns, e.g. only a voice item present resets just the
        // camera icon.
        if (StringUtils.isStrongEmpty(tempUrl.getImgUrl())) {
            img_take_pic.setImageResource(R.drawable.camera);
            return;
        }

        if (StringUtils.isStrongEmpty(tempUrl.getSoundUrl())) {
            img_take_sound.setImageResource(R.drawable.sound);
            return;

        }
        if (StringUtils.isStrongEmpty(tempUrl.getFileUrl())) {
            img_take_file.setImageResource(R.drawable.file);
            return;
        }

        if (StringUtils.isStrongEmpty(tempUrl.getWorkUrl())) {
            img_form.setImageResource(R.drawable.form);
            return;
        }
        if (StringUtils.isStrongEmpty(tempUrl.getVadioUrl())) {
            img_take_video.setImageResource(R.drawable.vide);
            return;
        }


    }



}
