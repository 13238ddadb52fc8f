/*
 * Shows one first-level comment with its text, author, category tag, time, up to three image
 * attachments, and a list of its second-level replies. initData fills the screen from the comment
 * and the replies' JSON passed in the intent, both through setDataToView and a reply adapter. When
 * a child screen returns with request code BACK_DATA, the dynamic's detail is fetched again, the
 * same first-level comment is found by its comment id, and the header and reply list are rebuilt.
 * Image taps open a preview screen with the full image list, and the comment icon opens the
 * comment screen for this comment. Back and request code 1 both hand RESULT_OK to the caller.
 */
package com.free.shishi.controller.shishi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ActivitItemDetailTwoAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiComment;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyListView;
import com.google.gson.reflect.TypeToken;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.loopj.android.http.RequestParams;
import com.tb.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDetailActivity extends BaseCompanyActivity implements android.view.View.OnClickListener {

    private MyListView list_view_two;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_comment_count;// 评论总数
    private TextView tv_time;
    private TextView tv_text_content;
    private LinearLayout ll_parent_list_view;
    /**
     * Replies decoded from the intent's "twoJson". It stays null when that extra is empty, and the
     * reload in onActivityResult uses its own local list.
     */
    private List<ShiShiComment> twoList;

    private LinearLayout ll;// 图片装饰器
    private ImageView iv_1_1, iv_1_2, iv_1_3;
    private ShiShiComment oneShiComment;
    /**
     * Prefix read from shared preferences. It is put before every relative icon and attachment
     * path before images are loaded.
     */
    private String mPreUrl;
    private TChatMessage mChatMessage;
    private ImageView iv_comment_icon;
    /**
     * Request code that triggers the reload of the detail in onActivityResult.
     */
    public final static int BACK_DATA = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void settingTitle() {
        showNav(true, R.string.shishi_commentdetail);
    }

    @Override
    protected void initView() {
        tv_text_content = (TextView) findViewById(R.id.tv_text_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        iv_1_1 = (ImageView) findViewById(R.id.iv_1_1);
        iv_1_2 = (ImageView) findViewById(R.id.iv_1_2);
        iv_1_3 = (ImageView) findViewById(R.id.iv_1_3);

        ll = (LinearLayout) findViewById(R.id.ll);
        ll_parent_list_view = (LinearLayout) findViewById(R.id.ll_parent_list_view);
        list_view_two = (MyListView) findViewById(R.id.list_view);
        iv_comment_icon = (ImageView) findViewById(R.id.iv_comment_icon);
    }

    @Override
    protected void initData() {
        mPreUrl = SharedPrefUtil.getString(activity, "preUrl", "");
        Intent intent = getIntent();
        if (intent != null) {
            oneShiComment = (ShiShiComment) intent.getExtras().getSerializable("oneShiComment");
            mChatMessage = (TChatMessage) intent.getExtras().getSerializable("TChatMessage");
            String twoJson = intent.getStringExtra("twoJson");
            // The reply adapter is set only when reply JSON exists. setDataToView still runs, so
            // the header shows even when there are no replies.
            if (!StringUtils.isStrongEmpty(twoJson)) {
                twoList = (List<ShiShiComment>) parseJsonToList(twoJson, new TypeToken<List<ShiShiComment>>() {
                }.getType());
                ActivitItemDetailTwoAdapter adapter = new ActivitItemDetailTwoAdapter(oneShiComment, activity, twoList);
                list_view_two.setAdapter(adapter);
            }
        }
        setDataToView(oneShiComment, twoList);

    }

    @Override
    public void onBackPressed() {
        // Returns the launching intent with RESULT_OK, so the caller is told to refresh whenever
        // this screen is left with Back.
        setResult(RESULT_OK, getIntent());
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 响应返回结果
        if (resultCode == RESULT_OK) {
            // Request code 1 passes the result up and closes this screen. The BACK_DATA branch
            // instead stays open and reloads.
            if (requestCode == 1) {
                setResult(RESULT_OK, getIntent());
                this.finish();
            }
            if (requestCode == BACK_DATA) {
                // 这个地方从新请求数据

                ShiShiMol shiShiMol = SharedPrefUtil.getShishi();
                RequestParams params = new RequestParams();
                // Uses dyUuid when it is present, and falls back to uuid. For example, dyUuid ""
                // and uuid "abc" send dynamicUuid=abc.
                if (StringUtils.isStrongEmpty(shiShiMol.getDyUuid())) {
                    params.put("dynamicUuid", shiShiMol.getUuid());
                } else {
                    params.put("dynamicUuid", shiShiMol.getDyUuid());
                }
                params.put("userUuid", ShishiConfig.getUser().getUuid());
                Logs.e("二级评论=" + params);
                HttpClient.post(URL.BASEURL + "/dynamic/getDynamicDetail", params, activity,
                        new HttpHelper.HttpListener<ResponseResult>() {
                            @Override
                            public void handMessage(ResponseResult obj) {
                                if (obj != null) {
                                    if ("0".equals(obj.getCode())) {
                                        try {
                                            JSONObject result = obj.getResult();
                                            Logs.e("result:" + result);
                                            JSONUtils.jsonArrayToListBean(
                                                    ShiShiMol.class, result.getJSONArray("mapListOfTD"));
                                            // Each element of commentList carries a "firstLevel"
                                            // object and a "secondLevel" array. Only the pair
                                            // whose first-level commentUuid matches the one shown
                                            // here is used.
                                            JSONArray twoArray = result.getJSONArray("commentList");
                                            List<Map<String, Object>> twoMap = JSONUtils.parseJSON2List(twoArray);
                                            for (int i = 0; i < twoMap.size(); i++) {
                                                ShiShiComment oneBean = JSONUtils.jsonObjectToBean(
                                                        ShiShiComment.class,
                                                        (JSONObject) twoMap.get(i).get("firstLevel"));
                                                List<ShiShiComment> twoList = JSONUtils.jsonArrayToListBean(ShiShiComment.class,
                                                        (JSONArray) twoMap.get(i).get("secondLevel"));
                                                if (TextUtils.equals(oneBean.getCommentUuid(), oneShiComment.getCommentUuid())) {
                                                    setDataToView(oneBean, twoList);
                                                    ActivitItemDetailTwoAdapter adapter = new ActivitItemDetailTwoAdapter(oneBean, activity,
                                                            twoList);
                                                    list_view_two.setAdapter(adapter);
                                                    // After the rebuild the list scrolls to the top. The
                                                    // return stops the search at the first match, and if
                                                    // nothing matches the old content stays.
                                                    list_view_two.setSelection(0);
                                                    return;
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
        }
    }

    private void setDataToView(ShiShiComment oneShiComment, List<ShiShiComment> twoList) {
        // Emoji rendering is wrapped on its own, so bad comment text can't stop the time, name,
        // icon and images from being set.
        try {
            String commentTextContent = oneShiComment.getCommentTextContent();
            EmojiUtil.handlerEmojiText(tv_text_content, commentTextContent, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sDate = setMinuteBefore(oneShiComment.getCreateDate());
        tv_time.setText(StringUtils.friendly_time(sDate));

        String type = "";
        // Category "1", "2" and "3" pick a bracketed tag. Any other value leaves the tag empty, so
        // the name is shown with a leading space.
        if ("1".equals(oneShiComment.getCommentCategory())) {
            type = "[聊一聊]";
        } else if ("2".equals(oneShiComment.getCommentCategory())) {
            type = "[说问题]";
        } else if ("3".equals(oneShiComment.getCommentCategory())) {
            type = "[提建议]";
        }
        tv_name.setText(type + " " + oneShiComment.getNickName());
        ImageLoaderHelper.displayImage(iv_icon, mPreUrl + oneShiComment.getUserIcon());
        // The count is written only for a non-empty list. Otherwise the view keeps whatever text
        // it already had.
        if (twoList != null && twoList.size() > 0) {
            tv_comment_count.setText(String.valueOf(twoList.size()));
        }
        final ArrayList<String> imgsList = new ArrayList<String>();
        ArrayList<String> imgLists = new ArrayList<String>();
        String enclosureUrl = oneShiComment.getCommentEnclosureUrl();
        if (!StringUtils.isStrongEmpty(enclosureUrl)) {
            ll.setVisibility(View.VISIBLE);
            // Attachments are one ";"-separated string of relative paths. For example,
            // "a.jpg;b.jpg" gives two URLs, each prefixed with mPreUrl. Each URL's suffix from its
            // last "." decides whether it counts as an image.
            String[] split = enclosureUrl.split(";");
            imgsList.clear();
            for (int i = 0; i < split.length; i++) {
                imgsList.add(mPreUrl + split[i]);
            }
            imgLists.clear();

            for (int i = 0; i < imgsList.size(); i++) {
                String url = imgsList.get(i);
                String suffix = url.substring(url.lastIndexOf("."), url.length());
                if (StringUtils.isImgUrl(suffix)) {
                    imgLists.add(url);
                }
            }
            setNewImageView(imgLists);

        } else {
            ll.setVisibility(View.GONE);
        }
    }


    /**
     * Fills at most three fixed slots, one per image in order. For example, two images show iv_1_1
     * and iv_1_2, and hide iv_1_3 with INVISIBLE so its space is kept. Each listener captures the
     * same list, so the preview always gets every image.
     */
    private void setNewImageView(final ArrayList<String> imgsList) {
        if (imgsList.size() > 0) {
            iv_1_1.setVisibility(View.VISIBLE);
            iv_1_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageClick(iv_1_1, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(iv_1_1, imgsList.get(0));
        } else {
            iv_1_1.setVisibility(View.INVISIBLE);
        }
        if (imgsList.size() > 1) {
            iv_1_2.setVisibility(View.VISIBLE);

            iv_1_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageClick(iv_1_2, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(iv_1_2, imgsList.get(1));

        } else {
            iv_1_2.setVisibility(View.INVISIBLE);
        }
        if (imgsList.size() > 2) {
            iv_1_3.setVisibility(View.VISIBLE);

            iv_1_3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageClick(iv_1_3, imgsList);
                }
            });
            ImageLoaderHelper.displayImage(iv_1_3, imgsList.get(2));

        } else {
            iv_1_3.setVisibility(View.INVISIBLE);

        }
    }

    public void imageClick(View v, ArrayList<String> imgsList) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putStringArrayListExtra("imgsList", imgsList);
        // The flag is needed because the intent may be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tapped slot picks which URL is sent as "CurrentImg". The launch runs a transition
        // from that view, which needs activity to be a BaseCompanyActivity.
        switch (v.getId()) {
            case R.id.iv_1_1:
                intent.putExtra("CurrentImg", imgsList.get(0));
                ActivityTransitionLauncher.with((BaseCompanyActivity) activity).from(v).launch(intent);
                break;
            case R.id.iv_1_2:
                intent.putExtra("CurrentImg", imgsList.get(1));
                ActivityTransitionLauncher.with((BaseCompanyActivity) activity).from(v).launch(intent);
                break;
            case R.id.iv_1_3:
                intent.putExtra("CurrentImg", imgsList.get(2));
                ActivityTransitionLauncher.with((BaseCompanyActivity) activity).from(v).launch(intent);
                break;

        }

    }

    @Override
    protected void initListener() {
        iv_comment_icon.setOnClickListener(this);
        // Taps on reply rows are only logged.
        list_view_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logs.e("position需要服务器返数据=" + position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_icon:
                // The first-level comment's icon, text, dynamic id, attachments, thing id and
                // comment id are packed into a ShiShiMol for the comment screen.
                ShiShiMol shis = new ShiShiMol(oneShiComment.getUserIcon(),
                        oneShiComment.getCommentTextContent(),
                        oneShiComment.getDyUuid(),
                        oneShiComment.getCommentEnclosureUrl(),
                        oneShiComment.getThingsUuid(),
                        oneShiComment.getCommentUuid());
                ActivityUtils.skipCommentActivity(activity, shis);
                break;
        }

    }
}
