/*
 * Lists every province and opens the city page for the one clicked. onCreateView stores the
 * instance in the static province field, reads the mode from the host activity's bundle, then
 * fills the list. A click on row n sends ConstantsArea.ProvinceStr[n - 1] and the mode on to
 * Cityfragment.
 */
package com.free.shishi.controller.mine.personaldata.area;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.crash.ConstantsArea;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.SimpleBackpage;

public class Provincefragment extends BaseFragment {
	/**
	 * Set on each view creation; Cityfragment calls province.getActivity().finish() to close this
	 * page once a city is chosen.
	 */
	protected static Provincefragment province;
	private ListView list_province;
    protected static final String ItemClick = "itemclick";
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_province, container, false);
		list_province = (ListView) view.findViewById(R.id.list_view);
		province = this;

		getData();
		initData();

		return view;
	}

	private void getData() {
		Bundle bundle = this.getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			type = bundle.getInt("type");
		}
	}

	private void initData() {
		list_province.setAdapter(new AreaAdapter(ConstantsArea.ProvinceStr, false,
				SharedPrefUtil.getString(activity, "shishiProvince", "暂无")));
		list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 has no province, and row 1 maps to index 0.
				if (position == 0) {
					Logs.e("-" + position);
				} else {
					Bundle bunlde = new Bundle();
					String poString = ConstantsArea.ProvinceStr[position - 1];
					bunlde.putString("itemclick", poString);
                    bunlde.putInt("type", type);
					ActivityUtils.showSimpleBack(activity, SimpleBackpage.CITY, bunlde);
				}
			}
		});
	}
}
