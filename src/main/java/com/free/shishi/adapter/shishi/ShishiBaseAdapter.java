/*
 * Shared base for list adapters of feed items (ShiShiMol). It holds unit and time formatting
 * helpers, a scale pop animation, and builders for the "more" popup menus. Each menu method hands
 * DialogHelper listeners in a fixed order: follow, collect, view, forward, score, quality check,
 * delete. Each listener checks the item's string flags in turn and either shows a toast naming the
 * refusal, or calls UIHelper or starts an activity. mContext comes from CustomBaseAdapter and is
 * cast to Activity (to BaseActivity in checkUp), so these adapters need an activity context. Most
 * permission flags treat an empty value and "0" alike as denied.
 */
package com.free.shishi.adapter.shishi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.detail.more.WelcomeWatchActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestsAcivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public abstract class ShishiBaseAdapter<T> extends CustomBaseAdapter<T> {
	public ShishiBaseAdapter(Context mContext, List<T> dataList) {
		super(mContext, dataList);
	}

	/**
	 * @param dp 传入的dp
	 * @return px
	 */
	protected int dp2px(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 10dp gives
        // 15.5, which becomes 15. At the same density, 3dp gives 5.0, which becomes 5.
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (((float) dp) * density + 0.5F);
    }
	
 
	/**
	 * @param date 毫秒时间戳字符串，为空时取当前时间
	 * @return 格式化后的日期
	 */
	protected String setMinuteBefore(String date) {
		String sDate;
		// A string that StringUtils.isStrongEmpty accepts is read as epoch milliseconds; otherwise
		// the current time is used. Both branches format in the default time zone as yyyy-MM-dd
		// HH:mm:ss, so a formatted date always comes back.
		if (!StringUtils.isStrongEmpty(date)) {
			SimpleDateFormat dateFormat_others = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar c_date = Calendar.getInstance();
			c_date.setTimeInMillis(StringUtils.toLong(date));
			sDate = dateFormat_others.format(c_date.getTime());
		} else {
			SimpleDateFormat simdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long mnow = System.currentTimeMillis();
			Calendar samToday = Calendar.getInstance();
			samToday.setTimeInMillis(mnow);
			sDate = simdf.format(samToday.getTime());
		}
		return sDate;
	}

	protected String setDate(long timeCount) {
		// timeCount is in seconds, and multiplying by 1000 gives the milliseconds Date expects.
		// Only minutes and seconds are printed, so whole hours are dropped: in a whole-hour
		// default time zone, 125 gives 02分05秒 and 3725 gives 02分05秒 as well.
		SimpleDateFormat sdf =new SimpleDateFormat("mm分ss秒");
		String date=sdf.format(new java.util.Date(timeCount*1000));
		return date;
	}

	/**
	 * @param shiShiMol  动态详情界面
	 */
	protected void swichComment(ShiShiMol shiShiMol) {
       // The detail screen receives the item under the key ShiShiMol with the action my_comment;
       // both must match what that screen reads.
       Intent intent=new Intent(mContext, WodeshiItemDetailActivity.class);
	   Bundle bundle=new Bundle();
	   intent.setAction("my_comment");
	   bundle.putSerializable("ShiShiMol", shiShiMol);
	   intent.putExtras(bundle);
	   mContext.startActivity(intent);
	}
	
	/**
	 * @param adapter  更多的弹出框
	 * @param preUrl   头像
	 * @param list     数据源
	 * @param shiShiMol 动态数据
	 * @param isShowDelete 是否可以显示删除
	 */
	
	public void setDialogMore(final ShishiBaseAdapter<ShiShiMol> adapter,final String preUrl,final List<ShiShiMol> list,final ShiShiMol shiShiMol,final boolean isShowDelete,final boolean fromDynamic) {
		// Built once and reused by the view callback, which puts the item into it again before
		// starting WelcomeWatchActivity.
		final Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		// Argument order matters because the listeners are passed by position in the menu's order.
		// isShowDelete decides whether the delete entry is offered.
		DialogHelper.showMoreDialog(shiShiMol, (Activity) mContext, 
				new DialogListener() {	//关注动态
					@Override
					public void handleMessage() {
						// Following one's own post is refused by comparing the logged-in user's
						// uuid with the item's author uuid. TextUtils.equals also treats two nulls
						// as equal.
						if(TextUtils.equals(ShishiConfig.getUser().getUuid(), shiShiMol.getUserUuid())){
							ToastHelper.showToast(mContext,"不能关注自己发布的动态");
						}else {
							UIHelper.attention_dynamic(shiShiMol);
						}
					}
				}, 
				new DialogListener() { //收藏
					@Override
					public void handleMessage() {
			    		UIHelper.collectApi(mContext, null, shiShiMol, null);
					}
				},
				new DialogListener() {//查看文个世
					@Override
					public void handleMessage() {
						bundle.putSerializable("ShiShiMol", shiShiMol);
	                    ActivityUtils.switchTo((Activity) mContext, WelcomeWatchActivity.class, bundle);
					}
				},
				new DialogListener() {//转发动态
					@Override
					public void handleMessage() {
						// Forwarding is allowed only when setRotateDynamicAuthor returns true. The
						// forward screen then gets attention_type 2 along with the item.
						boolean isRotateDynamicAuthor=setRotateDynamicAuthor(shiShiMol);
						if(!isRotateDynamicAuthor){
							ToastHelper.showToast(mContext,"没有转发权限");
						}else{
							Intent intent = new Intent((Activity) mContext,AddDynamicActivity.class);
							intent.putExtra("attention_type",2);
							Bundle bundle = new Bundle();
							bundle.putSerializable("ShiShiMol", shiShiMol);
							intent.putExtras(bundle);
							ActivityUtils.switchTo((Activity) mContext, intent);
						}
					}
				},
				new DialogListener() {//打分
					@Override
					public void handleMessage() {
						// Checks stop at the first failure: no worksheet, isNormalWt of "2", an
						// empty or "0" isCheckScore, then the user's own post. Only an item that
						// passes all four reaches UIHelper.setScore. Example: an item by another
						// user, with a worksheet, isNormalWt "1" and isCheckScore "1", is scored.
						if(StringUtils.isStrongEmpty(shiShiMol.getWtUuid())){
							ToastHelper.showToast(mContext,"无工作表，不可打分");
						}else if("2".equals(shiShiMol.getIsNormalWt())){
							ToastHelper.showToast(mContext,"此工作表不可打分");
						}else if(StringUtils.isStrongEmpty(shiShiMol.getIsCheckScore())||"0".equals(shiShiMol.getIsCheckScore())){
							ToastHelper.showToast(mContext,"您没有打分权限");
						}else{
							if(ShishiConfig.getUser().getUuid().equals(shiShiMol.getUserUuid())){
								ToastHelper.showToast(mContext,"不可对自己发布的工作表打分");		
							}else {
								UIHelper.setScore(shiShiMol, mContext);
							}
						}
					}
				},
				new DialogListener() {//质检
					@Override
					public void handleMessage() {
						// Quality check needs all of these, tested in this order: a worksheet,
						// another author, isZhiJian exactly "1", and a non-empty, non-"0"
						// isCheckQuality and isCheckSendDynamic. Only then does checkUp open the
						// check screen.
						if(StringUtils.isStrongEmpty(shiShiMol.getWtUuid())){
							ToastHelper.showToast(mContext,"无工作表，不可质检");
						}else if (ShishiConfig.getUser().getUuid().equals(shiShiMol.getUserUuid())) {
							ToastHelper.showToast(mContext,"不能对自己发布的工作表进行质检!");
						}else if(!"1".equals(shiShiMol.getIsZhiJian())){
							ToastHelper.showToast(mContext,"此工作表不可质检");
						}else if(StringUtils.isStrongEmpty(shiShiMol.getIsCheckQuality())||shiShiMol.getIsCheckQuality().equals("0")){
							ToastHelper.showToast(mContext,"您没有质检权限");
						}else{
							if (StringUtils.isStrongEmpty(shiShiMol.getIsCheckSendDynamic())|| shiShiMol.getIsCheckSendDynamic().equals("0")) {
								ToastHelper.showToast(mContext,"您没有发动态权限");
							} else {//去质检						
								checkUp(shiShiMol);								
							}
						}
					}
				},
				new DialogListener() {//删除动态
					@Override
					public void handleMessage() {
						// Deletion waits for the confirmation dialog. UIHelper.deteleDynamic is
						// then given the backing list, the adapter reference and fromDynamic.
						DialogHelper.showConfirmDialog((Activity)mContext,"确认删除这条事事动态？","确定",new DialogListener() {
							@Override
							public void handleMessage() {
								UIHelper.deteleDynamic(shiShiMol,list,mContext,adapter,fromDynamic);
							}
						});
					}
				},
				isShowDelete
				);
	}
	
	/**
	 * @param adapter  好友更多的弹出框
	 * @param preUrl   头像
	 * @param list     数据源
	 * @param shiShiMol 动态数据
	 * @param isShowDelete 是否可以显示删除
	 */
	
	public void setfrinendDialogMore(final ShishiBaseAdapter<ShiShiMol> adapter,final String preUrl,final List<ShiShiMol> list,final ShiShiMol shiShiMol,final boolean isShowDelete,final boolean fromDynamic) {
		final Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		
		// The friend menu passes null for the follow, score and quality-check slots, so only
		// collect, view, forward and delete have callbacks.
		DialogHelper.showFriendMoreDialog(shiShiMol, (Activity) mContext, null,
				new DialogListener() { //收藏
					@Override
					public void handleMessage() {
			    		UIHelper.collectApi(mContext, null, shiShiMol, null);//收藏的调用
					}
				},
				new DialogListener() {//查看文个世
					@Override
					public void handleMessage() {
						bundle.putSerializable("ShiShiMol", shiShiMol);
	                    ActivityUtils.switchTo((Activity) mContext, WelcomeWatchActivity.class, bundle);
					}
				},
				new DialogListener() {//转发动态
					@Override
					public void handleMessage() {
						// Forwarding here has no permission check. Before the forward screen
						// opens, the item itself is filled in, not a copy: empty text comes from
						// dynamicTextContent, empty dyUuid from uuid and empty nickName from
						// thingTitle. Any other holder of this object sees the new values.
						Intent intent = new Intent((Activity) mContext,AddDynamicActivity.class);
						intent.putExtra("attention_type", 2);
						Bundle bundle = new Bundle();
						if(StringUtils.isStrongEmpty(shiShiMol.getDyTextContent())){
							shiShiMol.setDyTextContent(shiShiMol.getDynamicTextContent());
						}
						// An icon URL without "http" in it is treated as relative and rebuilt as
						// preUrl followed by getIcon().
						if (!shiShiMol.getUserIcon().contains("http")) {
							shiShiMol.setUserIcon(preUrl + shiShiMol.getIcon());
						}
						if(StringUtils.isStrongEmpty(shiShiMol.getDyTextContent())){
							shiShiMol.setDyTextContent(shiShiMol.getDynamicTextContent());
						}
						if(StringUtils.isStrongEmpty(shiShiMol.getDyUuid())){
							shiShiMol.setDyUuid(shiShiMol.getUuid());
						}
						if(StringUtils.isStrongEmpty(shiShiMol.getNickName())){
							shiShiMol.setNickName(shiShiMol.getThingTitle());
						}
						bundle.putSerializable("ShiShiMol", shiShiMol);
						intent.putExtras(bundle);
						ActivityUtils.switchTo((Activity) mContext, intent);
					}
				},
				null,//打分
				null,//质检
				new DialogListener() {//删除动态
					@Override
					public void handleMessage() {
					
						DialogHelper.showConfirmDialog((Activity)mContext,"确认删除这条动态？","确定",new DialogListener() {
							@Override
							public void handleMessage() {
								UIHelper.deteleDynamic(shiShiMol,list,mContext,adapter,fromDynamic);
							}
						});
					}
				},
				isShowDelete
				);
	}
	
	/**
	 * @param adapter  更多的弹出框(发件箱的不同在于，没有关注和收藏)
	 * @param preUrl   头像
	 * @param list     数据源
	 * @param shiShiMol 动态数据
	 */
	
	public void setDialogInboxMore(final ShishiBaseAdapter<ShiShiMol> adapter,final String preUrl,final List<ShiShiMol> list,final ShiShiMol shiShiMol) {
		final Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		// Uses the same menu as setDialogMore, but always passes true so the delete entry is
		// offered.
		DialogHelper.showMoreDialog(shiShiMol, (Activity) mContext, 
				new DialogListener() {	//关注动态
					@Override
					public void handleMessage() {
						if(TextUtils.equals(ShishiConfig.getUser().getUuid(), shiShiMol.getUserUuid())){

						}
					}
				}, 
				new DialogListener() { //收藏
					@Override
					public void handleMessage() {
					}
				},
				new DialogListener() {//查看文个世
					@Override
					public void handleMessage() {
						bundle.putSerializable("ShiShiMol", shiShiMol);
					}
				},
				new DialogListener() {//转发动态
					@Override
					public void handleMessage() {
						
						boolean isRotateDynamicAuthor=setRotateDynamicAuthor(shiShiMol);
						if(!isRotateDynamicAuthor){
							ToastHelper.showToast(mContext,"没有转发权限");
						}else{
							Intent intent = new Intent((Activity) mContext,AddDynamicActivity.class);
							intent.putExtra("attention_type",2);
							Bundle bundle = new Bundle();
							bundle.putSerializable("ShiShiMol", shiShiMol);
							intent.putExtras(bundle);
						}
					}
				},
				new DialogListener() {//打分
					@Override
					public void handleMessage() {
						// Same tests as the main score check, but isNormalWt is tested before the
						// worksheet, so an item failing both gets the "不可打分" message for
						// isNormalWt.
						if("2".equals(shiShiMol.getIsNormalWt())){
							ToastHelper.showToast(mContext,"此工作表不可打分");
						}else if(StringUtils.isStrongEmpty(shiShiMol.getWtUuid())){
							ToastHelper.showToast(mContext, "无工作表，不可打分");
						}else if(StringUtils.isStrongEmpty(shiShiMol.getIsCheckScore())||shiShiMol.getIsCheckScore().equals("0")){
							ToastHelper.showToast(mContext,"您没有打分权限");
						}else{
							if(ShishiConfig.getUser().getUuid().equals(shiShiMol.getUserUuid())){
								ToastHelper.showToast(mContext,"不可对自己发布的工作表打分");		
							}
						}
					}
				},
				new DialogListener() {//质检
					@Override
					public void handleMessage() {
						if(StringUtils.isStrongEmpty(shiShiMol.getWtUuid())){
							ToastHelper.showToast(mContext,"无工作表，不可质检");
						}else if(!"1".equals(shiShiMol.getIsZhiJian())){
							ToastHelper.showToast(mContext,"此工作表不可质检");
						}else if(StringUtils.isStrongEmpty(shiShiMol.getIsCheckQuality())||shiShiMol.getIsCheckQuality().equals("0")){
							ToastHelper.showToast(mContext,"您没有质检权限");
						}else{
							if (StringUtils.isStrongEmpty(shiShiMol.getIsCheckSendDynamic())|| shiShiMol.getIsCheckSendDynamic().equals("0")) {
								ToastHelper.showToast(mContext,"您没有发动态权限");
							}
						}
					}
				},
				new DialogListener() {//删除动态
					@Override
					public void handleMessage() {
						DialogHelper.showConfirmDialog((Activity)mContext,"确认删除这条事事动态？","确定",new DialogListener() {
							@Override
							public void handleMessage() {
								// Deletion here only removes the item from the in-memory list and
								// refreshes the given adapter. This method sends no request.
								list.remove(shiShiMol);
								adapter.notifyDataSetChanged();
							}
						});
					}
				},
				true//是否可以设置删除
				);
	}
	/**
	 * @param shiShiMol  更多的弹出框转发判断
	 */
	protected boolean setRotateDynamicAuthor(ShiShiMol shiShiMol) {
		// Starts as false; the value of attention decides which flag counts. If attention is
		// non-empty and not "0", isRotateDynamic decides; otherwise isCheckRotateSendDynamic does.
		// An empty or "0" flag denies and shows a toast here. Example: attention "1" with
		// isRotateDynamic "0" returns false, and attention "0" with isCheckRotateSendDynamic "1"
		// returns true.
		boolean authorRotate=false;
		if(!StringUtils.isStrongEmpty(shiShiMol.getAttention())&&!"0".equals(shiShiMol.getAttention())){
			if(!StringUtils.isStrongEmpty(shiShiMol.getIsRotateDynamic())&&!"0".equals(shiShiMol.getIsRotateDynamic())){
				authorRotate=true;
			}else{
				ToastHelper.showToast(mContext, "木有转发的权限");
			}
		}else{
			if(!StringUtils.isStrongEmpty(shiShiMol.getIsCheckRotateSendDynamic())&&!"0".equals(shiShiMol.getIsCheckRotateSendDynamic())){
				authorRotate=true;
			}else{
				ToastHelper.showToast(mContext, "木有转发的权限");
			}
		}
		return authorRotate;
	}
	
	/**
	 * @param shiShiMol  质检
	 */
	protected void checkUp(ShiShiMol shiShiMol) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		// Per the existing note, inspect "0" marks the target as the quality-check page.
		bundle.putString("inspect", "0");// 0代表是质检页面
		// The item's dyUuid and thingsUuid go into shared preferences under isZhiJian and
		// thingUuid before the switch, so they are stored when the next screen starts.
		SharedPrefUtil.putString(mContext, "isZhiJian", shiShiMol.getDyUuid());//dyuuid
		SharedPrefUtil.putString(mContext, "thingUuid", shiShiMol.getThingsUuid());
		// Casts to BaseActivity, a narrower requirement than the Activity casts elsewhere in this
		// class.
		ActivityUtils.switchTo((BaseActivity) mContext,WriteWorkManifestsAcivity.class, bundle);// 跳转到质检页面
	}
	
	protected void attention(final ShiShiMol shiMol){
		RequestParams params = new RequestParams();
		// Without an item, the thingsUuid stored in shared preferences is sent, or an empty string
		// if none is stored.
		if(shiMol!=null){
			params.put("thingsUuid", shiMol.getDyUuid());
		}else{
			params.put("thingsUuid", SharedPrefUtil.getString(mContext, "thingsUuid", ""));
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("params:"+params);
		// Response code "0" counts as success and is only logged. Any other code shows the
		// server's msg as a short toast, and a null response is ignored.
		HttpClient.post(URL.BASEURL + "/thing/thingsFocus", params, null,new HttpHelper.HttpListener<ResponseResult>() {
			
			@Override
			public void handMessage(ResponseResult response) {
				if (response != null) {
					String s = response.getCode();
					if ("0".equals(s)) {
						try {
							Logs.e("成功 !");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						ToastHelper.shortShow(mContext, response.getMsg());
					}
				}
			}
		});
	}
	/**
	 * @param view 缩放动画
	 */
	protected void addAnimation(View view) {
		// Fourteen keyframes grow the view from half size up to 1.3 and then settle back to 1.0.
		// Both axes run in one set so the scale stays uniform, and the 150 ms total leaves about
		// 11.5 ms for each of the 13 steps.
		float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
		AnimatorSet set = new AnimatorSet();
		
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),ObjectAnimator.ofFloat(view, "scaleY", vaules));
		
		set.setDuration(150);
		set.start();
	}
	
}
