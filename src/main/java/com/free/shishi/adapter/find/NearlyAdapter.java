/*
 * Lists nearby people or things in one row layout, choosing the branch by the isPeople flag given
 * at construction. getView casts the item into the shared fd or shishimol field, then routes to
 * initDataPeople or initDataThings. setURL provides the prefix for thing avatars.
 */
package com.free.shishi.adapter.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.FriendsDynamicMol;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class NearlyAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	/**
	 * These hold the last item of each type bound so far. The list should contain only the type
	 * matching isPeople; otherwise the branch reads whichever item of that type was bound earlier,
	 * or null on the first row.
	 */
	private ShiShiMol shishimol;
	private FriendsDynamicMol fd;
	private boolean isPeople;
	private String mPreUrl;

	public NearlyAdapter(Context context, List<T> list, boolean isPeople) {
		super();
		this.context = context;
		this.list = list;
		this.isPeople = isPeople;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Every position returns null and id 0, so callers cannot obtain items through the adapter
		// and must use their own list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.listview_nearly_, null);
			viewHolder.img_nearly_icon = (ImageView) view.findViewById(R.id.img_nearly_icon);
			viewHolder.tv_nearly_name = (TextView) view.findViewById(R.id.tv_nearly_name);
			viewHolder.tv_nearly_content = (TextView) view.findViewById(R.id.tv_nearly_content);
			viewHolder.tv_nearly_time = (TextView) view.findViewById(R.id.tv_nearly_time);
			viewHolder.tv_nearly_distance = (TextView) view.findViewById(R.id.tv_nearly_distance);
			viewHolder.tv_things_count = (TextView) view.findViewById(R.id.tv_things_count);
			viewHolder.img_personal_things = (ImageView) view.findViewById(R.id.img_personal_things);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Object obj = list.get(position);
		if (obj instanceof FriendsDynamicMol) {
			fd = (FriendsDynamicMol) obj;
		} else if (obj instanceof ShiShiMol) {
			shishimol = (ShiShiMol) obj;
		}

		if (isPeople) {
			initDataPeople(viewHolder, fd);
		} else {
			initDataThings(viewHolder, shishimol);
		}
		return view;
	}

	public void initDataPeople(ViewHolder viewHolder, FriendsDynamicMol fd) {
		// People rows hide the count and icon while thing rows show them again, so both branches
		// must set visibility because views are recycled.
		viewHolder.tv_things_count.setVisibility(View.GONE);
		viewHolder.img_personal_things.setVisibility(View.GONE);
		viewHolder.tv_nearly_name.setText(fd.getUserName());
		// Distance is parsed as metres and throws NumberFormatException if it is not numeric.
		// Values of 1000 and above are truncated to whole kilometres, so 2750 becomes "2km";
		// smaller values keep the raw string, so "350.6" becomes "350.6m".
		Double d_dis = Double.parseDouble(fd.getDistance());
		Long dis = d_dis.longValue();
		if (dis >= 1000) {
			String distance = dis / 1000 + "km";
			viewHolder.tv_nearly_distance.setText(distance);
		} else {
			viewHolder.tv_nearly_distance.setText(fd.getDistance() + "m");
		}
		ImageLoaderHelper.displayImage(viewHolder.img_nearly_icon, fd.getUserIcon());

		// The creation date passes through setMinuteBefore and then friendly_time to produce the
		// relative label.
		String sDate = DateUtils.setMinuteBefore(fd.getCreateDate());
		viewHolder.tv_nearly_time.setText(StringUtils.friendly_time(sDate));
	}

	public void initDataThings(ViewHolder viewHolder, ShiShiMol shishi) {
		viewHolder.tv_nearly_content.setText(shishi.getCompanyName());
		viewHolder.tv_things_count.setVisibility(View.VISIBLE);
		viewHolder.img_personal_things.setVisibility(View.VISIBLE);

		String sDate = DateUtils.setMinuteBefore(shishi.getCreateDate());
		viewHolder.tv_nearly_time.setText(StringUtils.friendly_time(sDate));
		viewHolder.tv_nearly_name.setText(shishi.getThingsTitle());
		// Thing distance is shown as the raw string with no unit added, unlike the people branch.
		viewHolder.tv_nearly_distance.setText(shishi.getDistance());
		ImageLoaderHelper.displayImage(viewHolder.img_nearly_icon, mPreUrl + shishi.getAvatarPictureUrl());
	}

	public void setURL(String preUrl) {
		mPreUrl = preUrl;
	}

	class ViewHolder {
		public ImageView img_nearly_icon, img_personal_things;
		public TextView tv_nearly_name, tv_nearly_content, tv_nearly_time, tv_nearly_distance, tv_things_count;
	}
}
