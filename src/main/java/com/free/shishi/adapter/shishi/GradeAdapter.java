/*
 * Lists scoring items, each a TWorkManifest with a star RatingBar, and treats the last list entry
 * as a computed average. When the stars on a row change, the listener stores that count in the
 * item and sums the counts of every item except the last. It then writes the integer average into
 * the last item and calls notifyDataSetChanged so the average row redraws. The last row's bar is
 * made non-clickable, and a row whose column name is "平均分" also shows the v_bank view.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.RatingBar;

import java.util.List;

public class GradeAdapter extends ShishiBaseAdapter<TWorkManifest> {

    private Context context;

    public GradeAdapter(Context mContext, List<TWorkManifest> list) {
        super(mContext, list);
        context = mContext;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shishi_grade, null);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.v_bank = convertView.findViewById(R.id.v_bank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TWorkManifest tf = list.get(position);
        holder.tv_grade.setText(tf.getColName());
        // The v_bank view is set to VISIBLE or GONE in both branches, because recycled rows would
        // otherwise keep the previous row's state.
        if ("平均分".equals(tf.getColName())) {
            holder.v_bank.setVisibility(View.VISIBLE);
        } else {
            holder.v_bank.setVisibility(View.GONE);
        }
        // The last row holds the average, so it is not clickable; all other rows are.
        if(position == list.size()-1){
            holder.mRatingBar.setClickable(false);
        }else {
            holder.mRatingBar.setClickable(true);
        }
        // A new listener is set on each bind so that it captures this row's position and not the
        // position of the row the view was recycled from.
        holder.mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int RatingCount) {
                list.get(position).setRatingCount(String.valueOf(RatingCount));
                // The sum covers every item except the last. For example, counts 4, 3 and 5 give
                // temp 12, and 12 / 3 sets the average to 4. Counts 4, 4 and 5 give 13 / 3, which
                // is also 4 because integer division truncates.
                int temp = 0;
                for (int i = 0; i < list.size() - 1; i++) {
                    String ratingCount = list.get(i).getRatingCount();
                    int count = StringUtils.toInt(ratingCount);
                    temp += count;
                }
                TWorkManifest lastBean = list.get(list.size() - 1);
                int average = temp / (list.size() - 1);
                lastBean.setRatingCount(String.valueOf(average));
                notifyDataSetChanged();
            }
        });

        // Stars are set only when the item has a non-empty count, parsed as a float from its
        // string form.
        if (!StringUtils.isStrongEmpty(list.get(position).getRatingCount())) {
            holder.mRatingBar.setStar(Float.valueOf(list.get(position).getRatingCount()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_grade;
        public RatingBar mRatingBar;
        View v_bank;

    }

}
