/*
 * Pages through a list of image URLs in a ViewPager, building one zoomable PhotoView page per
 * position. Each page overlays an "n/total" counter and has two handlers. A tap asks the hosting
 * PreviewPictureActivity to exit, and a long press confirms through a dialog, then saves the
 * view's rendered bitmap with SaveImageUtils. The page view itself serves as the key object, so
 * isViewFromObject compares it by identity and destroyItem removes it directly.
 */
package com.free.shishi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.CommonUtil;
import com.free.shishi.utils.SaveImageUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageScaleAdapter extends PagerAdapter {

	private ArrayList<String> list;
	private Context mContext;
	private Bitmap bitmap;

	public ImageScaleAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		mContext = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// The layout's root must be a FrameLayout, because the counter text is added to it by
		// cast.
		View view = View.inflate(mContext, R.layout.item_preview_pic, null);
		if (view != null) {
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
			
			TextView txt = new TextView(mContext);
			txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			txt.setPadding(0, 0, 0, CommonUtil.dp2px(30, mContext));
			txt.setTextColor(Color.WHITE);
			// Positions are zero-based, so position 0 of 3 images reads "1/3".
			txt.setText(new StringBuilder().append(position + 1).append("/").append(list.size()).toString());
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			txt.setLayoutParams(lp2);
			((FrameLayout) view).addView(txt);
			// With a single image the counter would always read "1/1", so it is hidden.
			if(list.size()==1){
				txt.setVisibility(View.GONE);
			}else{
				txt.setVisibility(View.VISIBLE);
			}

			ImageLoaderHelper.displayImage(photoView, list.get(position));
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// The context must be a PreviewPictureActivity, or this cast throws on tap.
					PreviewPictureActivity act = (PreviewPictureActivity) mContext;
					act.exitTP();
				}
			});

			photoView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					DialogHelper.showContentDialog((Activity) mContext, mContext.getString(R.string.save_to_loc), mContext
							.getString(R.string._ok), new DialogListener() {
						@Override
						public void handleMessage() {
							// The drawing cache captures what the PhotoView currently renders,
							// including any zoom, rather than the original file. Nothing is saved
							// if the cache is null.
							photoView.setDrawingCacheEnabled(true);
							Bitmap imageBitmap = photoView.getDrawingCache();
							if (imageBitmap != null) {
								new SaveImageUtils((Activity) mContext, photoView).execute(imageBitmap);
							}
						}
					});
					// Returning true consumes the long press so it is not also handled as a click.
					return true;
				}
			});
		}
		// The same view is returned as the page key, which is what isViewFromObject and
		// destroyItem rely on.
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View object, Object obj) {
		return object == obj;
	}
}
