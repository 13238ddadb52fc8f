/*
 * Renders first-level comments of a post. Each row shows the emoji-converted text with @-mentioned
 * names colored, a relative time, the author's name with a category tag, the avatar, up to three
 * image attachments and a reply count. getView fills a recycled row through its ViewHolder, and
 * setNewImageView fills the three image slots and wires their clicks to imageClick, which opens
 * PreviewPictureActivity at the tapped image. datasTwo holds reply lists in the same order as the
 * comments, so the same position indexes both.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiComment;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.MyListView;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.tb.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitItemDetailAdapter extends ShishiBaseAdapter<ShiShiComment> 
{

	/**
	 * Reply lists per comment, indexed like list; only their sizes are read here.
	 */
	private ArrayList<List<ShiShiComment>> datasTwo;
	/**
	 * Prefix joined to the avatar and attachment paths to form full URLs.
	 */
	private String mPreUrl;
	private Context mContext;
	private String commentTextContent;
	private boolean isTwoComment;
	
	public ActivitItemDetailAdapter(Context context, List<ShiShiComment> list,String preUrl,ArrayList<List<ShiShiComment>> datasTwo) {
		super(context, list);
		mPreUrl = preUrl;
		this.datasTwo = datasTwo;
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder vh;
		
		if(convertView == null)
		{
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_shishi_detail_comment, null);
			vh.tv_text_content = (TextView) convertView.findViewById(R.id.tv_text_content);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.iv_1_1 = (ImageView) convertView.findViewById(R.id.iv_1_1);
			vh.iv_1_2 = (ImageView) convertView.findViewById(R.id.iv_1_2);
			vh.iv_1_3 = (ImageView) convertView.findViewById(R.id.iv_1_3);
			vh.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			vh.ll_parent_list_view = (LinearLayout) convertView.findViewById(R.id.ll_parent_list_view);
			vh.list_view = (MyListView) convertView.findViewById(R.id.list_view);
			vh.iv_comment_icon = (ImageView) convertView.findViewById(R.id.iv_comment_icon); 
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// The nested reply list is hidden on every bind, recycled rows included.
		vh.ll_parent_list_view.setVisibility(View.GONE);
		final ShiShiComment oneShiComment = list.get(position);
		// A failure while building the text is printed and the plain text is shown, and the rest
		// of the row still binds.
		try {
			commentTextContent = oneShiComment.getCommentTextContent();
			// Mentioned names are comma-separated, and each one found in the text is wrapped in a
			// font tag: text "hi Tom" with names "Tom" becomes "hi <font
			// color=\"#00bbff\">Tom</font>". Html.fromHtml then turns this into colored text
			// before emoji codes are replaced.
			String[] aiteArray = oneShiComment.getBeiAiTeName().split(",");
			String s_color=commentTextContent;
			for (int i = 0; i < aiteArray.length; i++) {
				String x = aiteArray[i];
				if(commentTextContent.contains(x)){
					
					if(!TextUtils.equals(s_color, "")){
						s_color = s_color.replaceAll(x, "<font color=\"#00bbff\">"+x+"</font>");
					}else {
						s_color = commentTextContent.replaceAll(x, "<font color=\"#00bbff\">"+x+"</font>");
					}
				}
			}
			Spanned handler = Html.fromHtml(s_color);
			SpannableStringBuilder handlerEmojiText = EmojiUtil.gethandlerEmojiTextToAite(handler, mContext);
			vh.tv_text_content.setText(handlerEmojiText);
		} catch (Exception e) {
			e.printStackTrace();
			vh.tv_text_content.setText(commentTextContent);
		}
		String sDate = setMinuteBefore(oneShiComment.getCreateDate());
		vh.tv_time.setText(StringUtils.friendly_time(sDate));
		// A shared preference picks the name format: friends-circle rows show only the nickname,
		// and other rows prefix a category tag.
		boolean isFriendsCicle = SharedPrefUtil.getBoolean(mContext, "isFriendsCicle", false);
		
		if(isFriendsCicle){
			vh.tv_name.setText(oneShiComment.getNickName());
		}else{
			// Category codes "1", "2" and "3" map to tags; any other value leaves the tag empty,
			// so the shown name starts with a space.
			String category = "";
			if("1".equals(oneShiComment.getCommentCategory())){
				category="[聊一聊]";
			}else if("2".equals(oneShiComment.getCommentCategory())){
				category="[说问题]";
			}else if("3".equals(oneShiComment.getCommentCategory())){
				category="[提建议]";
			}
			vh.tv_name.setText(category + " "+oneShiComment.getNickName());
		}
		
		ImageLoaderHelper.displayImage(vh.iv_icon, mPreUrl + oneShiComment.getUserIcon());
		ArrayList<String> dataStrings = new ArrayList<String>();
		final ArrayList<String> imgLists = new ArrayList<String>();
		String enclosureUrl = oneShiComment.getCommentEnclosureUrl();
		// Attachments are a ";"-separated list of relative paths, and only paths whose extension
		// after the last "." passes isImgUrl are kept. For example, "a.jpg;b.doc;c.png" gives two
		// images.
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
			vh.ll.setVisibility(View.GONE);
		}
		
		// The reply count is the size of datasTwo at the same position; a null, empty or shorter
		// datasTwo shows "0".
		if(datasTwo != null && datasTwo.size() > 0)
		{
			if(datasTwo.size() > position)
			{
				List<ShiShiComment> shiComment2 = datasTwo.get(position);
				vh.tv_comment_count.setText(shiComment2.size() + "");
			}else
			{
				vh.tv_comment_count.setText("0");
			}
		}else
		{
			vh.tv_comment_count.setText("0");
		}
		return convertView;
	}
	/**
	 * 显示附件图片并设置点击预览
	 * @param vh
	 * @param imgsList
	 * @param position 
	 */
	private void setNewImageView(final ViewHolder vh,
			final ArrayList<String> imgsList, int position) {
		// Slots fill in order: slot n is shown only when at least n images exist, and images past
		// the third are not shown. Empty slots become INVISIBLE, so they keep their space in the
		// row. Listeners are set again on each bind, so a recycled slot opens the current row's
		// images.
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
	 * Sends the whole image list plus the tapped slot's URL as "CurrentImg"; the slot is found by
	 * view id, so iv_1_1 to iv_1_3 map to indexes 0 to 2. mContext must be a BaseCompanyActivity,
	 * because it is cast for the transition launcher.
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
		public LinearLayout ll,ll_parent_list_view;
		public MyListView list_view;
		TextView tv_grade;
		
	}
}
