/*
 * Adapts a list of News objects for a grid, but draws the last two list entries as fixed tiles
 * with the weixin and weibo images and empty titles instead of news. Calling isDelete() toggles
 * delete mode, which shows or hides each tile's iv_delete icon on the next bind. Setting
 * CurrentDelete through currentDeleteAsTrue/False makes getView fade those last two tiles to alpha
 * 0 and return them without rebinding. Each tile's holder is kept as its view tag so recycled
 * views skip the findViewById lookups.
 */
package com.free.shishi.third.gridview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.News;
import com.free.shishi.utils.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * This is just a very simple Adapter implementation for DynamicGrid
 */

public class CheeseDynamicAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call, so it only reflects the most recent bind.
	 */
	private int mPosition;

	private List<?> list ;

	private boolean isDelete = false ;

	private boolean CurrentDelete;
	private View convertViewOne;
	private View convertViewTwo;

	public CheeseDynamicAdapter(BaseActivity context,
								ArrayList<News> list) {
		// The reference is stored as passed, so removeItem and the grid act on the caller's own
		// list.
		this.list = list;
	}

	public void currentDeleteAsTrue(){
		CurrentDelete = true ;
	}

	public void currentDeleteAsFalse(){
		CurrentDelete = false ;
	}

	public void isDelete(){
		//用来控制是否显示删除按钮
		isDelete = !isDelete ;
	}

	public boolean isRemove(){
		return isDelete ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		mPosition = position;
		final CheeseViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_grid, null);
			holder = new CheeseViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.image = (ImageView) convertView. findViewById(R.id.item_img);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (CheeseViewHolder) convertView.getTag();
		}

		if(isDelete){
			holder.iv_delete.setVisibility(View.VISIBLE);
		}else{
			holder.iv_delete.setVisibility(View.INVISIBLE);
		}

		if(CurrentDelete){
			Logs.e("我走了隐藏最后2个条目的方法");
			// With five entries, positions 3 and 4 are faded and returned here before the
			// image-binding branch below runs.
			if(mPosition == list.size()-2){
				if(convertView.getAlpha() != 0){
					convertView.setAlpha(0);
				}
				Logs.e("22222222222");
				return convertView;
			}else if(mPosition == list.size()-1){
				Logs.e("11111");
				if(convertView.getAlpha() != 0){
					convertView.setAlpha(0);
				}
				return convertView;
			}
		}


		// With five entries, position 3 becomes the weixin tile and position 4 the weibo tile, and
		// only lower positions are read as News.
		if(mPosition == list.size()-2){
			Logs.e("我获取了倒数第二个view");
			convertViewTwo = convertView ;
			holder.titleText.setText("");
			holder.image.setImageResource(R.drawable.weixin);
		}else if(mPosition == list.size()-1){
			Logs.e("我获取了倒数第一个view");
			convertViewOne = convertView ;
			holder.titleText.setText("");
			holder.image.setImageResource(R.drawable.weibo);
		}else{
			Logs.e("position:"+position+";list"+list.size());
			// a recycled fixed tile may be hidden; news tiles always show, the fixed ones keep their alpha
			convertView.setAlpha(1);
			News news = (News) list.get(position);
			holder.titleText.setText(news.title);
			ImageLoaderHelper.displayImage(holder.image, news.listimage);
		}
		return convertView;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The grid is not notified here, so it redraws only when the caller refreshes it.
	 */
	public void removeItem(News news){
		list.remove(news);
	}

	private class CheeseViewHolder {
		private TextView titleText;

		private ImageView image;

		private ImageView iv_delete;
	}

}
