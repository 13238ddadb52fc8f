/*
 * Shows a visibility chooser made of two rows, public and private, each with a check mark. Below
 * them sits an expandable list of two groups, and each group holds the same five child labels.
 * Tapping a row moves the check mark to it and sets isPublic and isPrivate, which stay opposite
 * once either row has been chosen. The OK button in the title bar has an empty handler, so nothing
 * is returned from here.
 */
package com.free.shishi.controller.shishi.detail;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.WhoCanLookAdapter;
import com.free.shishi.controller.base.BaseCompanyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhoCanLookActivity extends BaseCompanyActivity implements View.OnClickListener {
    private ExpandableListView ex_whocanlook;
    private ArrayList<String> parents;
    private HashMap<String, List<String>> childrens;
    private ImageView img_checked_public;
    private ImageView img_checked_private;
    private LinearLayout ll_public, ll_private;
    // 是否公开
    private boolean isPublic;
    /**
     * Both flags start false, so neither row counts as chosen until one is tapped.
     */
    private boolean isPrivate;

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.shishi_attention, R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wocanlook;
    }

    @Override
    protected void initView() {
        ex_whocanlook = (ExpandableListView) findViewById(R.id.ex_whocanlook);
        Drawable drawable = getResources().getDrawable(
                R.drawable.expendlist);
        ex_whocanlook.setGroupIndicator(drawable);
        ex_whocanlook.setGroupIndicator(null);
        // The indicator bounds sit 80 to 10 pixels in from the right edge of the display width,
        // e.g. a width of 1080 gives bounds from 1000 to 1070.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ex_whocanlook.setIndicatorBounds(width - 80, width - 10);

        img_checked_public = (ImageView) findViewById(R.id.img_checked_public);
        img_checked_private = (ImageView) findViewById(R.id.img_checked_private);
        ll_public = (LinearLayout) findViewById(R.id.ll_public);
        ll_private = (LinearLayout) findViewById(R.id.ll_private);
        ll_public.setOnClickListener(this);
        ll_private.setOnClickListener(this);
        // isPublic is still false at this point, so the public mark is shown and the private one
        // hidden when the screen opens.
        if (!isPublic) {
            img_checked_public.setVisibility(View.VISIBLE);
            img_checked_private.setVisibility(View.INVISIBLE);
        } else {
            img_checked_public.setVisibility(View.INVISIBLE);
            img_checked_private.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        parents = new ArrayList<String>();
        childrens = new HashMap<String, List<String>>();
        parents.add("部分可见");
        parents.add("不给谁看");
        // Every group gets its own new child list with the same five labels, stored in childrens
        // under the group's title.
        for (int i = 0; i < parents.size(); i++) {
            List<String> child = new ArrayList<String>();
            child.add("我的");
            child.add("关注");
            child.add("参与");
            child.add("历史");
            child.add("全部");
            childrens.put(parents.get(i), child);
        }
        ex_whocanlook.setAdapter(new WhoCanLookAdapter(
                WhoCanLookActivity.this, parents, childrens));
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_public:
                // A repeat tap on the row already chosen does nothing, while the first tap on the
                // public row still runs because isPublic starts false.
                if (!isPublic) {
                    img_checked_public.setVisibility(View.VISIBLE);
                    img_checked_private.setVisibility(View.INVISIBLE);
                    isPublic = true;
                    isPrivate = false;
                }
                break;
            case R.id.ll_private:
                // Same guard for the private row: only a change of choice swaps the marks and the
                // flags.
                if (!isPrivate) {
                    img_checked_public.setVisibility(View.INVISIBLE);
                    img_checked_private.setVisibility(View.VISIBLE);
                    isPublic = false;
                    isPrivate = true;
                }
                break;
        }

    }

}
