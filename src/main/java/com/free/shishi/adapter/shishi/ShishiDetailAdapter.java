/*
 * Binds each ShiShiMol in the list to a row of item_shishi_detail. A row can show a forwarded
 * block, a work-table link, text, title, sender, counts, location, up to nine images, a video, a
 * voice clip and one file attachment, and its clicks open other activities. getView inflates a row
 * only when none is recycled, caches its views in a ViewHolder through findview, stores the
 * current position in the holder and calls setData on every bind. setData splits the
 * comma-separated enclosure URL into full links and sorts them by extension: images go to
 * setNewImageView, voice and file paths are written back onto the model, and a video gets a cover.
 * Listeners set in findview read the holder's position at click time, while those set in getView,
 * setData and initListener capture the position of the bind that created them. mContext is cast to
 * BaseActivity and ShishiDetailActivity, so a host of another type throws ClassCastException.
 */
package com.free.shishi.adapter.shishi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.controller.message.readywarn.MorePersonJoinActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.ShowWriteWorkManifestAcivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestTypeTwoAcivity;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.RecorderManager;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.RatioImageView;
import com.kogitune.activitytransition.ActivityTransitionLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShishiDetailAdapter extends ShishiBaseAdapter<ShiShiMol> {
	/**
	 * Prefix put before each comma-separated enclosure entry, and again before the video part of
	 * an mp4 entry; for example, prefix P and entry "a.jpg" give "Pa.jpg".
	 */
	private String baseAttachmentUrl;
	/**
	 * Kept next to the base class's mContext and used to launch video playback and to compute
	 * voice storage paths.
	 */
	private Context context;
	/**
	 * Fallback source for the title when a row's own thing title is empty; when it is null, the
	 * title view is not written for such rows.
	 */
	private ShiShiMol backshiShiMol;

	public ShishiDetailAdapter(Context context, List<ShiShiMol> list, ShiShiMol backshiShiMol, String baseAttachmentUrl) {
		super(context, list);
		this.context = context;
		this.backshiShiMol = backshiShiMol;
		this.baseAttachmentUrl = baseAttachmentUrl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ShiShiMol shiShiMol = list.get(position);
		ViewHolder vh;
		// A row is inflated only when no recycled view is offered, so findview and the listeners
		// it attaches run once per row view, not once per item.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_shishi_detail, null);
			findview(convertView, vh, position, shiShiMol);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Refreshed on every bind so that listeners attached once in findview act on the item
		// shown now, not on the one the row was inflated for.
		vh.position = position;
		// Replaced on every bind and captures this bind's position. Before launching
		// WodeshiItemDetailActivity with request code 20, it saves the archive flag and the model
		// to shared preferences, and the host activity receives the result under that code.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShiShiMol shiShiMol = list.get(position);
				SharedPrefUtil.putString(mContext, "isArchive", shiShiMol.getIsArchive());
				SharedPrefUtil.setShishi(shiShiMol);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", shiShiMol);
				bundle.putInt("position", position);
				ActivityUtils.switchToForResult((BaseActivity) mContext, WodeshiItemDetailActivity.class, bundle, 20);
			}
		});
		setData(vh, position, shiShiMol, convertView);
		return convertView;
	}

	/**
	 * Fills a row for one item. The forwarded block, work table, text, map, video, images, voice
	 * and attachment each get an explicit VISIBLE or GONE here, because a recycled row would
	 * otherwise keep the previous item's state. The method also writes voice and file paths into
	 * the model while parsing its enclosure URL.
	 */
	private void setData(ViewHolder vh, final int position, final ShiShiMol shiShiMol, View convertView) {
		// The forwarded block appears only when the Beizhuanfadongtai uuid is non-empty. In the
		// name and text checks below, both branches set the same getter result, so the emptiness
		// test does not change what is displayed.
		if (!StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtaiUuid())) {
			vh.ll_one_self.setVisibility(View.VISIBLE);
			if (StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtairenming())) {
				vh.tv_user_name.setText(shiShiMol.getBeizhuanfadongtairenming());
			} else {
				vh.tv_user_name.setText(shiShiMol.getBeizhuanfadongtairenming());
			}
			if (StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtaizhi())) {
				vh.tv_one_self.setText(shiShiMol.getBeizhuanfadongtaizhi());
			} else {
				vh.tv_one_self.setText(shiShiMol.getBeizhuanfadongtaizhi());
			}
			// The listener handed to UIHelper clears the shared-pref shishi, unlike the row click,
			// which stores the model. It then asks ShishiDetailActivity to open the comment screen
			// with the model and this bind's position.
			UIHelper.setShishiWelcomeWatch(shiShiMol, vh.tv_one_self, (BaseActivity) mContext, new ShishiDetailsPopListener() {
				@Override
				public void handleMessage(Object obj, String dynamicOperation) {
					Logs.e("-------");
					SharedPrefUtil.putString(mContext, "isArchive", shiShiMol.getIsArchive());
					SharedPrefUtil.setShishi(null);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShiShiMol", shiShiMol);
					bundle.putInt("position", position);
					((ShishiDetailActivity) mContext).startActivityToComment(bundle);
				}
			});
			// An empty avatar URL falls back to the default_header drawable instead of being
			// passed to the image loader.
			if (StringUtils.isStrongEmpty(shiShiMol.getBeizhuanfadongtairentouxiang())) {
				vh.iv_one_self.setImageResource(R.drawable.default_header);
			} else {
				ImageLoaderHelper.displayImage(vh.iv_one_self, shiShiMol.getBeizhuanfadongtairentouxiang());
			}
		} else {
			vh.ll_one_self.setVisibility(View.GONE);
		}
		// Rebuilt on every bind: dataStrings holds the prefixed attachment URLs and imgLists only
		// the image ones, in enclosure order.
		ArrayList<String> dataStrings = new ArrayList<>();
		ArrayList<String> imgLists = new ArrayList<>();
		ImageLoaderHelper.displayImage(vh.iv_header, shiShiMol.getUserIcon());
		// Hidden first; the video block comes back only when an .mp4 entry splits into exactly two
		// parts further down.
		vh.rl_video.setVisibility(View.GONE);
		// The work-table row is shown when isZhiJian equals "1" or when a wtUuid exists, and both
		// cases show wtName.
		if (!StringUtils.isStrongEmpty(shiShiMol.getIsZhiJian()) && shiShiMol.getIsZhiJian().equals("1")) {
			vh.rl_work_manifest.setVisibility(View.VISIBLE);
			vh.tv_work_name.setText(shiShiMol.getWtName());
		} else if (!StringUtils.isStrongEmpty(shiShiMol.getWtUuid())) {
			vh.rl_work_manifest.setVisibility(View.VISIBLE);
			vh.tv_work_name.setText(shiShiMol.getWtName());
		} else {
			vh.rl_work_manifest.setVisibility(View.GONE);
		}

		if (!StringUtils.isStrongEmpty(shiShiMol.getDyTextContent())) {
			vh.tv_content_text.setVisibility(View.VISIBLE);
			vh.tv_content_text.setText(shiShiMol.getDyTextContent());
		} else {
			vh.tv_content_text.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(shiShiMol.getThingTitle())) {
			if (backshiShiMol != null) {
				vh.tv_nickname.setText(backshiShiMol.gettTitle());
			}
		} else {
			vh.tv_nickname.setText(shiShiMol.getThingTitle());
		}
		String fromStr = mContext.getResources().getString(R.string._shishi_from);
		// The sender prefers userName and falls back to nickName; for example, userName "" and
		// nickName "abc" give fromStr + "abc", and when both are empty the have_null string is
		// shown.
		if (StringUtils.isEmpty(shiShiMol.getUserName()) && StringUtils.isEmpty(shiShiMol.getNickName())) {
			vh.tv_from.setText(mContext.getResources().getString(R.string.have_null));
		} else {
			vh.tv_from.setText(fromStr + (StringUtils.isEmpty(shiShiMol.getUserName()) ? shiShiMol.getNickName() : shiShiMol.getUserName()));
		}
 		if (!TextUtils.isEmpty(shiShiMol.getLaudCount())) {
			vh.tv_aixin.setText(shiShiMol.getLaudCount());
		}
		vh.tv_chat_number.setText(shiShiMol.getCommentCount()	);
		// Plain string concatenation, so a null read count is shown as the text "null" followed by
		// the suffix.
		vh.tv_read.setText(shiShiMol.getReadCount() + "人阅读");
		if (StringUtils.isStrongEmpty(shiShiMol.getPosition())) {
			vh.tv_map.setVisibility(View.GONE);
		} else {
			vh.tv_map.setVisibility(View.VISIBLE);
			vh.tv_map.setText(shiShiMol.getPosition());
		}
 		String enclosureUrl = shiShiMol.getEnclosureUrl();
 		if (!StringUtils.isStrongEmpty(enclosureUrl)) {
			// Example: enclosure "a.jpg,b.amr,c.pdf" with prefix P sends "Pa.jpg" to imgLists,
			// sets "Pb.amr" as the model's voice and "Pc.pdf" as its file path. Each later
			// file-type entry overwrites the one before, so only the last file survives.
			String[] split = enclosureUrl.split(",");
			Logs.e("split=" + split.length);
			dataStrings.clear();
			for (int i = 0; i < split.length; i++) {
				dataStrings.add(baseAttachmentUrl + split[i]);
			}
 			imgLists.clear();
			for (int i = 0; i < dataStrings.size(); i++) {
				String strUrl = dataStrings.get(i);
				// The extension runs from the last dot of the whole prefixed URL, dot included;
				// for example, "P/x/a.png" gives ".png". Only the .doc/.docx test ignores case,
				// and every other comparison is exact.
				String substring = strUrl.substring(strUrl.lastIndexOf("."), strUrl.length());
				if (StringUtils.isImgUrl(substring)) {
					imgLists.add(strUrl);
				} else if (TextUtils.equals(".amr", substring)) {
					shiShiMol.setVoice(strUrl);
				} else if (TextUtils.equals(".pdf", substring)) {
					shiShiMol.setFilePath(strUrl);

				} else if (TextUtils.equals(".txt", substring)) {

					shiShiMol.setFilePath(strUrl);

				} else if (".doc".equals(substring.toLowerCase()) || ".docx".equals(substring.toLowerCase())) {

					shiShiMol.setFilePath(strUrl);

				} else if (TextUtils.equals(".xlsx", substring)) {

					shiShiMol.setFilePath(strUrl);

				} else if (TextUtils.equals(".zip", substring)) {

					shiShiMol.setFilePath(strUrl);

				} else if (TextUtils.equals(".doc", substring)) {

					shiShiMol.setFilePath(strUrl);

				} else if (TextUtils.equals(".temp", substring)) {

					shiShiMol.setFilePath(strUrl);

				} else if (TextUtils.equals(".mp4", substring)) { // imgUrl截图与视频地址用;分割

					// An mp4 entry carries a cover and a video joined by ';', e.g. "c.jpg;v.mp4".
					// After prefixing, this gives the cover "Pc.jpg", which already has the
					// prefix, and "v.mp4", which is prefixed again on click. The video part must
					// come last, since the extension is taken from the last dot.
					final String[] paths = strUrl.split(";");
					if (paths != null && paths.length == 2) {
						vh.rl_video.setVisibility(View.VISIBLE);
						ImageLoaderHelper.displayImage(vh.iv_video, paths[0]);

						vh.rl_video.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(((BaseActivity) context), VideoPlayActivity.class);
								intent.putExtra("filePath", baseAttachmentUrl + paths[1]);
								ActivityUtils.switchTo(((BaseActivity) context), intent);
							}
						});
					} else {
						vh.rl_video.setVisibility(View.GONE);
					}

				}
			}

		}
		// imgLists is never null here; the image area is shown only when at least one image entry
		// was found.
		if (imgLists != null && imgLists.size() > 0) {
			vh.ll.setVisibility(View.VISIBLE);
			setNewImageView(vh, imgLists, position);
		} else {
			vh.ll.setVisibility(View.GONE);
		}
		// The voice path comes either from this bind's parsing or from an earlier bind, because
		// setVoice writes to the model and the value stays there.
		if (!StringUtils.isStrongEmpty(shiShiMol.getVoice())) {
			vh.rl_voice.setVisibility(View.VISIBLE);
			vh.iv_voice.setImageResource(R.drawable.sound_ok);
			Logs.e("语音路径" + shiShiMol.getVoice());
			// Storage path for the clip, computed with type code 2. The download callback below
			// reads the duration from this same path, so both must agree.
			final String storePath = FileUtils.getPathFromUrl(context, shiShiMol.getVoice(), 2);
			FileDownloadRequst.downloadAttachmentFile(shiShiMol.getVoice(), new HttpHelper.HttpListener<String>() {

				@Override
				public void handMessage(String obj) {
					// Runs when the download reports back and shows the clip length in seconds, as
					// computed by FileDownloadRequst.getDuration from the stored file.
					vh.tv_voice_name.setText(FileDownloadRequst.getDuration(storePath, context) + "秒");

				}
			}, storePath);

			// Sets up tap-to-play; the duration request above only fills in the label.
			setVoice(vh, shiShiMol);
		} else {
			vh.rl_voice.setVisibility(View.GONE);
		}
		String filePath;
		// filePath is read back from the model, so a path set during parsing on this or an earlier
		// bind shows the attachment block.
		if (!StringUtils.isStrongEmpty((filePath = shiShiMol.getFilePath()))) {

			vh.rl_attachment.setVisibility(View.VISIBLE);
			setFileToView(filePath, vh, shiShiMol);
		} else {
			vh.rl_attachment.setVisibility(View.GONE);
		}
		// 设置时间
		String sDate = setMinuteBefore(shiShiMol.getCreateDate());
		Logs.e("time" + sDate);
		vh.tv_time.setText(StringUtils.friendly_time(sDate));

		((ImageView) convertView.findViewById(R.id.iv_praise)).setImageResource("1".equals(shiShiMol.getPraise()) ? R.drawable.praise_press : R.drawable.praise);
		initListener(vh, position);
	}

	/**
	 * Chooses an icon and a FileType code from the URL suffix, derives the local storage path,
	 * starts a download when needed, then shows size and name and opens the file on tap. For
	 * example, "P/r.xls" gives FileType 7 and the file_exls icon. A suffix matching none of these
	 * branches, such as ".temp", leaves FileType 0 and does not set img_word.
	 */
	private void setFileToView(String url, ViewHolder vh, ShiShiMol shiShiMol) {
		// Built from the URL string itself, so exists() checks a local path equal to that string.
		final File file = new File(url);
		byte FileType = 0;
		if (url.endsWith("txt")) {
			FileType = 5;
			vh.img_word.setImageResource(R.drawable.file_txt);
		} else if (url.endsWith("doc") || url.endsWith("docx")) {
			FileType = 4;
			vh.img_word.setImageResource(R.drawable.file_word);
		} else if (url.endsWith("pdf")) {
			FileType = 6;
			vh.img_word.setImageResource(R.drawable.file_pdf);
		} else if (url.endsWith("xlsx") || url.endsWith("xls")) {
			FileType = 7;
			vh.img_word.setImageResource(R.drawable.file_exls);
		} else if (url.endsWith("zip") || url.endsWith("rar")) {
			FileType = 3;
			vh.img_word.setImageResource(R.drawable.file_rar);
		}
		// localPath is a single instance field shared by every row. It is assigned here, and any
		// download callback from any row may reassign it later.
		localPath = FileUtils.getPathFromUrl(ShiShiApplication.getApplication(), url, FileType);
		if (!file.exists()) {
			FileDownloadRequst.downloadAttachmentFile(url, new HttpHelper.HttpListener<String>() {

				@Override
				public void handMessage(String obj) {
					Logs.e("obj=" + obj);
					localPath = obj;

				}
			}, localPath);
		}
		// Captured right after the download starts, so the size shown and the file opened on tap
		// use the path as it was at this moment; later reassignments of localPath do not change
		// file1.
		final File file1 = new File(localPath);
		String fileSize = FileUtils.getFileSize(file1);
		vh.tv_wordsize.setText(fileSize);
		String fileRealName = shiShiMol.getFileRealName();
		// Names are comma-separated, and each loop pass overwrites the label, so "a.pdf,b.doc"
		// leaves "b.doc" shown.
		String split1[] = fileRealName.split(",");
		for (String str : split1) {
			vh.tv_wordname.setText(str);
		}
		vh.rl_attachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap does nothing when the file is not yet on disk. Otherwise ACTION_VIEW is
				// started from the application context, which needs FLAG_ACTIVITY_NEW_TASK, and a
				// missing viewer app is caught and reported with a toast.
				if (file1.exists()) {
					Uri path = Uri.fromFile(file1);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file1.getName()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {

						ShiShiApplication.getApplication().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ToastHelper.shortShow(ShiShiApplication.getApplication(), "无法打开的文件");
					}
				}

			}
		});
	}

	/**
	 * Shared across all rows and calls; see setFileToView for who reads and writes it.
	 */
	String localPath = "";

	/**
	 * Each tap downloads the clip again to the same type-2 path and plays it from the download
	 * callback, so playback starts only after the request reports back.
	 */
	private void setVoice(final ViewHolder vh, final ShiShiMol shiShiMol) {
		vh.rl_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String storePath = FileUtils.getPathFromUrl(context, shiShiMol.getVoice(), 2);
				FileDownloadRequst.downloadAttachmentFile(shiShiMol.getVoice(), new HttpHelper.HttpListener<String>() {

					@Override
					public void handMessage(String obj) {
						RecorderManager.getRecorderManager().play(storePath);
					}
				}, storePath);
			}
		});
	}

	/**
	 * Opens PreviewPictureActivity with the whole list and, as CurrentImg, the image shown in the
	 * tapped cell, using a transition that starts from that view. The index per cell follows the
	 * layout built by setNewImageView, where image 2 moves out of the first row for some counts.
	 */
	public void imageClick(View v, ArrayList<String> imgsList) {
		Intent intent = new Intent(mContext, PreviewPictureActivity.class);
		intent.putStringArrayListExtra("imgsList", (ArrayList<String>) imgsList);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		case R.id.iv_1_1:
			Logs.e("我点了第一个图片");
			intent.putExtra("CurrentImg", imgsList.get(0));
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_1_2:
			Logs.e("我点了第2个图片");
			intent.putExtra("CurrentImg", imgsList.get(1));
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_1_3:
			Logs.e("我点了第3个图片");
			intent.putExtra("CurrentImg", imgsList.get(2));
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_2_1:
			Logs.e("我点了第4个图片");
			intent.putExtra("CurrentImg", imgsList.get(3));
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_2_2:
			Logs.e("我点了第iv_2_2个图片");
			// With exactly four images, iv_2_2 shows image 2; with five or more, it shows image 4.
			if (imgsList.size() == 4) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(4));
			}

			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_2_3:
			Logs.e("我点了第iv_2_3个图片");
			// With exactly five images, iv_2_3 shows image 2; with six or more, it shows image 5.
			if (imgsList.size() == 5) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(5));
			}
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_3_1:
			Logs.e("我点了第iv_3_1个图片");
			intent.putExtra("CurrentImg", imgsList.get(6));
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_3_2:
			Logs.e("我点了第iv_3_2个图片");
			// With exactly seven images, iv_3_2 shows image 1, because iv_1_2 is hidden; with
			// eight or nine, it shows image 7.
			if (imgsList.size() == 7) {
				intent.putExtra("CurrentImg", imgsList.get(1));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(7));
			}
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		case R.id.iv_3_3:
			Logs.e("我点了第iv_3_2个图片");
			// With seven or eight images, iv_3_3 shows image 2; with nine, it shows image 8.
			if (imgsList.size() == 7 || imgsList.size() == 8) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(8));
			}
			ActivityTransitionLauncher.with((ShishiDetailActivity) mContext).from(v).launch(intent);
			break;
		}

	}

	/**
	 * 设置图片
	 */
	protected void setNewImageView(final ViewHolder vh, final ArrayList<String> imgsList, final int position) {
		// Row containers are only made visible here, never hidden. Cells get VISIBLE or GONE by
		// count, and later blocks reassign cells set by earlier ones, so the order of these blocks
		// sets the final layout. Traced results (row1 | row2 | row3): 4 → 0,1 | 3,2; 5 → 0,1 |
		// 3,4,2; 6 → 0,1,2 | 3,4,5; 7 → 0 | 3,4,5 | 6,1,2; 8 → 0,1 | 3,4,5 | 6,7,2; 9 → 0,1,2 |
		// 3,4,5 | 6,7,8. Images after the ninth are not shown.
		if (imgsList.size() > 0) {
			vh.ll_1.setVisibility(View.VISIBLE);
		}
		if (imgsList.size() > 3) {
			vh.ll_2.setVisibility(View.VISIBLE);
		}
		if (imgsList.size() > 6) {
			vh.ll_3.setVisibility(View.VISIBLE);

		}
		if (imgsList.size() > 0) {
			// A lone image gets ratio 2 and otherwise ratio 1; the seven-image block further down
			// sets ratio 2 again, because iv_1_1 is then alone in its row.
			if (imgsList.size() == 1) {
				vh.iv_1_1.setRatio(2);
			} else {
				vh.iv_1_1.setRatio(1);
			}

			vh.iv_1_1.setVisibility(View.VISIBLE);
			vh.iv_1_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_1_1, imgsList);

				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_1, imgsList.get(0));
		} else {
			vh.iv_1_1.setVisibility(View.GONE);
		}

		if (imgsList.size() > 1) {
			if (imgsList.size() == 2) {
				vh.iv_1_1.setRatio(1);
				vh.iv_1_2.setRatio(1);
			}

			vh.iv_1_2.setVisibility(View.VISIBLE);
			vh.iv_1_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_1_2, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_2, imgsList.get(1));
		} else {
			vh.iv_1_2.setVisibility(View.GONE);
		}

		if (imgsList.size() > 2) {
			if (imgsList.size() == 3) {
				vh.iv_1_1.setRatio(1);
				vh.iv_1_2.setRatio(1);
				vh.iv_1_3.setRatio(1);

			}

			vh.iv_1_3.setVisibility(View.VISIBLE);
			vh.iv_1_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_1_3, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_3, imgsList.get(2));
		} else {
			vh.iv_1_3.setVisibility(View.GONE);
		}
		// For four or more images, iv_1_3 is hidden unless the count is exactly 6. iv_2_2 first
		// takes image 2, and the next block replaces it with image 4 when there are five or more.
		if (imgsList.size() > 3) {

			if (imgsList.size() != 6) {
				vh.iv_1_3.setVisibility(View.GONE);
			} else {
				vh.iv_1_3.setVisibility(View.VISIBLE);

			}
			vh.iv_2_2.setVisibility(View.VISIBLE);
			vh.iv_2_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					imageClick(vh.iv_2_2, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_2, imgsList.get(2));

			vh.iv_2_1.setVisibility(View.VISIBLE);
			vh.iv_2_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_1, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_1, imgsList.get(3));
		} else {
			vh.iv_2_1.setVisibility(View.GONE);
		}

		// For five or more images, image 2 moves to iv_2_3 and iv_2_2 takes image 4. With six or
		// more, the block after this one puts image 5 into iv_2_3.
		if (imgsList.size() > 4) {

			if (imgsList.size() != 6) {
				vh.iv_1_3.setVisibility(View.GONE);
			} else {
				vh.iv_1_3.setVisibility(View.VISIBLE);

			}
			vh.iv_2_3.setVisibility(View.VISIBLE);
			vh.iv_2_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					imageClick(vh.iv_2_3, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_3, imgsList.get(2));

			vh.iv_2_2.setVisibility(View.VISIBLE);
			vh.iv_2_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_2, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_2, imgsList.get(4));
		} else if (imgsList.size() <= 3) {
			vh.iv_2_2.setVisibility(View.GONE);

		} else {
			vh.iv_2_2.setVisibility(View.VISIBLE);
		}
		if (imgsList.size() > 5) {
			vh.iv_2_3.setVisibility(View.VISIBLE);
			vh.iv_2_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_3, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_3, imgsList.get(5));

		} else if (imgsList.size() <= 4) {
			vh.iv_2_3.setVisibility(View.GONE);

		} else {
			vh.iv_2_3.setVisibility(View.VISIBLE);
		}
		// For seven or more images, the third row first takes images 6, 1 and 2. With exactly
		// seven, iv_1_2 is hidden so that image 1 appears only in the third row.
		if (imgsList.size() > 6) {
			if (imgsList.size() == 7) {
				vh.iv_1_2.setVisibility(View.GONE);
				vh.iv_1_1.setRatio(2);
			} else {
				vh.iv_1_1.setRatio(1);
			}
			vh.iv_3_3.setVisibility(View.VISIBLE);
			vh.iv_3_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_3, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_3, imgsList.get(2));

			vh.iv_3_2.setVisibility(View.VISIBLE);
			vh.iv_3_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_2, imgsList);

				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_2, imgsList.get(1));

			vh.iv_3_1.setVisibility(View.VISIBLE);
			vh.iv_3_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_1, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_1, imgsList.get(6));
		} else {
			vh.iv_3_1.setVisibility(View.GONE);
		}

		// With eight or more images, iv_3_2 switches from image 1 to image 7; exactly seven keeps
		// image 1 through the final else.
		if (imgsList.size() > 7) {
			vh.iv_3_2.setVisibility(View.VISIBLE);
			vh.iv_3_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_2, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_2, imgsList.get(7));
		} else if (imgsList.size() <= 6) {
			vh.iv_3_2.setVisibility(View.GONE);

		} else {
			vh.iv_3_2.setVisibility(View.VISIBLE);
		}

		// Nine or more images bring iv_1_3 back for image 2 and put image 8 into iv_3_3; seven or
		// eight keep image 2 there through the final else.
		if (imgsList.size() > 8) {
			if (imgsList.size() == 9) {
				vh.iv_1_3.setVisibility(View.VISIBLE);
			}
			vh.iv_3_3.setVisibility(View.VISIBLE);
			vh.iv_3_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_3, imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_3, imgsList.get(8));
		} else if (imgsList.size() <= 6) {
			vh.iv_3_3.setVisibility(View.GONE);

		} else {
			vh.iv_3_3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs only when a row is inflated; the listeners set here read the position stored in the
	 * holder on each bind. The row listener in getView, by contrast, is set again on every bind.
	 */
	private void findview(View convertView, ViewHolder vh, final int position, final ShiShiMol shiShiMol) {
		vh.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
		vh.iv_one_self = (ImageView) convertView.findViewById(R.id.iv_one_self);
		vh.tv_one_self = (TextView) convertView.findViewById(R.id.tv_one_self);
		vh.ll_one_self = (LinearLayout) convertView.findViewById(R.id.ll_one_self);
		vh.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
		vh.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
		vh.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
		vh.ll = (LinearLayout) convertView.findViewById(R.id.ll);
		vh.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
		vh.iv_1_1 = (RatioImageView) convertView.findViewById(R.id.iv_1_1);
		vh.iv_1_2 = (RatioImageView) convertView.findViewById(R.id.iv_1_2);
		vh.iv_1_3 = (RatioImageView) convertView.findViewById(R.id.iv_1_3);
		vh.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
		vh.iv_2_1 = (RatioImageView) convertView.findViewById(R.id.iv_2_1);
		vh.iv_2_2 = (RatioImageView) convertView.findViewById(R.id.iv_2_2);
		vh.iv_2_3 = (RatioImageView) convertView.findViewById(R.id.iv_2_3);
		vh.ll_3 = (LinearLayout) convertView.findViewById(R.id.ll_3);
		vh.iv_3_1 = (RatioImageView) convertView.findViewById(R.id.iv_3_1);
		vh.iv_3_2 = (RatioImageView) convertView.findViewById(R.id.iv_3_2);
		vh.iv_3_3 = (RatioImageView) convertView.findViewById(R.id.iv_3_3);
		vh.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
		vh.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
		vh.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
		vh.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
		vh.tv_work_name = (TextView) convertView.findViewById(R.id.tv_work_name);
		vh.rl_work_manifest = (RelativeLayout) convertView.findViewById(R.id.rl_work_manifest);
		vh.tv_aixin = (TextView) convertView.findViewById(R.id.tv_zan_aixin);
		vh.tv_chat_number = (TextView) convertView.findViewById(R.id.tv_xiaoxi);
		vh.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
		vh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		vh.rl_attachment = (RelativeLayout) convertView.findViewById(R.id.rl_attachment);
		vh.tv_map = (TextView) convertView.findViewById(R.id.tv_map);
		vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		vh.tv_content_text = (TextView) convertView.findViewById(R.id.tv_content_text);
		vh.img_word = (ImageView) convertView.findViewById(R.id.img_word);
		vh.tv_wordname = (TextView) convertView.findViewById(R.id.tv_wordname);
		vh.tv_wordsize = (TextView) convertView.findViewById(R.id.tv_wordsize);
		vh.rl_voice = (RelativeLayout) convertView.findViewById(R.id.rl_voice);
		vh.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
		vh.tv_voice_name = (TextView) convertView.findViewById(R.id.tv_voice_name);
		// Archived items ("1") only get a toast. If attention is set and not "0", the user also
		// needs isWriteComment set and not "0"; otherwise isCheckWriteComment decides. For
		// example, attention "1" with isWriteComment "0" is refused. A permitted item is stored in
		// shared prefs, then passed to swichComment.
		convertView.findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = vh.position;
				ShiShiMol shiShiMol = list.get(position);
				if (shiShiMol.getIsArchive().equals("1")) {
					ToastHelper.showToast(mContext, "已经归档了!");
				} else {
					if (!StringUtils.isStrongEmpty(shiShiMol.getAttention()) && !shiShiMol.getAttention().equals("0")) {
						if (StringUtils.isStrongEmpty(shiShiMol.getIsWriteComment())
								|| shiShiMol.getIsWriteComment().equals("0")) {
							ToastHelper.showToast(mContext, "您还没有评论权限");
							return;
						}
					} else {
						if (StringUtils.isStrongEmpty(shiShiMol.getIsCheckWriteComment())
								|| shiShiMol.getIsCheckWriteComment().equals("0")) {
							ToastHelper.showToast(mContext, "您还没有评论权限");
							return;
						}
					}

					SharedPrefUtil.setShishi(shiShiMol);
					swichComment(list.get(position));
				}
			}
		});
		// The click is chosen by isNormalWt: "1" goes to WriteWorkManifestTypeTwoAcivity with a
		// Bundle, "2" to DisposeReadyWarnActivity and "3" to MorePersonJoinActivity with an Intent
		// extra, and any other value to ShowWriteWorkManifestAcivity.
		convertView.findViewById(R.id.rl_work_manifest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = vh.position;
				Logs.e("我点击了工作表----------------");
				if (list.get(position).getIsNormalWt().equals("1")) {  // 如果是质检结果表
					Logs.e("我点击了 质检 结果表,显示 结果***工作表----------------");
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShiShiMol", list.get(position));
					ActivityUtils.switchTo(((BaseActivity) mContext), WriteWorkManifestTypeTwoAcivity.class, bundle);

				} else if (list.get(position).getIsNormalWt().equals("2")) {
					Logs.e("预警表");
					Intent intent = new Intent();
					intent.putExtra("ShiShiMol", list.get(position));
					ActivityUtils.switchTo(((BaseActivity) mContext), DisposeReadyWarnActivity.class, intent);
				} else if (list.get(position).getIsNormalWt().equals("3")) {
					Intent intent = new Intent();
					intent.putExtra("ShiShiMol", list.get(position));
					ActivityUtils.switchTo(((BaseActivity) mContext), MorePersonJoinActivity.class, intent);
				} else {
					Logs.e("我点击了工作表----------------");
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShiShiMol", list.get(position));
					ActivityUtils.switchTo(((BaseActivity) mContext), ShowWriteWorkManifestAcivity.class, bundle);
				}
			}
		});
		// getView calls setData right after findview, and setData sets the praise icon again, so
		// this inflate-time icon is replaced on the same bind.
		if (shiShiMol.getPraise() != null && shiShiMol.getPraise().equals("1")) {// 1表示赞
			Logs.e("设置颜色");
			((ImageView) convertView.findViewById(R.id.iv_praise)).setImageResource(R.drawable.praise_press);
		} else {
			Logs.e("取消颜色");
			((ImageView) convertView.findViewById(R.id.iv_praise)).setImageResource(R.drawable.praise);
		}
		// Archived items get a toast. A focuser ("1") whose focusAuthor has no '9' is refused; for
		// example, "1,2" is refused and "3,9" is allowed. Otherwise the model goes through
		// UIHelper.setPraise and LaudApi, and the callback flips the praise flag and icon on the
		// captured row view and shows the laud count from the model it receives.
		convertView.findViewById(R.id.iv_praise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = vh.position;
				ShiShiMol shiShiMol = list.get(position);
				if (shiShiMol.getIsArchive().equals("1")) {
					ToastHelper.showToast(mContext, "已经归档了!");
				} else if ("1".equals(shiShiMol.getIsfocuser()) && shiShiMol.getFocusAuthor().indexOf("9") == -1) {
					ToastHelper.showToast(mContext, "您没有点赞的权限");
				} else {
					UIHelper.setPraise(list.get(position));
					UIHelper.LaudApi(mContext, list.get(position), new UIHelper.UIListener() {
						@Override
						public void callBack(ShiShiMol shiShiMol) {
							if (shiShiMol.getPraise() != null && shiShiMol.getPraise().equals("1")) {
								// 1表示赞
								shiShiMol.setPraise("0");
								((ImageView) convertView.findViewById(R.id.iv_praise))
										.setImageResource(R.drawable.praise);
							} else {
								((ImageView) convertView.findViewById(R.id.iv_praise))
										.setImageResource(R.drawable.praise_press);
								shiShiMol.setPraise("1");
							}
							vh.tv_aixin.setText(shiShiMol.getLaudCount() );
						}
					});
				}
			}
		});

	}

	/**
	 * Captures this bind's position; the dialog is told, with isTrue, whether the signed-in user's
	 * uuid equals the item's author uuid.
	 */
	private void initListener(ViewHolder vh, final int position) {
		vh.iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.e("点击更多");
				ShiShiMol shi = list.get(position);
				// Sets the delete type to "2" on the model before setDialogMore receives it.
				shi.setDeteleType("2");
				boolean isTrue = ShishiConfig.getUser().getUuid().equals(shi.getUserUuid());
				setDialogMore(ShishiDetailAdapter.this, baseAttachmentUrl, list, shi, isTrue, false);
			}
		});
	}

	/**
	 * One per inflated row, stored as the row's tag; view references are set once in findview, and
	 * only position changes between binds.
	 */
	class ViewHolder {

		/**
		 * Written on every bind in getView and read by the comment, work-table and praise
		 * listeners attached once in findview.
		 */
		public int position;
		public TextView tv_wordsize;
		public TextView tv_wordname;
		public ImageView img_word;
		public TextView tv_vieo_size;
		public ImageView iv_header;
		public TextView tv_time;
		public TextView tv_content_text;
		public TextView tv_user_name;
		public ImageView iv_one_self;
		public TextView tv_one_self;
		public LinearLayout ll_one_self;
		public RelativeLayout rl_video;
		public ImageView iv_video;
		public TextView tv_file_size;
		public RatioImageView iv_1_1;
		public RatioImageView iv_2_1;
		public RatioImageView iv_3_1;
		public LinearLayout ll_1;
		public LinearLayout ll_2;
		public LinearLayout ll_3;
		public RatioImageView iv_1_2;
		public RatioImageView iv_1_3;
		public RatioImageView iv_2_2;
		public RatioImageView iv_2_3;
		public RatioImageView iv_3_2;
		public RatioImageView iv_3_3;
		public TextView tv_from;
		public ImageView iv_more;
		public LinearLayout ll;
		public ImageView iv_comment;
		public TextView tv_work_name;
		public RelativeLayout rl_work_manifest;
		public TextView tv_aixin;
		public TextView tv_chat_number;
		public TextView tv_read;
		public TextView tv_nickname;
		public RelativeLayout rl_attachment;
		public TextView tv_map;
		public RelativeLayout rl_voice;
		public TextView tv_voice_name;
		public ImageView iv_voice;
	}
}
