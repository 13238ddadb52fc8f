/*
 * Shows a grid of image paths from the "data" extra through ChildAdapter. Tapping the confirm
 * button in the nav bar returns the paths checked in the adapter as a JSON array under "json" with
 * RESULT_OK. Two SharedPreferences values read once in onCreate choose the limit. When
 * publish_select_photo is "4", the new picks plus select_photo_count may not exceed 9; otherwise
 * at most 3 may be picked. Going over shows a toast and leaves the screen open.
 */
package com.free.shishi.third.sdphoto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShowImageActivity extends BaseActivity {

    private GridView mGridView;
    private List<String> list;
    private ChildAdapter adapter;
    private String title;
    private String publish_select_photo;
    private String select_photo_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_activity);
        publish_select_photo = SharedPrefUtil.getString(activity,"publish_select_photo","");
        select_photo_count = SharedPrefUtil.getString(activity,"select_photo_count","");

        showNavRightTv(true, true, "选择图片", R.string._ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.e("怎么能拿到他勾选多少个呢 ???????" );
                HashMap<Integer, String> selectMap = adapter.getMapPath();
                if (!StringUtils.isStrongEmpty(publish_select_photo) && TextUtils.equals(publish_select_photo,"4")) {
                    // For example, a stored count of "6" with 4 new picks gives 10, which is over
                    // 9 and is refused; 0 is passed as the fallback count.
                    if (selectMap.size() + StringUtils.toInt(select_photo_count, 0) > 9) {
                        String mediaDetailNoNine = getString(R.string._select_photo_no_nine);
                        ToastHelper.showToast(activity, mediaDetailNoNine);
                        return;
                    }
                }else {
                    if (selectMap.size() > 3) {
                        String mediaDetailNoThree = getString(R.string._select_photo_no_three);
                        ToastHelper.showToast(activity, mediaDetailNoThree);
                        return;
                    }
                }
                ArrayList<String> list = new ArrayList<>();
                // HashMap key iteration sets the output order, so the JSON need not follow the
                // order in which images were checked.
                Iterator<Integer> iter = selectMap.keySet().iterator();
                while (iter.hasNext()) {
                    Integer key = iter.next();
                    String val = selectMap.get(key);
                    list.add(val);
                }
                Gson gson = new Gson();
                String json = gson.toJson(list);
                // The launching intent is reused, so its original extras go back along with
                // "json".
                Intent data = getIntent();
                data.putExtra("json",json);
                setResult(RESULT_OK,data);
                finish();

            }
        });

        mGridView = (GridView) findViewById(R.id.child_grid);

        list = getIntent().getStringArrayListExtra("data");

        adapter = new ChildAdapter(this, list, mGridView);
        mGridView.setAdapter(adapter);

    }

}
