/*
 * Base fragment for company contact screens. onCreateView inflates the subclass layout, keeps the
 * host activity as mContext, then runs the subclass hooks initView, initData and initListener in
 * that order. BaseNetApi posts a request and passes code "0" responses to executeLoadDataSuccess;
 * other responses show their message as a toast. Two confirm-dialog helpers open
 * ChatMessageActivity for the chosen employee with a serializable payload. They refuse when the
 * employee matches the compared user.
 */
package com.free.shishi.controller.contact.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCompanyFragment extends Fragment {
	protected Context mContext;

	private View rootView;

	// Fragment 生命周期函数

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout attributes are not resolved against container.
		rootView = inflater.inflate(getLayoutResId(), null);
		// Set before the hooks so subclasses can use it there. It is cast to BaseActivity in
		// BaseNetApi, so the host must be a BaseActivity or a ClassCastException follows.
		mContext = getActivity();
		initView();
		initData();
		initListener();
		return rootView;
	}

	/**
	 * rootView is null until onCreateView runs, so calling this earlier throws a
	 * NullPointerException.
	 */
	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	protected abstract int getLayoutResId();

	@Override
	public void onStart() {
		super.onStart();
		netApi();
	}

	private void netApi() {
	}
	
	/**
	 * Puts ";" only between items, with none trailing. For example, {"a","b","c"} gives "a;b;c". A
	 * null array throws.
	 */
	public String splitArray(String[] usersUuids) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < usersUuids.length; i++) {
			if (i == usersUuids.length - 1) {
				sb.append(usersUuids[i]);
			} else {
				sb.append(usersUuids[i] + ";");
			}

		}
		return sb.toString();
	}
	/**
	 * Pass a generic list Type, such as one from Gson's TypeToken, so element types survive. A new
	 * Gson is built on each call.
	 */
	public static List<?> parseJsonToList(String json,
			Type type) {

		Gson gson = new Gson();
		List<?> list = gson.fromJson(json, type);
		return list;
	}
	
	
    protected void BaseNetApi(String url,RequestParams params){
		
		HttpClient.post(url, params, (BaseActivity) mContext,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						// A null response is ignored without any message.
						if(obj!=null){
						// Exceptions from the subclass handler are caught and printed so they do
						// not escape the HTTP callback.
						if ("0".equals(obj.getCode())) {
							try {
								executeLoadDataSuccess(obj);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							ToastHelper.shortShow((BaseActivity) mContext,
									obj.getMsg());
						}
						}
				}
				});
    }

    /**
     * Default does nothing; subclasses override it to read the successful result.
     */
    protected void executeLoadDataSuccess(ResponseResult obj) {
    	
    }
    
    protected void addAnimation(View view) {
        // Both axes share these keyframes, so the view grows evenly from half size to 1.3 and
        // settles back to 1.0, all within 150 ms.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
            1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", vaules),
            ObjectAnimator.ofFloat(view, "scaleY", vaules)
        );
        set.setDuration(150).start();
    }
    
    /**
     * position must be a valid index into employeess, or onClick throws IndexOutOfBoundsException.
     */
    protected void setWelcomeWatchDynamic(final ShiShiMol shiShiMol,final ArrayList<MangerEmployee> employeess,final int position){
    	DialogHelper.getConfirmDialog(mContext, "确定选择好友邀请围观?", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				// Checks against the uuid stored in shiShiMol, not the logged-in user from
				// ShishiConfig that setShareEntryThing uses.
				if(shiShiMol.getUserUuid().equals(employeess.get(position).getUserUuid())){
				
					ToastHelper.showToast(mContext, "不能邀请自己围观!");
					
				}else{
					Intent intent=new Intent(mContext,ChatMessageActivity.class);
					intent.putExtra("toUserUuid", employeess.get(position).getUserUuid());
					intent.putExtra("toUserName", employeess.get(position).getRealName());
					intent.putExtra("toUserIcon", employeess.get(position).getIcon());
					Bundle bundle = new Bundle();  
	                // Sent under key "ShiShiMol", while setShareEntryThing uses key
	                // "ShishiHeaderDetailed".
	                bundle.putSerializable("ShiShiMol", shiShiMol);
	                intent.putExtras(bundle); 
					mContext.startActivity(intent);

				}
				
			}

		}).create().show();	
    }
    
    protected void setShareEntryThing(final ShishiHeaderDetailed shHeaderDetailed,final ArrayList<MangerEmployee> employees,final int position){
    	DialogHelper.getConfirmDialog(mContext, "分享好友进入事事号?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Compares against the logged-in user, so ShishiConfig.getUser() must be
						// non-null here.
						if (ShishiConfig
								.getUser()
								.getUuid()
								.equals(employees.get(position)
										.getUserUuid())) {
							ToastHelper.showToast(mContext, "不能分享自己进入事事号!");
						} else {
							Intent intent = new Intent(
									mContext,
									ChatMessageActivity.class);
							intent.putExtra("toUserUuid",
									employees.get(
											position)
											.getUserUuid());
							intent.putExtra("toUserName",
									employees.get(
											position)
											.getRealName());
							intent.putExtra("toUserIcon",
									employees.get(
											position)
											.getIcon());
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"ShishiHeaderDetailed",
									shHeaderDetailed);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				}).create().show();
    }

	
}
