/*
 * Renders a user's collected items, each a MyCollectionMol, as one of six row layouts chosen by
 * the item's content type string. getItemViewType maps that string to a view-type index. getView
 * uses the index to inflate and tag a matching ViewHolder for a new row, then binds the sender's
 * name, icon and time plus the content for that type. Voice rows share the mCache duration map
 * with FileDownloadRequst. Image rows pass imgsList, which setListImg can replace, to the picture
 * preview they open. The Context given to the constructor must be a BaseActivity.
 */
package com.free.shishi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.MyCollectionMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.MediaPlayerManager;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.ChatTextView;
import com.kogitune.activitytransition.ActivityTransitionLauncher;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Items of T are cast to MyCollectionMol wherever they are read, so a list holding any other
 * element type fails with ClassCastException when a row is drawn.
 */
public class MyCollectionAdapter<T> extends CustomBaseAdapter<T> {

	/**
	 * Voice clip durations keyed by the local store path from FileUtils.getPathFromUrl. getView
	 * treats a missing key as an unknown duration and 0 as a clip that could not be read. The same
	 * map is handed to both FileDownloadRequst loaders.
	 */
	private final HashMap<String, Integer> mCache = new HashMap<String, Integer>();
	/**
	 * Reassigned each time a voice row is inflated, so it refers only to the most recently
	 * inflated voice row.
	 */
	private LinearLayout ll_video;
	/**
	 * Image URLs passed to the preview screen. Each image tap appends the tapped URL, so tapping
	 * the same picture twice puts it in the list twice.
	 */
	ArrayList<String> imgsList = new ArrayList<String>();
	/**
	 * View-type indices returned by getItemViewType. They must stay within 0 to 5 because
	 * getViewTypeCount reports 6.
	 */
	public final int ITEM_ONE = 0; // 文字

	public final int ITEM_TWO = 1; // 语音

	public final int ITEM_THREE = 2;//图片

	public final int ITEM_FORE = 3; //附件

	public final int ITEM_FIVE = 4; //位置

	public final int ITEM_SIX = 5; //关注

	BaseActivity activity;

	private String type;

	public MyCollectionAdapter(Context mContext, List<T> data, String type) {
		super(mContext, data);
		// Throws ClassCastException unless the context is a BaseActivity. The cast instance is
		// what FileUtils and FileDownloadRequst receive.
		this.activity = (BaseActivity)mContext;
		this.type  = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		// A new holder is made on every call but is replaced by the tagged one when a recycled row
		// is passed in. ListView only recycles rows of the same view type, so the tag always
		// matches the layout of the branch.
		ViewHolder holder = new ViewHolder();

		switch (itemViewType) {
		case ITEM_ONE:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_mycollection_type1, null);
				holder.tv_name = (ChatTextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_content = (ChatTextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (ChatTextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyCollectionMol myCollectionMol = (MyCollectionMol) list.get(position);

			holder.tv_content.setText(myCollectionMol.getContent());

			// Only text rows go through setMinuteBefore, which accepts an empty date, and then
			// StringUtils.friendly_time. The other row types parse the date directly.
			String sDate = setMinuteBefore(myCollectionMol.getCreateDate());

			holder.tv_time.setText(StringUtils.friendly_time(sDate));
			Logs.e("myCollectionMol", DateUtils.dateFormat(myCollectionMol.getCreateDate()));
			ImageLoaderHelper.displayImage(holder.iv_icon, myCollectionMol.getUserIcon());
			holder.tv_name.setText(myCollectionMol.getUserName());
			break;
		case ITEM_TWO:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_mycollection_type3,null);
				holder.rl_play = (RelativeLayout) convertView.findViewById(R.id.rl_play);
				holder.tv_content = (ChatTextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (ChatTextView) convertView.findViewById(R.id.tv_time);

				holder.tv_name = (ChatTextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

				holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
				ll_video = (LinearLayout) convertView.findViewById(R.id.ll_video);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyCollectionMol myCollectionMol_viedo = (MyCollectionMol) list.get(position);

			final String url = myCollectionMol_viedo.getContent();

			final String storePath = FileUtils.getPathFromUrl(activity, url, 2);

			// Three cases follow. An unknown duration starts a load from disk or network. A
			// duration of 0 shows 0" with no click action. Any other value, e.g. 12, shows 12" and
			// plays the clip on tap.
			Integer duration = mCache.get(storePath);

			if (duration == null) { // 目标音频长度不知道
				// 音频文件不在磁盘上
				File file = new File(url);
				// The content URL itself is checked as a local file path. When it exists, the clip
				// is read from there; otherwise it is downloaded to storePath.
				if (!file.exists()) {
					// 从网络上下载文件
					FileDownloadRequst.loadFromUrl(holder.tv_content, url, storePath, mCache, activity);
				} else {
					// 从磁盘上读取文件
					FileDownloadRequst.loadFromDisk(holder.tv_content, url, mCache, activity);
				}
			} else if (duration == 0) { // 音频获取不到
				holder.tv_content.setText(duration + "\"");
				// Clearing the listener matters because this row may be recycled from one that had
				// a play listener attached.
				holder.tv_content.setOnClickListener(null);
			} else { // 音频获取到
				((ChatTextView) holder.tv_content).setText(duration + "\"");
				holder.tv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MediaPlayerManager.getMediaPlayerManager().play((ChatTextView) v);
					}
				});
			}
			// Long.parseLong throws NumberFormatException when the create date is not a plain
			// number, and nothing here catches it; the image, attachment, location and follow rows
			// parse the same way.
			String setMinuteBefore_viedo = DateUtils.dateFormat(DateUtils.getCurrentTime(Long.parseLong(myCollectionMol_viedo.getCreateDate())));
			holder.tv_time.setText(setMinuteBefore_viedo);
			ImageLoaderHelper.displayImage(holder.iv_icon, myCollectionMol_viedo.getUserIcon());
			holder.tv_name.setText(myCollectionMol_viedo.getUserName());
			break;
		case ITEM_THREE:

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_mycollection_type2, null);
				holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
				holder.tv_time = (ChatTextView) convertView.findViewById(R.id.tv_time);

				holder.tv_name = (ChatTextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyCollectionMol myCollectionMol_image  = (MyCollectionMol) list.get(position);
			ImageLoaderHelper.displayImage( holder.iv_content, myCollectionMol_image.getContent());
			holder.tv_time.setText(DateUtils.dateFormat(DateUtils.getCurrentTime(Long.parseLong(myCollectionMol_image.getCreateDate()))));

			ImageLoaderHelper.displayImage(holder.iv_icon, myCollectionMol_image.getUserIcon());
			holder.tv_name.setText(myCollectionMol_image.getUserName());

			holder.iv_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Appends before launching, so the preview receives every URL tapped so far
					// plus CurrentImg to mark the tapped one.
					imgsList.add(myCollectionMol_image.getContent());
					Intent intent = new Intent(mContext, PreviewPictureActivity.class);
					intent.putExtra("CurrentImg", myCollectionMol_image.getContent());
					intent.putStringArrayListExtra("imgsList",imgsList);
					Logs.e("imgsList:"+imgsList);
					// Added because the intent is built from mContext rather than started directly
					// from an Activity call.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Runs a shared-element transition from the tapped image into the preview;
					// mContext must be an Activity for this cast.
					ActivityTransitionLauncher.with((Activity) mContext).from(v).launch(intent);
				}

			});

			break;
		case ITEM_FORE:

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_mycollection_type4, null);
				holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
				holder.tv_time = (ChatTextView) convertView.findViewById(R.id.tv_time);

				holder.tv_name = (ChatTextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyCollectionMol myCollectionMol_file  = (MyCollectionMol) list.get(position);
			ImageLoaderHelper.displayImage( holder.iv_content, myCollectionMol_file.getContent());
			holder.tv_time.setText(DateUtils.dateFormat(DateUtils.getCurrentTime(Long.parseLong(myCollectionMol_file.getCreateDate()))));
			ImageLoaderHelper.displayImage(holder.iv_icon, myCollectionMol_file.getUserIcon());
			holder.tv_name.setText(myCollectionMol_file.getUserName());
			break;
		case ITEM_FIVE:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_mycollection_type5, null);
				holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
				holder.tv_time = (ChatTextView) convertView.findViewById(R.id.tv_time);

				holder.tv_name = (ChatTextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyCollectionMol myCollectionMol_map  = (MyCollectionMol) list.get(position);
			ImageLoaderHelper.displayImage( holder.iv_content, myCollectionMol_map.getContent());
			holder.tv_time.setText(DateUtils.dateFormat(DateUtils.getCurrentTime(Long.parseLong(myCollectionMol_map.getCreateDate()))));
			ImageLoaderHelper.displayImage(holder.iv_icon, myCollectionMol_map.getUserIcon());
			holder.tv_name.setText(myCollectionMol_map.getUserName());
			break;
		case ITEM_SIX:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_mycollection_type6, null);
				holder.tv_content = (ChatTextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (ChatTextView) convertView.findViewById(R.id.tv_time);
				holder.tv_name = (ChatTextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyCollectionMol myCollectionMol_attention  = (MyCollectionMol) list.get(position);
			holder.tv_time.setText(DateUtils.dateFormat(DateUtils.getCurrentTime(Long.parseLong(myCollectionMol_attention.getCreateDate()))));
			ImageLoaderHelper.displayImage(holder.iv_icon, myCollectionMol_attention.getUserIcon());
			holder.tv_name.setText(myCollectionMol_attention.getUserName());
			holder.tv_content.setText(myCollectionMol_attention.getContent());
			holder.tv_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myCollectionMol_attention.getRelationUuid();
					Intent intent = new Intent((Activity)mContext, WodeshiItemDetailActivity.class);
					intent.putExtra("fromeCollection", true);
					// The detail screen receives the item's relation uuid as collectionUuid, with
					// fromeCollection set to true.
					intent.putExtra("collectionUuid", myCollectionMol_attention.getRelationUuid());
					ActivityUtils.switchTo((Activity)mContext, intent);
				}
			});

			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, which is six:
		// ITEM_ONE through ITEM_SIX.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {

		MyCollectionMol myCollectionMol = (MyCollectionMol) list.get(position);
		// Maps "1" to text, "2" to voice, "3" to image, "7" to attachment and "5" to location.
		// Every other value, such as "4" or "6", falls through to ITEM_SIX. A null content type
		// throws NullPointerException.
		return myCollectionMol.getContentType().equals("1") ? ITEM_ONE
				: (myCollectionMol.getContentType().equals("2") ? ITEM_TWO
						: (myCollectionMol.getContentType().equals("3") ? ITEM_THREE
								: (myCollectionMol.getContentType().equals("7") ? ITEM_FORE
										: (myCollectionMol.getContentType().equals("5") ? ITEM_FIVE
												: ITEM_SIX))));
	}

	/**
	 * Each branch fills only the views its layout has, and the other fields stay null. A branch
	 * must use only the fields it looked up itself.
	 */
	class ViewHolder {
		ImageView iv_icon;
		ImageView iv_play;
		ChatTextView tv_name;
		ChatTextView tv_time;
		ChatTextView tv_content;
		ImageView iv_content;
		RelativeLayout rl_play;
	}
	/**
	 * 格式化时间，为空时取当前时间
	 */
	protected String setMinuteBefore(String createDate) {
		// Non-empty input is read as epoch milliseconds through StringUtils.toLong and written in
		// the default time zone. For example, 86400000 gives 1970-01-02 00:00:00 when that zone is
		// UTC.
		String sDate  = "";
		if(StringUtils.isStrongEmpty(createDate)){
			// HH is the 24-hour field, so 13:05:00 is written as 13:05:00.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long currTime = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currTime);
			sDate = formatter.format(calendar.getTime());

		}else{
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(StringUtils.toLong(createDate));
			sDate = formatter.format(calendar.getTime());
		}
		return sDate;
	}



	/**
	 * Replaces the list as a whole; later image taps append to the new list.
	 */
	public void setListImg(ArrayList<String> imgsList) {
		this.imgsList = imgsList;
	}
}
