/*
 * Shows notice records as rows of title, content and creation time, putting the have_null string
 * in place of any empty field. Tapping the content of a row whose content is non-empty opens a
 * read-only dialog with the full text. Rows are recycled through a ViewHolder tag, and AutoUtils
 * scaling is applied only when a row is first inflated.
 */
package com.free.shishi.adapter.affiche;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.model.AfficheMol;
import com.free.shishi.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AfficheMolAdapter extends ShishiBaseAdapter<AfficheMol> {
    public AfficheMolAdapter(Context mContext, List<AfficheMol> list) {
        super(mContext, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.include_icon_textview, null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
            vh.tv_text_content = (TextView) convertView.findViewById(R.id.tv_title_content);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Read on each bind and used for every empty title, content or date.
        final String have_null = mContext.getResources().getString(R.string.have_null);
        AfficheMol am = list.get(position);
        // isStrongEmpty decides the fallback, and the minimum width of 180 is applied only when
        // real text is shown.
        if (StringUtils.isStrongEmpty(am.getTzTitle())) {
            vh.tv_title.setText(have_null);
        } else {
            vh.tv_title.setMinWidth(180);
            vh.tv_title.setText(am.getTzTitle());
        }
        if (StringUtils.isStrongEmpty(am.getTzContent())) {
            vh.tv_text_content.setText(have_null);
            // The listener is cleared so a recycled row does not open the dialog for the item it
            // showed before.
            vh.tv_text_content.setOnClickListener(null);
        } else {
            vh.tv_text_content.setMinWidth(180);
            vh.tv_text_content.setText(am.getTzContent());
            // Captures the final position and shows that entry of the adapter's list when tapped.
            vh.tv_text_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogInputText(position, list);
                }
            });
        }
        // Visibility is set on every bind so a recycled row always shows the date line.
        vh.tv_create_date.setVisibility(View.VISIBLE);
        if (StringUtils.isStrongEmpty(am.getTzDate())) {
            vh.tv_create_date.setText(have_null);
        } else {
            // The raw date passes through setMinuteBefore before StringUtils.friendly_time formats
            // it for display.
            String sDate = setMinuteBefore(am.getTzDate());
            vh.tv_create_date.setText(StringUtils.friendly_time(sDate));
        }
        return convertView;
    }

    /**
     * Creates the dialog before its view is attached; the EditText is disabled and not focusable,
     * so the text can be read but not edited, and OK only dismisses. setView with zero spacing
     * removes the dialog's default padding around the custom layout.
     */
    private void showDialogInputText(int position, List<AfficheMol> list) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(mContext, R.layout.item_edit_date_more, null);
        final EditText et = (EditText) view.findViewById(R.id.et);
        et.setText(list.get(position).getTzContent());
        et.setFocusableInTouchMode(false);
        et.setEnabled(false);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

    }

    /**
     * Holds the row's views so later binds skip findViewById.
     */
    class ViewHolder {
        public TextView tv_title;
        public TextView tv_create_date;
        TextView tv_ableaName;
        public TextView tv_text_content;
    }
}
