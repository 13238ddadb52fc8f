/*
 * Binds company administrator records to swipeable list rows and lets the user remove an
 * administrator on the server. getView builds each row from a content layout and a delete layout
 * wrapped in a SwipeItemLayout, then fills it through fillDataToView. The delete button's listener
 * passes that row's record to deleteManagerRequest. The request is sent only when the record's
 * user is not the logged-in user; on a success code the record is dropped from the shared list and
 * the adapter refreshes.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.setting.leftdelete.SwipeItemLayout;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

/** 公司管理员 */

public class SettingCompanyManagerAdapter extends CustomBaseAdapter<MangerEmployee>
{
    /**
     * Kept separately because inflation, toasts and the delete request all need it; the request
     * casts it to BaseActivity, so the adapter must be created with an activity of that type.
     */
    private Context context;
    public SettingCompanyManagerAdapter(Context context, List<MangerEmployee> list)
    {
        super(context, list);
        this.context = context;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Final so the delete listener created below captures the record at this exact position.
        final MangerEmployee companyManagerBean = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.item_setting_companymanager, parent, false);
            View deleteView = LayoutInflater.from(context).inflate(
                    R.layout.item_setting_companymanager_delete, parent,
                    false);
            viewHolder.iv_settingCompanyManager = (ImageView) contentView
                    .findViewById(R.id.iv_settingCompanyManager);
            viewHolder.tv_settingCompanyManager_name = (TextView) contentView
                    .findViewById(R.id.tv_settingCompanyManager_name);
            viewHolder.tv_settingCompanyManager_companyname = (TextView) contentView
                    .findViewById(R.id.tv_settingCompanyManager_companyname);
            viewHolder.tv_delete = (TextView) deleteView
                    .findViewById(R.id.tv_delete);
            // The SwipeItemLayout wrapper is the view handed back and recycled, so the holder is
            // tagged on it rather than on the inner content view.
            convertView = new SwipeItemLayout(contentView, deleteView, null,
                    null);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // The default header is set first so a recycled row does not keep showing the previous
        // user's image while the network icon loads.
        viewHolder.iv_settingCompanyManager
                .setImageResource(R.drawable.default_header);
        ImageLoaderHelper.displayNetHeaderImage(
                viewHolder.iv_settingCompanyManager,
                companyManagerBean.getUserIcon());
        
        fillDataToView(viewHolder, companyManagerBean);
        // The listener is replaced on every bind, so a recycled row never deletes the record it
        // was first bound to.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                deleteManagerRequest(companyManagerBean);
            }
        });
        return convertView;
    }
    
    /**
     * Sends companyUuid, userUuid and loginUserUuid to the delete endpoint. The check compares the
     * record's user with the logged-in user's uuid, so trying to remove yourself only shows a
     * toast and sends nothing.
     */
    private void deleteManagerRequest(final MangerEmployee mangerEmployee)
    {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangerEmployee.getCompanyUuid());
        // 判断管理者是不是创建者
        if (!TextUtils.equals(ShishiConfig.getUser().getUuid(),
                mangerEmployee.getUserUuid()))
        {
            params.put("userUuid", mangerEmployee.getUserUuid());
            params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
            HttpClient.post(URL.BASEURL + "/company/deleteConpanyAdmin", params,
                    (BaseActivity) context,
                    new HttpHelper.HttpListener<ResponseResult>()
                    {
                        
                        @Override
                        public void handMessage(ResponseResult result)
                        {
                            // A null result is ignored with no feedback, and any code other than
                            // "0" shows the server message and leaves the list unchanged.
                            if (result != null)
                            {
                                if ("0".equals(result.getCode()))
                                {
                                    ToastHelper.shortShow(
                                            ShiShiApplication.getApplication(),
                                            result.getMsg());
                                    // Removal is by object equality on the adapter's list, and
                                    // notifyDataSetChanged then redraws, so every later row moves
                                    // up one position.
                                    list.remove(mangerEmployee);
                                    notifyDataSetChanged();
                                }
                                else
                                {
                                    ToastHelper.shortShow(
                                            ShiShiApplication.getApplication(),
                                            result.getMsg());
                                }
                            }
                        }
                    });
        }
        else
        {
            ToastHelper.shortShow(context, "创建者不能被移除");
        }
    }
    
    /** 加载数据
     * 
     * @param viewHolder
     * @param companyManagerBean */
    private void fillDataToView(ViewHolder viewHolder,
            MangerEmployee companyManagerBean)
    {
        // 设置姓名
        viewHolder.tv_settingCompanyManager_name.setText(companyManagerBean
                .getRealName());
        // 设置部门/公司
        if (TextUtils.equals(companyManagerBean.getDepartmentName(), ""))
        {// 部门名称为空，就显示他所在的公司名称
            viewHolder.tv_settingCompanyManager_companyname
                    .setText(companyManagerBean.getCompanyName());
        }
        else
        {// 显示部门名称
            // A null department name also reaches this branch, because TextUtils.equals(null, "")
            // is false; only an exact empty string falls back to the company name.
            viewHolder.tv_settingCompanyManager_companyname
                    .setText(companyManagerBean.getDepartmentName());
        }
        
    }
    
    /**
     * Caches the three views from the content layout and the delete button from the delete layout,
     * so findViewById runs only when a row is first built.
     */
    class ViewHolder
    {
        ImageView iv_settingCompanyManager;
        TextView tv_settingCompanyManager_name;
        TextView tv_settingCompanyManager_companyname;
        TextView tv_delete;
    }
}
