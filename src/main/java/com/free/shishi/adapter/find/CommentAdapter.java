/*
 * Binds comment rows with the commenter's name, text and avatar, plus at most one attachment
 * preview taken from the semicolon-separated enclosure URL. setImg filters that URL by file
 * extension, and setImageView loads the first surviving entry. setURL supplies the prefix that is
 * added to image entries only.
 */
package com.free.shishi.adapter.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.constants.Constants;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.CommentMol;
import com.free.shishi.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends CustomBaseAdapter<CommentMol> {
	private Context context;
	/**
	 * Prefix for image attachments; if setURL is never called, Java string concatenation yields
	 * "null" followed by the path.
	 */
	private String mPreUrl;

	public CommentAdapter(Context context, List<CommentMol> list, boolean isShowCheckBox) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listview_comment, null);
			viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			viewHolder.tv_who_dept = (TextView) convertView.findViewById(R.id.tv_who_dept);
			viewHolder.tv_who_content = (TextView) convertView.findViewById(R.id.tv_who_content);
			viewHolder.tv_who_comment = (TextView) convertView.findViewById(R.id.tv_who_comment);
			viewHolder.img_friends_icon = (ImageView) convertView.findViewById(R.id.img_friends_icon);
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			viewHolder.cb_isClear = (CheckBox) convertView.findViewById(R.id.cb_isClear);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The checkbox is hidden on every bind, whatever the layout's default.
		viewHolder.cb_isClear.setVisibility(View.GONE);
		CommentMol commentMol = list.get(position);
		viewHolder.tv_who_comment.setText(commentMol.getUserName());
		viewHolder.tv_who_content.setText(commentMol.getCommentTextContent());
		ImageLoaderHelper.displayImage(viewHolder.img_friends_icon, commentMol.getUserIcon());
		setImg(commentMol, viewHolder, position);
		return convertView;
	}

	/**
	 * Entries are split on ';' and classified by the text from their last '.'. Entries that pass
	 * isImgUrl get mPreUrl prepended, .amr, pdf, txt and word entries are kept unchanged, and all
	 * others are dropped. For example, "a.jpg;b.pdf;c.zip" keeps the prefixed a.jpg and b.pdf.
	 */
	private void setImg(CommentMol commentMol, ViewHolder vh, int position) {
		ArrayList<String> dataStrings = new ArrayList<String>();
		ArrayList<String> imgLists = new ArrayList<String>();
		String enclosureUrl = commentMol.getCommentEnclosureUrl();
		if (!StringUtils.isStrongEmpty(enclosureUrl)) {
			// 将字符串分割并添加至集合中
			String[] split = enclosureUrl.split(";");
			dataStrings.clear();
			for (int i = 0; i < split.length; i++) {
				dataStrings.add(split[i]);
			}
			imgLists.clear();
			for (int i = 0; i < dataStrings.size(); i++) {
				String strUrl = dataStrings.get(i);
				// An entry with no '.' makes lastIndexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException.
				String substring = strUrl.substring(strUrl.lastIndexOf("."), strUrl.length());
				if (StringUtils.isImgUrl(substring)) {
					imgLists.add(mPreUrl + dataStrings.get(i));
				} else if (TextUtils.equals(".amr", substring)) {
					imgLists.add(dataStrings.get(i));
				} else if (TextUtils.equals(Constants.FileType.pdf, substring)) {
					imgLists.add(dataStrings.get(i));
				} else if (TextUtils.equals(Constants.FileType.txt, substring)) {
					imgLists.add(dataStrings.get(i));
				} else if (TextUtils.equals(Constants.FileType.word,substring)) {
					imgLists.add(dataStrings.get(i));
				}
			}
		}
		// The attachment area is shown only when at least one entry survives the filter; an empty
		// or missing URL hides it.
		if (imgLists != null && imgLists.size() > 0) {
			vh.rl.setVisibility(View.VISIBLE);
			setImageView(vh, imgLists, position);
		} else {
			vh.rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the first kept entry is loaded into iv_1, whatever its type, so a leading pdf path is
	 * still handed to the image loader.
	 */
	private void setImageView(ViewHolder vh, ArrayList<String> imgLists, int position) {
		if (imgLists.size() > 0) {
			vh.iv_1.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(vh.iv_1, imgLists.get(0));
		} else {
			vh.iv_1.setVisibility(View.GONE);
		}
	}

	public void setURL(String preUrl) {
		mPreUrl = preUrl;
	}

	public class ViewHolder {
		public ImageView img_friends_icon;
		public TextView tv_who_comment, tv_who_content, tv_who_dept, tv_comment_time;
		public RelativeLayout rl;
		public ImageView iv_1, iv_2, iv_3, iv_4;
		public CheckBox cb_isClear;
	}
}
