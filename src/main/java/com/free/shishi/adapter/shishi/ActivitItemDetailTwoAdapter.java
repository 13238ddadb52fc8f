/*
 * Renders the replies to one parent comment, which is passed to the constructor, in
 * item_commenttwo rows. getView reads the URL prefix from shared preferences, converts the reply
 * text to emoji and builds a "name 回复 parent name" line with the reply word colored. It also loads
 * the avatar and lays out up to three attached images through setNewImageView; tapping one calls
 * imageClick to open PreviewPictureActivity. The comment icon is hidden on every row.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiComment;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.tb.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitItemDetailTwoAdapter extends ShishiBaseAdapter<ShiShiComment> 
{
	private ArrayList<List<ShiShiComment>> datasTwo;
	private String mPreUrl;
	
	private boolean isTwoComment;
	/**
	 * The parent comment: on every row its nickname ends the name line and its category picks the
	 * tag.
	 */
	private ShiShiComment oneShiComment;
	
	public ActivitItemDetailTwoAdapter(ShiShiComment oneComment,Context context, List<ShiShiComment> list) {
		super(context, list);
		
		oneShiComment = oneComment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder vh;
		
		if(convertView == null)
		{
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_commenttwo, null);
			vh.tv_text_content = (TextView) convertView.findViewById(R.id.tv_text_content);
			
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.iv_1_1 = (ImageView) convertView.findViewById(R.id.iv_1_1);
			vh.iv_1_2 = (ImageView) convertView.findViewById(R.id.iv_1_2);
			vh.iv_1_3 = (ImageView) convertView.findViewById(R.id.iv_1_3);
			vh.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			
			vh.iv_comment_icon = (ImageView) convertView.findViewById(R.id.iv_comment_icon); 
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The prefix is read again on each bind, so a change to "preUrl" in preferences applies to
		// rows bound afterwards.
		mPreUrl = SharedPrefUtil.getString(mContext, "preUrl", "");
		ShiShiComment shiComment = list.get(position);
		
		Logs.e("我走了2级评论");
		// Hidden on every bind, so recycled rows match.
		vh.iv_comment_icon.setVisibility(View.GONE);
		try {
			// Emoji conversion writes straight into tv_text_content; an exception there is only
			// printed, and binding continues.
			EmojiUtil.handlerEmojiText(vh.tv_text_content, shiComment.getCommentTextContent(), mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String sDate = setMinuteBefore(shiComment.getCreateDate());
		vh.tv_time.setText(StringUtils.friendly_time(sDate));
		boolean isFriendsCicle = SharedPrefUtil.getBoolean(mContext, "isFriendsCicle", false);
		
		String item_COmmentFrom = "";
		// A reply by A to B gives "A\t回复\tB", or "[说问题]\tA\t回复\tB" when the parent's category is
		// "2"; an unknown category leaves a leading tab.
		if(isFriendsCicle){
			item_COmmentFrom = shiComment.getNickName() +"\t回复\t"+oneShiComment.getNickName();
		}else{
			String category = "";
			if("1".equals(oneShiComment.getCommentCategory())){
				category="[聊一聊]";
			}else if("2".equals(oneShiComment.getCommentCategory())){
				category="[说问题]";
			}else if("3".equals(oneShiComment.getCommentCategory())){
				category="[提建议]";
			}
			item_COmmentFrom = category + "\t"+shiComment.getNickName()+"\t回复\t"+oneShiComment.getNickName();
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(item_COmmentFrom);
		// The span covers the first "回复" in the line, so if a nickname placed earlier contains
		// that word, the color lands there instead.
		int fstart = item_COmmentFrom.indexOf("回复");
		int fend = fstart + "回复".length();
		builder.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.color_63b953)), fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		vh.tv_name.setText(builder);
		
		ImageLoaderHelper.displayImage(vh.iv_icon, mPreUrl + shiComment.getUserIcon());
		ArrayList<String> dataStrings = new ArrayList<String>();
		final ArrayList<String> imgLists = new ArrayList<String>();
		String enclosureUrl = shiComment.getCommentEnclosureUrl();
		
		// Attachment paths are split on ";", each is prefixed with mPreUrl, and a path is kept
		// only when its extension after the last "." passes isImgUrl. For example, "x.png;y.txt"
		// shows one image.
		if (!StringUtils.isStrongEmpty(enclosureUrl)) {
			vh.ll.setVisibility(View.VISIBLE);
			String[] split = enclosureUrl.split(";");
			dataStrings.clear();
			for (int i = 0; i < split.length; i++) {
				dataStrings.add(mPreUrl + split[i]);
			}
			imgLists.clear();
			for (int i = 0; i < dataStrings.size(); i++) {
				String strUrl = dataStrings.get(i);
				String urlChar = strUrl.substring(strUrl.lastIndexOf("."),strUrl.length());
				boolean isImg = StringUtils.isImgUrl(urlChar);
				if(isImg){
					imgLists.add(strUrl);
				}
			}
			setNewImageView(vh, imgLists,position);
		} else {
			Logs.e("我走了二级UTP隐藏");
			vh.ll.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 这是负责请求图片的方法
	 * @param vh
	 * @param imgsList
	 * @param position 
	 */
	private void setNewImageView(final ViewHolder vh,
			final ArrayList<String> imgsList, int position) {
		// Slot n is shown only when at least n images exist, and images past the third are not
		// shown. Missing slots become INVISIBLE and keep their space. Click listeners are replaced
		// on each bind, so a recycled slot opens this row's list.
		if(imgsList.size() > 0){
			vh.iv_1_1.setVisibility(View.VISIBLE);
			vh.iv_1_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_1_1,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_1, imgsList.get(0));
		}else{
			vh.iv_1_1.setVisibility(View.INVISIBLE);
		}
		if(imgsList.size() > 1){
			vh.iv_1_2.setVisibility(View.VISIBLE);
			vh.iv_1_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_1_2,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_2, imgsList.get(1));
		}else{
			vh.iv_1_2.setVisibility(View.INVISIBLE);
		}
		if(imgsList.size() > 2){
			vh.iv_1_3.setVisibility(View.VISIBLE);
			vh.iv_1_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_1_3,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_3, imgsList.get(2));
		}else{
			vh.iv_1_3.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Sends the full list plus the tapped slot's URL as "CurrentImg"; the view id maps iv_1_1 to
	 * iv_1_3 onto indexes 0 to 2. mContext must be a BaseCompanyActivity, because the transition
	 * launcher receives it through a cast.
	 */
	public void imageClick(View v,ArrayList<String> imgsList) {
		Intent intent = new Intent(mContext, PreviewPictureActivity.class);
		intent.putStringArrayListExtra("imgsList", imgsList);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
			case R.id.iv_1_1:
				intent.putExtra("CurrentImg", imgsList.get(0));
				ActivityTransitionLauncher.with((BaseCompanyActivity) mContext).from(v).launch(intent);
				break;
			case R.id.iv_1_2:
				intent.putExtra("CurrentImg", imgsList.get(1));
				ActivityTransitionLauncher.with((BaseCompanyActivity) mContext).from(v).launch(intent);
				break;
			case R.id.iv_1_3:
				intent.putExtra("CurrentImg", imgsList.get(2));
				ActivityTransitionLauncher.with((BaseCompanyActivity) mContext).from(v).launch(intent);
				break;
		
			default:
				break;
		}
	}
	public void setTwoComment(boolean isTwoComment) {
		this.isTwoComment = isTwoComment;
	}

	class ViewHolder
	{
		public TextView tv_text_content;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_comment_count;
		public ImageView iv_icon;
		public ImageView iv_1_1;
		public ImageView iv_1_2;
		public ImageView iv_1_3;
		public ImageView iv_comment_icon;
		public LinearLayout ll;
		public ListView list_view;
		TextView tv_grade;
		
	}
}
