// Stand-in for the emoji library's FaceFragment (com.tb.emoji, not served by any registry):
// a grid of emoji built in code, the last cell deleting. Clicks go to the activity when it
// implements OnEmojiClickListener.
package com.tb.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class FaceFragment extends Fragment {
    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);

        void onEmojiDelete();
    }

    private static final String DELETE = "⌫";

    private OnEmojiClickListener listener;

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiClickListener) {
            listener = (OnEmojiClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EmojiUtil.EMOJIS.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < EmojiUtil.EMOJIS.size() ? EmojiUtil.EMOJIS.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(parent.getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(24);
                    int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
                    cell.setPadding(0, pad, 0, pad);
                }
                Emoji emoji = (Emoji) getItem(position);
                cell.setText(emoji != null ? emoji.glyph : DELETE);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                Emoji emoji = (Emoji) parent.getItemAtPosition(position);
                if (emoji != null) {
                    listener.onEmojiClick(emoji);
                } else {
                    listener.onEmojiDelete();
                }
            }
        });
        return grid;
    }
}
