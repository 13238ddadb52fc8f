/*
 * Shows the city list for the province last chosen in LeftFragment, and on a city tap posts a
 * MsgEvent2 with three district names. It registers on the default EventBus in onCreate and
 * unregisters in onDestroy. Each MsgEvent1 replaces strs, stores the folded type and rebuilds the
 * adapter. onItemClick then combines that stored type with the tapped row to choose the names. The
 * list has no adapter until the first event arrives.
 */
package com.free.shishi.controller.shishi.select.city;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;

import de.greenrobot.event.EventBus;

/**
 * 市Fragment
 */
public class MiddleFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * This holds the type of the last received province event, folded onto 0, 1 and 2 as
     * LeftFragment's rows 3 to 8 reuse the city lists of rows 0 to 2.
     */
    private int type;
    /**
     * Looked up again in initView on every event, not once in onCreateView.
     */
    private ListView middle;
    /**
     * City names from the last MsgEvent1, and null until one arrives.
     */
    String[] strs;
    /**
     * Root view kept from onCreateView for initView, so events must arrive after onCreateView has
     * run.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container.
        view = inflater.inflate(R.layout.fragment_middle, null);
        return view;
    }


    /**
     * Builds a new adapter on each call, replacing the previous list contents rather than updating
     * them.
     */
    private void initView() {
        middle = (ListView) view.findViewById(R.id.lv_middle);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, strs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView str = (TextView) super.getView(position, convertView, parent);
                str.setTextColor(Color.BLACK);
                return str;
            }
        };
        middle.setAdapter(arrayAdapter);
        middle.setOnItemClickListener(this);

    }

    /**
     * Registering here makes the fragment listen for the whole life of the instance, not only
     * while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //根据type，决定设置哪种数据
    public void onEvent(MsgEvent1 msg) {
        strs = msg.getMsgs();
        // For example, a type of 7 gives 7 % 3 = 1, the same as row 1.
        type = msg.getType() % 3;
        // The list is rebuilt only after strs and type are both set, so a tap always pairs a row
        // with the type of the list it came from.
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The outer switch picks the city row and the inner one the province type. For example,
        // row 1 with type 2 posts 洛阳1 to 洛阳3.
        switch (position) {
            // A position above 2 matches no case and posts nothing.
            case 0:
                switch (type) {
                    case 0:
                        String[] msga = {"保定1", "保定2", "保定3"};
                        // This fragment only posts MsgEvent2 and does not handle it itself.
                        EventBus.getDefault().post(new MsgEvent2(msga));
                        break;
                    case 1:
                        String[] msgb = {"昌平1", "昌平2", "昌平3"};
                        EventBus.getDefault().post(new MsgEvent2(msgb));
                        break;
                    case 2:
                        String[] msgc = {"郑州1", "郑州2", "郑州3"};
                        EventBus.getDefault().post(new MsgEvent2(msgc));
                        break;
                }
                break;
            case 1:
                switch (type) {
                    case 0:
                        String[] msgaa = {"易县1", "易县2", "易县3"};
                        EventBus.getDefault().post(new MsgEvent2(msgaa));
                        break;
                    case 1:
                        String[] msgbb = {"海淀1", "海淀2", "海淀3"};
                        EventBus.getDefault().post(new MsgEvent2(msgbb));
                        break;
                    case 2:
                        String[] msgcc = {"洛阳1", "洛阳2", "洛阳3"};
                        EventBus.getDefault().post(new MsgEvent2(msgcc));
                        break;
                }
                break;
            case 2:
                switch (type) {
                    case 0:
                        String[] msgaaa = {"廊坊1", "廊坊2", "廊坊3"};
                        EventBus.getDefault().post(new MsgEvent2(msgaaa));
                        break;
                    case 1:
                        String[] msgbbb = {"朝阳1", "朝阳2", "朝阳3"};
                        EventBus.getDefault().post(new MsgEvent2(msgbbb));
                        break;
                    case 2:
                        String[] msgccc = {"南阳1", "南阳2", "南阳3"};
                        EventBus.getDefault().post(new MsgEvent2(msgccc));
                        break;
                }
                break;
        }

    }
}
