/*
 * Shows a fixed list of nine province names and, on a tap, posts a MsgEvent1 on the default
 * EventBus. The event carries three city names and the tapped row index. MiddleFragment,
 * registered on the same bus, receives it and builds its city list from it. The adapter is set
 * once the view exists, and no state is kept between taps.
 */
package com.free.shishi.controller.shishi.select.city;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

/**
 * 省Fragment
 *
 */
public class LeftFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The names repeat in groups of three, so rows 3 to 8 show the same provinces as rows 0 to
        // 2. The click handler depends on this order by position.
        String[] strs = {"河北", "北京", "河南", "河北", "北京", "河南", "河北", "北京", "河南"};
        // 设置ListFragment显示数据的适配器
        setListAdapter(new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_list_item_1, strs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates simple_list_item_1, whose root is a TextView, so the
                // cast holds. The text colour is set on every bind, including recycled rows.
                TextView str = (TextView) super.getView(position, convertView, parent);
                str.setTextColor(Color.BLACK);
                return str;
            }
        });
    }

    /**
     * A position outside 0 to 8 matches no case and posts nothing.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Each click posts that row's city list on the default EventBus for MiddleFragment to
        // show. Rows 3 to 8 reuse the lists of rows 0 to 2 but keep their own type, which
        // MiddleFragment folds onto that of rows 0 to 2.
        switch (position) {
            case 0:
                String[] msgs1 = {"保定", "易县", "廊坊"};
                // The second argument is the raw row index, not a folded one.
                EventBus.getDefault().post(new MsgEvent1(msgs1, 0));
                break;
            case 1:
                String[] msgs2 = {"昌平", "海淀", "朝阳"};
                EventBus.getDefault().post(new MsgEvent1(msgs2, 1));
                break;
            case 2:
                String[] msgs3 = {"郑州", "洛阳", "南阳"};
                EventBus.getDefault().post(new MsgEvent1(msgs3, 2));
                break;
            case 3:
                String[] msgs4 = {"保定", "易县", "廊坊"};
                EventBus.getDefault().post(new MsgEvent1(msgs4, 3));
                break;
            case 4:
                String[] msgs5 = {"昌平", "海淀", "朝阳"};
                EventBus.getDefault().post(new MsgEvent1(msgs5, 4));
                break;
            case 5:
                String[] msgs6 = {"郑州", "洛阳", "南阳"};
                EventBus.getDefault().post(new MsgEvent1(msgs6, 5));
                break;
            case 6:
                String[] msgs7 = {"保定", "易县", "廊坊"};
                EventBus.getDefault().post(new MsgEvent1(msgs7, 6));
                break;
            case 7:
                String[] msgs8 = {"昌平", "海淀", "朝阳"};
                EventBus.getDefault().post(new MsgEvent1(msgs8, 7));
                break;
            case 8:
                String[] msgs9 = {"郑州", "洛阳", "南阳"};
                EventBus.getDefault().post(new MsgEvent1(msgs9, 8));
                break;

        }

    }

}
