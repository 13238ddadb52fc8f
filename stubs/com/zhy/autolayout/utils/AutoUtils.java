// Stand-in for the screen-fitting library's AutoUtils (com.zhy.autolayout, not served by any
// registry). Sizes in a layout are read as pixels of a design screen whose width is the
// application meta-data "design_width"; autoSize scales a view tree to this screen's width.
// Without that meta-data sizes stay as written.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    private static int designWidth = -1;

    public static void autoSize(View view) {
        float scale = scale(view.getContext());
        if (scale != 1f) {
            scaleTree(view, scale);
        }
    }

    private static float scale(Context context) {
        if (designWidth < 0) {
            designWidth = 0;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    designWidth = info.metaData.getInt("design_width");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (designWidth <= 0) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
    }

    private static int px(int value, float scale) {
        // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
        return value > 0 ? Math.round(value * scale) : value;
    }

    private static void scaleTree(View view, float scale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = px(lp.width, scale);
            lp.height = px(lp.height, scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = px(mlp.leftMargin, scale);
                mlp.topMargin = px(mlp.topMargin, scale);
                mlp.rightMargin = px(mlp.rightMargin, scale);
                mlp.bottomMargin = px(mlp.bottomMargin, scale);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(px(view.getPaddingLeft(), scale), px(view.getPaddingTop(), scale),
                px(view.getPaddingRight(), scale), px(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), scale);
            }
        }
    }
}
