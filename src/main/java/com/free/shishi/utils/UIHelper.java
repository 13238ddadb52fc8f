/*
 * Static helpers that link the app's screens to the server's dynamic (post) endpoints and to
 * activity navigation. Most methods fill a RequestParams, usually with the current user's uuid
 * from ShishiConfig, and post it through HttpClient to URL.BASEURL plus a path. The HttpListener
 * callback then ignores a null response, treats code "0" as success and otherwise toasts the
 * server message. A success either updates the passed ShiShiMol, hands a result to a UIListener or
 * UIObjectListener, or starts another activity. Other helpers turn delimited permission codes on a
 * ShiShiMol into "1" flags. Any Context passed to a posting method is cast to BaseActivity, so
 * callers must pass one.
 */
package com.free.shishi.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.find.NearlyPersonDataActivity;
import com.free.shishi.controller.find.friendcircle.FriendsCircleActivity;
import com.free.shishi.controller.shishi.CommentDetailActivity;
import com.free.shishi.controller.shishi.detail.more.ShiShiMoreScore;
import com.free.shishi.controller.shishi.detail.more.WelcomeWatchActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.FriendsDynamicMol;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.urlspan.MyLinkMovementMethod;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHelper {
	/**
	 * Equals 1; the shift form marks it as a single-bit flag.
	 */
	public static final int DYNAMIC_DELETEDYNAMIC = 0x1 << 0;
	
	/**
	 * Posts the current user's uuid to /find/removeFoot and finishes the given activity only when
	 * the server answers code "0"; the same activity is also handed to HttpClient.post.
	 */
	public static void removeFoot (final BaseActivity activity) {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		HttpClient.post(URL.BASEURL + "/find/removeFoot", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							
							// Any exception thrown by finish is printed here rather than thrown
							// out of the HTTP callback.
							try {
								activity.finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(activity, obj.getMsg());
						}
					}
				});
	}
	
	/**
	 * Renders one HTML link whose text is the HTML-escaped value of getBeizhuanfadongtaizhi into
	 * tv, then swaps each link span for one that draws red and calls listener.handleMessage("",
	 * "") instead of following the href. Escaping makes characters such as < or & display
	 * literally instead of being parsed as markup, and String.valueOf turns a null value into the
	 * text "null".
	 */
	public static void setShishiWelcomeWatch (ShiShiMol shiShiMol, TextView tv, Activity mContext, ShishiDetailsPopListener listener) {
		String text = "<html>"
				+ " <head></head>"
				+ " <body>"
				+ " 这条事事动态 :" 
				+ "<a href=\"" +"http://link.example/u/1"
                + "\" class=\"referer\">"
                + TextUtils.htmlEncode(String.valueOf(shiShiMol.getBeizhuanfadongtaizhi()))
				+"</a></body>" 
				+" </html>";
        
        // fromHtml turns the anchor into a URLSpan over the link text; the loop below finds it by
        // that span.
        final Spanned spanned = Html.fromHtml(text);
        
        tv.setText(spanned);
        
        URLSpan [] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
		// The copy is a mutable spannable, so spans can be removed and added; it holds the same
		// characters as spanned, so span offsets read from spanned stay valid in it.
		SpannableStringBuilder ss = new SpannableStringBuilder(tv.getText());
        
        // 用自定义点击和红色样式替换原有链接
        for (URLSpan url: urls) {
	        // Removing the original span first leaves only the replacement span clickable over
	        // that range.
	        ss.removeSpan(url);
	        ss.setSpan(new URLSpan(url.getURL()) {
	        	@Override
	        	public void onClick(View widget) {
	        		if (listener != null) {
	        			listener.handleMessage("", "");
	        		}
	        	}
	        	
	        	@Override
	        	public void updateDrawState(TextPaint ds) {
	        		// super keeps the default link drawing, such as the underline, and then only
	        		// the color is overridden.
	        		super.updateDrawState(ds);
	        		ds.setColor(Color.RED);
	        	}
	        }, spanned.getSpanStart(url), spanned.getSpanEnd(url),0);
        }
        tv.setText(ss);
        // Without a link movement method the TextView does not pass taps on to URLSpan.onClick.
        tv.setMovementMethod(MyLinkMovementMethod.a());
        
	}
	
	/**
	 * Sends a praise for the dynamic from shiShiMol.getDyUuid() to /dynamic/makePraise. On success
	 * it adjusts the local praise count and passes the same shiShiMol to listener. context must be
	 * a BaseActivity because of the cast below.
	 */
	public static void LaudApi(Context context, ShiShiMol shiShiMol, UIListener listener) {
		RequestParams params = new RequestParams();
		params.put("dynamicUuid", shiShiMol.getDyUuid());
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("赞:params:" + params);
		HttpClient.post(URL.BASEURL + "/dynamic/makePraise", params, (BaseActivity)context,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							
							try {
								
								obj.getResult();
								// Only the count is written back; getPraise is read, not changed.
								// Example: count "5" and praise "1" gives "4"; praise null or "0"
								// gives "6". A null or non-numeric count throws
								// NumberFormatException, which is caught below, so listener is
								// then not called.
								int laudCount = Integer.parseInt(shiShiMol.getLaudCount());
								if (shiShiMol.getPraise() != null && shiShiMol.getPraise().equals("1")) {
									laudCount--;
								} else {
									laudCount++;
								}
								shiShiMol.setLaudCount(laudCount + "");
								if (listener != null) {
									listener.callBack(shiShiMol);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(context, obj.getMsg());
						}
					}
				});
	}
	
	/**
	 * Same flow as the overload above, but the posted dynamicUuid comes from dyUuid; the count is
	 * still read from and written to shiShiMol.
	 */
	public static void LaudApi(Context context, String dyUuid, ShiShiMol shiShiMol, UIListener listener) {
		RequestParams params = new RequestParams();
		params.put("dynamicUuid", dyUuid);
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("赞:params:" + params);
		HttpClient.post(URL.BASEURL + "/dynamic/makePraise", params, (BaseActivity)context,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							
							try {
								int laudCount = Integer.parseInt(shiShiMol.getLaudCount());
								if (shiShiMol.getPraise() != null && shiShiMol.getPraise().equals("1")) {
									laudCount--;
								} else {
									laudCount++;
								}
								shiShiMol.setLaudCount(laudCount + "");
								if (listener != null) {
									listener.callBack(shiShiMol);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(context, obj.getMsg());
						}
					}
				});
	}
	
	/**
	 * Posts a collection of the dynamic to /user/collection, using shiShiMol.getDyUuid() as
	 * relationUuid and the author's uuid as fromUserUuid. Success shows a fixed "collected" toast.
	 */
	public static void collectApi(final Context context, String dyUuid, ShiShiMol shiShiMol, UIListener listener) {
		RequestParams params = new RequestParams();
		params.put("relationUuid", shiShiMol.getDyUuid());
		params.put("contentType", com.free.shishi.constants.Constants.ContentType.dynamicCollect);
		String dynamicTextContent = shiShiMol.getDynamicTextContent();
		// The content falls back to getDyTextContent whenever getDynamicTextContent is null or
		// strongly empty.
		if (!StringUtils.isStrongEmpty(dynamicTextContent)) {
			params.put("content", dynamicTextContent);
		} else {
			params.put("content", shiShiMol.getDyTextContent());
		}
		
		params.put("fromUserUuid", shiShiMol.getUserUuid());
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		
		
		Logs.e(":params:" + params);
		HttpClient.post(URL.BASEURL + "/user/collection", params, (BaseActivity)context,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							ToastHelper.shortShow(context, "收藏成功");
						} else {
							ToastHelper.shortShow(context, obj.getMsg());
						}
					}
				});
	}
	
	
	/**
	 * Callback that receives the updated ShiShiMol, the same instance the caller passed in.
	 */
	public interface UIListener {
		public void callBack (ShiShiMol shiShiMol);
	}
	
	/**
	 * getDynamicOperation holds comma-separated codes 1 to 6. Each known code sets its matching
	 * flag to "1"; unknown codes and repeats change nothing, and flags are never cleared. Example:
	 * "1,5" sets attention and praise to "1". A null operation string throws NullPointerException
	 * at split.
	 */
	public static ShiShiMol settingState (ShiShiMol shiShiMol) {
		String each = shiShiMol.getDynamicOperation();
		String[] strs = each.split(",");
		for (int i =0; i < strs.length; i++) {
			String str = strs[i];
			if (str.equals("1")) {
				shiShiMol.setAttention("1");//关注
			} 
			
			if (str.equals("2")) {
				shiShiMol.setComment("1");//评论
			} 
			
			if (str.equals("3")) {
				shiShiMol.setScore("1");// 打分
			}
		
			if (str.equals("4")) {
				shiShiMol.setCollect("1");//收藏
			} 
		
			if (str.equals("5")) {
				shiShiMol.setPraise("1");//点赞
			} 
			
			if (str.equals("6")) {
				shiShiMol.setPublish("1");//发布
			}
		}
		return shiShiMol;
		
	}
	
	/**
	 * Same scheme as settingState, but getFocusAuthor is split on semicolons and codes 3, 4, 5, 6
	 * and 9 set the Is* permission flags. Example: "3;9" sets IsSeeComment and IsPraise to "1". A
	 * null string throws at split.
	 */
	public static ShiShiMol settingFocusAuthor (ShiShiMol shiShiMol) {
		String each = shiShiMol.getFocusAuthor();
		String[] strs = each.split(";");
		for (int i =0; i < strs.length; i++) {
			String str = strs[i];
			if (str.equals("3")) {
				shiShiMol.setIsSeeComment("1");
			} 
			
			if (str.equals("4")) {
				shiShiMol.setIsWriteComment("1");
			} 
			if (str.equals("5")) {
				shiShiMol.setIsSendDynamic("1");
			} 
			
			if (str.equals("6")) {
				shiShiMol.setIsRotateDynamic("1");
			} 
			
			if (str.equals("9")) {
				shiShiMol.setIsPraise("1");
			} 
		
		}
		return shiShiMol;
		
	}
	
	/**
	 * Accepts null by creating a new ShiShiMol. Semicolon-separated codes 1 to 8 in
	 * getThingsAuthor each set one IsCheck* flag to "1", as the inline comments list. A strongly
	 * empty author leaves every flag untouched. Both returns give back the same object.
	 */
	public static ShiShiMol setAuthor (ShiShiMol shiShiMol) {
		if (shiShiMol == null) {
			shiShiMol = new ShiShiMol();
		}
		
		ArrayList<String> pictures = new ArrayList<String>();//申明一个装字符串的集合对列
		String author = shiShiMol.getThingsAuthor();// 从某里获取的用户权限
		if (!StringUtils.isStrongEmpty(author)) {
			String[] strs = author.split(";"); // 用封号把字符串隔开
			pictures.clear();// 情况所有的集合，以免有脏数据
			for (int i = 0; i < strs.length; i++) { // 把得到的数据放入变量当中
				pictures.add(strs[i]);
			}
			
			for (int i = 0; i < pictures.size(); i++) { 
				if (pictures.get(i).equals("1")) {// 1表示打分
					shiShiMol.setIsCheckScore("1");
				} 
				if (pictures.get(i).equals("2")) {// 2表示工作表质量审核
					shiShiMol.setIsCheckQuality("1");
				} 
				if (pictures.get(i).equals("3")) {// 3表示看评论
					shiShiMol.setIsCheckSeeComment("1");
				} 
				if (pictures.get(i).equals("4")) {// 4工作表写评论
					shiShiMol.setIsCheckWriteComment("1");
				} 
				if (pictures.get(i).equals("5")) {// 5工作发布动态
					shiShiMol.setIsCheckSendDynamic("1");
				} 
				if (pictures.get(i).equals("6")) {// 6工作表转发动态
					shiShiMol.setIsCheckRotateSendDynamic("1");
				}
				if (pictures.get(i).equals("7")) {// 7工作内容进入聊天室
					shiShiMol.setIsCheckEntryChat("1");
				} 
				if (pictures.get(i).equals("8")) {// 8陌生人可以看工作内容
					shiShiMol.setIsCheckNewMember("1");
				} 
				
			}
			return shiShiMol;
		}
		
		return shiShiMol ;
	}
	
	/**
	 * Only shows a "no praise permission" toast, when attention is set and not "0" and isPraise is
	 * exactly "0". It changes no state and calls no server.
	 */
	public static void setPraise (ShiShiMol shiShiMol) {
		if (!StringUtils.isStrongEmpty(shiShiMol.getAttention()) && !shiShiMol.getAttention().equals("0")
				&& shiShiMol.getIsPraise() != null && shiShiMol.getIsPraise().equals("0")) {
			ToastHelper.showToast(ShiShiApplication.getApplication(), "没有点赞权限!");
		}
	}
	
	/**
	 * Asks /wt/dafenpanduan whether the current user may score this dynamic. If result isDaFen is
	 * "1", it opens ShiShiMoreScore with wtUuid in the bundle; otherwise, or on a non-zero code,
	 * it toasts that the worksheet cannot be scored.
	 */
	public static void setScore (final ShiShiMol shiShiMol, final Context context) {
		RequestParams params = new RequestParams();
		params.put("dongtaiUuid", shiShiMol.getDyUuid());
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("赞:params:" + params);
		HttpClient.post(URL.BASEURL + "/wt/dafenpanduan", params, (BaseActivity)context,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							try {
								Logs.e("userUuid:"+obj.getResult());
								// getString throws JSONException when a key is missing; the catch
								// below only prints it, so nothing is shown to the user.
								String isDaFen = obj.getResult().getString("isDaFen");
								if (TextUtils.equals(isDaFen, "1")) {
									String wtUuid = obj.getResult().getString("wtUuid");
									Bundle bundle = new Bundle();
									bundle.putString("wtUuid", wtUuid);
									ActivityUtils.switchTo((BaseActivity)context, ShiShiMoreScore.class, bundle);
								} else {
									ToastHelper.shortShow(context, "此工作表不可打分!");
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(context, "此工作表不可打分");
						}
					}
				});
	}
	
	
	
	/**
	 * Shows the person "more" dialog with three actions wired in: collect the dynamic, open
	 * WelcomeWatchActivity with shiShiMol, and delete it through the one-argument deteleDynamic.
	 * Which dialog entries the null arguments leave without an action is decided by DialogHelper.
	 */
	public static void setFindPersonDialogMore (String subPosition, final ShiShiMol shiShiMol, ShiShiMol visitorShiShiMol,
			final Activity mContext) {
		final Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		DialogHelper.showFindPersonMoreDialog(visitorShiShiMol, mContext, null, new DialogListener(){
		
			@Override
			public void handleMessage() {
				// collectApi casts its context to BaseActivity, so mContext must be one for this
				// action to work.
				collectApi(mContext, null, shiShiMol, null);
			}
		}, null,
		new DialogListener(){
			@Override
			public void handleMessage() {
				bundle.putSerializable("ShiShiMol", shiShiMol);
				ActivityUtils.switchTo(mContext, WelcomeWatchActivity.class, bundle);
				
			}
		}, null, null, new DialogListener(){
			@Override
			public void handleMessage() {
				deteleDynamic(shiShiMol);
			}
		});
		
	}
	
	/**
	 * Opens NearlyPersonDataActivity with the FriendsDynamicMol passed as the extra
	 * "FriendsDynamicMol".
	 */
	public static void showNoCompanyPersonData (FriendsDynamicMol friendsDynamicMol, BaseActivity bActivity) {
   
        Intent intent = new Intent(bActivity, NearlyPersonDataActivity.class);
        
        intent.putExtra("FriendsDynamicMol", friendsDynamicMol);
        ActivityUtils.switchTo(bActivity, intent);
    }
	
	/**
	 * Posts the delete for shiShiMol's uuid, sending an empty string when that uuid is strongly
	 * empty so the key is always present. No activity goes to HttpClient.post, and on success
	 * FriendsCircleActivity is started from the application context.
	 */
	public static void deteleDynamic (final ShiShiMol shiShiMol) {
		RequestParams params = new RequestParams();
		if (!StringUtils.isStrongEmpty(shiShiMol.getDyUuid())) {
			params.put("dynamicUuid", shiShiMol.getDyUuid());
		} else {
			params.put("dynamicUuid", "");
		}
		
		HttpClient.post(URL.BASEURL + "/dynamic/deleteDynamic", params, null,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							try {
								Logs.e("我是事事列表唯一标示:"+ shiShiMol.getDyUuid());
								
								Intent intent = new Intent(ShiShiApplication.getApplication(), FriendsCircleActivity.class);
								// Starting an activity from a non-Activity context requires
								// FLAG_ACTIVITY_NEW_TASK, or Android throws.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ShiShiApplication.getApplication().startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(ShiShiApplication.getApplication(), obj.getMsg());
						}
					}
				});
	}
	
	
	/**
	 * Same delete request, but the outcome depends on getDeteleType: "1" and "2" toast success,
	 * remove shiShiMol from lists by equals and refresh adapter; "3" skips the removal. In all
	 * three cases context is finished when fromDynamic is true, so context must then be a
	 * BaseActivity. Any other or empty type gives no visible result.
	 */
	public static void deteleDynamic (final ShiShiMol shiShiMol, final List<ShiShiMol> lists, final Context context, 
			final ShishiBaseAdapter<ShiShiMol> adapter, final boolean fromDynamic) {
		RequestParams params = new RequestParams();
		if (!StringUtils.isStrongEmpty(shiShiMol.getDyUuid())) {
			params.put("dynamicUuid", shiShiMol.getDyUuid());
		} else {
			params.put("dynamicUuid", "");
		}
		
		HttpClient.post(URL.BASEURL + "/dynamic/deleteDynamic", params, null,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							try {
								Logs.e("我是事事列表唯一标示:"+ shiShiMol.getDyUuid());
								if (!StringUtils.isStrongEmpty(shiShiMol.getDeteleType()) && shiShiMol.getDeteleType().equals("1")) {
									ToastHelper.showToast(context, "删除成功!");
									lists.remove(shiShiMol);
									adapter.notifyDataSetChanged();
									if (fromDynamic) {
										((BaseActivity)context).finish();
									}
								} else if (!StringUtils.isStrongEmpty(shiShiMol.getDeteleType()) && shiShiMol.getDeteleType().equals("2")) {
									ToastHelper.showToast(context, "删除成功!");
									lists.remove(shiShiMol);
									adapter.notifyDataSetChanged();
									if (fromDynamic) {
										((BaseActivity)context).finish();
									}
								} else if (!StringUtils.isStrongEmpty(shiShiMol.getDeteleType()) && shiShiMol.getDeteleType().equals("3")) {
									if (fromDynamic) {
										((BaseActivity)context).finish();
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(ShiShiApplication.getApplication(), obj.getMsg());
						}
					}
				});
	}
	
	
	
	/**
	 * Sets every listed permission flag to "1" whatever its old value. IsCheckScore,
	 * IsCheckQuality, IsCheckNewMember and the flags from settingState are left as they were.
	 */
	public static ShiShiMol setFullState (ShiShiMol shiShiMol) {
		shiShiMol.setIsCheckEntryChat("1");
		shiShiMol.setIsCheckSeeComment("1");
		shiShiMol.setIsCheckRotateSendDynamic("1");
		shiShiMol.setIsCheckSeeComment("1");
		shiShiMol.setIsCheckSendDynamic("1");
		shiShiMol.setIsCheckWriteComment("1");
		shiShiMol.setIsRotateDynamic("1");
		shiShiMol.setIsWriteComment("1");
		shiShiMol.setIsSeeComment("1");
		shiShiMol.setIsPraise("1");
		shiShiMol.setIsSendDynamic("1");
		return shiShiMol;
	}
	
	/**
	 * Posts a focus request for the dynamic and, on success, toasts the server message and stores
	 * the returned isFocus under "isFocus" plus the uuid. Example: uuid "abc" gives key
	 * "isFocusabc", which readers of SharedPrefDynamicUtil must build the same way.
	 */
	public static void attention_dynamic (final ShiShiMol shiShiMol) {
		RequestParams params = new RequestParams();
		if (!StringUtils.isStrongEmpty(shiShiMol.getDyUuid())) {
			params.put("dynamicUuid", shiShiMol.getDyUuid());
		} else {
			params.put("dynamicUuid", "");
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("数据 =" +params);
		HttpClient.post(URL.BASEURL + "/dynamic/dynamicFocus", params, null,
					new HttpHelper.HttpListener<ResponseResult>() {
						@Override
						public void handMessage(ResponseResult obj) {
							if (obj == null)
								return;
							
							if ("0".equals(obj.getCode())) {
								try {
									
									Logs.e("数据=" + obj.getResult());
									ToastHelper.showToast(ShiShiApplication.getApplication(), obj.getMsg());
									// A non-string isFocus throws ClassCastException, which the
									// catch below swallows, so nothing is stored.
									String isFocus = (String) obj.getResult().get("isFocus");
									Logs.e("动态的唯一表获取数据后//=" + shiShiMol.getDyUuid());
									SharedPrefDynamicUtil.putString(ShiShiApplication.getApplication(), "isFocus"+ shiShiMol.getDyUuid(), isFocus);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.shortShow(ShiShiApplication.getApplication(), obj.getMsg());
							}
						}
					});
	}
	
	/**
	 * Fetches page 1 of personal dynamics and passes the raw result JSONObject to listener. With a
	 * userUuid it asks for that user's dynamics and sends the current user as friendUuid. Without
	 * one it asks for the current user's own dynamics with an empty friendUuid.
	 */
	public static void requestDymicIcon (String userName, String userUuid, final BaseActivity activity, 
			final UIObjectListener listener) {
		RequestParams params = new RequestParams();
		if (!StringUtils.isStrongEmpty(userUuid)) {
			params.put("userUuid", userUuid);
			params.put("toUserName", userName);
			params.put("friendUuid", ShishiConfig.getUser().getUuid());
		} else {
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			params.put("friendUuid", "");
		}
		
		params.put("page", 1);
		HttpClient.post(URL.BASEURL + "/find/getPersonalDynamic", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						if ("0".equals(obj.getCode())) {
							try {
								Logs.e("obj.getResult()数据="+obj.getResult());
								if (listener != null) {
									listener.callBack(obj.getResult());
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(activity, obj.getMsg());
						}

					}
				});
		
	}
	
	/**
	 * Callback with an untyped result; call sites must cast it. requestDymicIcon passes a
	 * JSONObject and dynamicEnclosureUpload passes a ShiShiMol.
	 */
	public interface UIObjectListener {
		public void callBack (Object object);
	}
	
	/**
	 * Joins every item's enclosureUrl from personalDynamicList with commas, splits the joined
	 * string again, prefixes each part with getDynamicUrl and keeps only parts ending ".jpg" or
	 * ".png". Example: items "a.jpg,b.doc" and "c.png" with prefix "P/" give ["P/a.jpg",
	 * "P/c.png"]. A missing array throws JSONException to the caller, and an empty list returns an
	 * empty list.
	 */
	public static ArrayList<String> setDynamicNetData (JSONObject result, String getDynamicUrl) throws JSONException {
		String newPicturesUrl = "";
		ArrayList<String> imgLists = new ArrayList<String>();
		ArrayList<String> pictures = new ArrayList<String>();//申明一个装字符串的集合对列
		List<ShiShiMol> shiShiMols = JSONUtils.jsonArrayToListBean(ShiShiMol.class, result.getJSONArray("personalDynamicList"));
		for (int i =0; i < shiShiMols.size(); i++) {
			ShiShiMol shiShiMol = shiShiMols.get(i);
			String pictureUrl = shiShiMol.getEnclosureUrl(); // 获取到数据
			if (i == 0) {
				newPicturesUrl = pictureUrl;
			} else {
				newPicturesUrl = newPicturesUrl + "," + pictureUrl;
			}
		}
		if (!StringUtils.isStrongEmpty(newPicturesUrl)) {
			String[] strs = newPicturesUrl.split(","); // 用逗号把字符串隔开
			Logs.e("split=" +strs.length);
			pictures.clear();// 情况所有的集合，以免有脏数据
			for (int i = 0; i < strs.length; i++) { // 把得到的数据放入变量当中
				pictures.add(getDynamicUrl+strs[i]);
			}
			
			imgLists.clear();
			for (int i = 0; i < pictures.size(); i++) { // 只保留图片地址
				String shi = pictures.get(i);
				// The suffix test is case-sensitive, so "photo.JPG" is dropped.
				if (shi.endsWith(".jpg") || shi.endsWith(".png")) {
					imgLists.add(shi);
				} 
			}
			return imgLists;
		}
		return imgLists;
	}
	
	/**
	 * Opens CommentDetailActivity with action "my_comment" and the ShiShiMol extra. It starts from
	 * the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void swichCommentRepeat (ShiShiMol shiShiMol) {
		Intent intent = new Intent(ShiShiApplication.getApplication(), CommentDetailActivity.class);
		Bundle bundle = new Bundle();
		intent.setAction("my_comment");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bundle.putSerializable("ShiShiMol", shiShiMol);
		intent.putExtras(bundle);
		ShiShiApplication.getApplication().startActivity(intent);
	}
	
	/**
	 * Uploads the file at filePath as the multipart field "enclosure" through postUpload. On
	 * success the result is parsed into a ShiShiMol and handed to listener.
	 */
	public static void dynamicEnclosureUpload (int index, final BaseActivity activity, String filePath, final UIObjectListener listener) {
		RequestParams params = new RequestParams();
		try {
			params.put("enclosure", new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpClient.postUpload(URL.BASEURL + "/dynamic/dynamicEnclosureUpload", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj == null)
							return;
						
						if ("0".equals(obj.getCode())) {
							try {
								Logs.e("附件数据==" + obj.getResult());
								ShiShiMol netShiMol = JSONUtils.jsonObjectToBean(ShiShiMol.class, obj.getResult());
								if (listener != null) {
									listener.callBack(netShiMol);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.shortShow(ShiShiApplication.getApplication(), obj.getMsg());
						}
					}
				});
	}
	
	/**
	 * Shared across calls: holds the cache path of the most recent queryFileAndOpen request, and
	 * the download callback overwrites it with the path it reports.
	 */
	private static String localPath;
	/**
	 * Chooses a cache type code from the URL ending and gets the local path from FileUtils. If no
	 * cached file exists it starts a download; the file is opened with ACTION_VIEW only when it
	 * already existed at the check. The first call for an uncached file therefore only downloads
	 * it, and a later call opens it.
	 */
	public static void queryFileAndOpen (final String wordPath) {
		
		// 根据扩展名决定本地缓存的文件类型
		byte FileType = 0x0;
		// endsWith is tested without a dot, so any path ending in these letters matches; an
		// unmatched ending keeps code 0.
		if (wordPath.endsWith("txt")) {
			FileType = 0x5;
		} else if (wordPath.endsWith("doc") || wordPath.endsWith("docx")) {
			FileType = 0x4;
		} else if (wordPath.endsWith("pdf")) {
			FileType = 0x6;
		} else if (wordPath.endsWith("xlsx") || wordPath.endsWith("xls")){
			FileType = 0x7;
		} else if (wordPath.endsWith("zip") || wordPath.endsWith("rar")) {
			FileType = 0x3;
		}
		
		localPath = FileUtils.getPathFromUrl(ShiShiApplication.getApplication(), wordPath, FileType);
		File fileNot = new File(localPath);
	    // fileNot keeps the path from before the download, and the exists checks here and below
	    // both use it.
	    if (!fileNot.exists()) {
	    	FileDownloadRequst.downloadAttachmentFile(wordPath, new HttpHelper.HttpListener<String>() {
                @Override
                public void handMessage(String obj) {
                    Logs.e("obj=" +obj);
                    localPath = obj;
                }
            }, localPath);
	    }
	    File file = new File(localPath);
	       
	    if (fileNot.exists()) {
		    Uri path = Uri.fromFile(file);
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    // The Normalize variant converts the scheme and MIME type to the standard lower-case
		    // form before the viewer is chosen.
		    intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file.getName()));
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				// ActivityNotFoundException means no installed app handles this type, and a
				// "cannot open file" toast is shown instead.
				ShiShiApplication.getApplication().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastHelper.shortShow(ShiShiApplication.getApplication(), "无法打开的文件");
			}
	    }
	}
	
	
}
