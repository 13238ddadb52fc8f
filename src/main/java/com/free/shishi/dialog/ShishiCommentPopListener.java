/*
 * Callback that receives the widgets of a comment popup (input field, face and send icons, length
 * label and the PopupWindow itself) so the implementer can set up their behavior.
 */
package com.free.shishi.dialog;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

public interface ShishiCommentPopListener {
    void handleMessage(EditText etConMsg, ImageView ivFace, ImageView ivSend, TextView tvInputLength, PopupWindow popupWindow);

}
