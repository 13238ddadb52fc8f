/*
 * Lists group members in rows that show a nickname, an avatar and a button that makes that member
 * a group administrator. getView hides the button for the signed-in user and for anyone whose
 * userUuid appears in the manager list. For any other member, the button asks for confirmation and
 * then calls addManagerRequest. That request posts the static groupUuid, the current user's uuid
 * and the target uuid. On a success code it closes the host activity with RESULT_OK.
 */
package com.free.shishi.adapter.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AddGroupManagerAdapter extends CustomBaseAdapter<TGroupMember> {

    private BaseActivity activity;
    /**
     * Static, so every instance shares it, and it must be set before any confirmation is accepted;
     * addManagerRequest sends whatever value it holds at that moment.
     */
    public static String groupUuid;
    /**
     * Members who are already administrators, matched against rows by userUuid only.
     */
    List<TGroupMember> manager;

    public AddGroupManagerAdapter(Context context, List<TGroupMember> list, List<TGroupMember> manager) {
        super(context, list);
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException when
        // the adapter is built.
        activity = (BaseActivity) context;
        this.manager = manager;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_add_manager, null);
            viewHolder.tv_settingCompanyManager_name = (TextView) view.findViewById(R.id.tv_settingCompanyManager_name);
            viewHolder.tv_Manager_add = (TextView) view.findViewById(R.id.tv_Manager_add);
            viewHolder.iv_settingCompanyManager = (ImageView) view.findViewById(R.id.iv_settingCompanyManager);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A recycled row may still have the button hidden from a previous member
        viewHolder.tv_Manager_add.setVisibility(View.VISIBLE);
        //判断某个用户是不是自己,是则隐藏设置权限按钮
        if (list.get(position).getUserUuid().equals(ShishiConfig.getUser().getUuid())) {
            viewHolder.tv_Manager_add.setVisibility(View.GONE);
        }
        //判断该用户是否是管理员
        boolean isManager = false;
        // Linear scan per row, so binding n rows against m managers costs n×m uuid comparisons;
        // the break stops at the first match so isManager stays true.
        for (int i = 0; i < manager.size(); i++) {
            if (list.get(position).getUserUuid().equals(manager.get(i).getUserUuid())) {
                isManager = true;
                viewHolder.tv_Manager_add.setVisibility(View.GONE);
                break;
            } else {
                isManager = false;
            }
        }
        // Copied into finals so the listener keeps this row's values; a recycled view gets a new
        // listener on every bind, which replaces the previous one.
        final boolean isManagerFinal = isManager;
        final ViewHolder holder = viewHolder;
        viewHolder.tv_Manager_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isManagerFinal) {
                    ToastHelper.shortShow(activity, "已经是管理员");
                } else {
                    AlertDialog.Builder builder = DialogHelper.getConfirmDialog(activity,
                            activity.getString(R.string.sure_to_do)
                                    + list.get(position).getgNickName()
                                    + activity.getString(R.string.set_to_manager),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is resolved again only when OK is pressed, so it
                                    // uses whatever the list holds at that moment.
                                    addManagerRequest(list.get(position).getUserUuid(), holder);
                                }
                            });
                    builder.create().show();
                }
            }
        });
        TGroupMember friend = list.get(position);
        viewHolder.tv_settingCompanyManager_name.setText(friend.getgNickName());
        if (StringUtils.isEmpty(friend.getUserIcon())) {
            ImageLoaderHelper.displayNetHeaderImage(viewHolder.iv_settingCompanyManager, friend.getUserIcon());
        } else {
            ImageLoaderHelper.displayImage(viewHolder.iv_settingCompanyManager, friend.getUserIcon());
        }
        return view;
    }

    class ViewHolder {
        TextView tv_settingCompanyManager_name;
        TextView tv_Manager_add;
        ImageView iv_settingCompanyManager;
    }

    public void addManagerRequest(String toUserUuid, final ViewHolder viewHolder) {
        RequestParams params = new RequestParams();
        params.put("groupUuid", groupUuid);
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("toUserUuid", toUserUuid);

        // Only a non-null result whose code is "0" is acted on; any other code, or a null result,
        // leaves the row and the screen unchanged with no message.
        HttpClient.post(URL.BASEURL + "/group/setGroupAdmin", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        ToastHelper.shortShow(activity, R.string.set_success);
                        // The button is hidden just before finish(), and setResult comes first so
                        // the caller receives RESULT_OK when the screen closes.
                        viewHolder.tv_Manager_add.setVisibility(View.GONE);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }
        });
    }
}
