/*
 * Builds the app's AlertDialogs: confirm boxes, a prompt for the old password, and many action
 * menus that hand the chosen entry to a DialogListener. Almost every public method only fixes the
 * labels and the listener order and passes them to showMenu or showConfirm, which show the dialog
 * at once on the given Activity. showMenu drops any slot whose label or listener is null and keeps
 * its two lists aligned, so the row index the dialog reports maps to the listener of that same
 * entry. The getXxxDialog methods differ: they return a Builder that has not been shown, and the
 * caller finishes and shows it.
 */
package com.free.shishi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.model.MyCollectionMol;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.SharedPrefDynamicUtil;
import com.free.shishi.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具类：确认框与操作菜单，选择结果通过 DialogListener 回调。
 */
public class DialogHelper {

    /**
     * CANCEL is also used as the last entry of the chat message menu in showCommonDialog, not only
     * as the negative button.
     */
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    // ---------------------------------------------------------------- 公共实现

    /**
     * 操作菜单：labels[i] 对应 listeners[i]。标签为 null 或监听为 null 的项不显示。
     */
    private static AlertDialog showMenu(Activity activity, String[] labels, DialogListener... listeners) {
        // Only the first min(labels.length, listeners.length) slots are examined. For example,
        // labels {A, null, C} with listeners {x, y, z} give items {A, C} and actions {x, z}, so
        // tapping row 1 runs z.
        List<String> items = new ArrayList<String>();
        // Final so the click handler can read it; it stays index-aligned with items.
        final List<DialogListener> actions = new ArrayList<DialogListener>();
        for (int i = 0; i < labels.length && i < listeners.length; i++) {
            if (labels[i] != null && listeners[i] != null) {
                items.add(labels[i]);
                actions.add(listeners[i]);
            }
        }
        return new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The menu is dismissed before the callback, so it is already closing if
                        // the listener opens another dialog.
                        dialog.dismiss();
                        actions.get(which).handleMessage();
                    }
                })
                .setNegativeButton(CANCEL, null)
                .show();
    }

    /**
     * 确认框：title 为 null 时不显示标题；点击 okText 后回调 listener（可为 null）。
     */
    private static AlertDialog showConfirm(Activity activity, String title, String content, String okText,
                                           final DialogListener listener) {
        // The negative button has a null listener, so 取消 only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.handleMessage();
                        }
                    }
                })
                .setNegativeButton(CANCEL, null);
        if (title != null) {
            builder.setTitle(title);
        }
        // The dialog is returned after show() so that showConfirmDialog can change the dialog that
        // is already shown.
        return builder.show();
    }

    /**
     * Only the exact string "1" counts as followed; null or any other value gives the 关注 label.
     */
    private static String focusLabel(String isFocus) {
        return "1".equals(isFocus) ? "取消关注" : "关注";
    }

    /** 动态的关注状态：优先取关注操作后保存的状态 */
    private static String dynamicFocusLabel(ShiShiMol shiShiMol) {
        // The key is "isFocus" plus the dynamic's uuid, and the model's own isFocus is the
        // fallback when nothing is stored. For example, with dyUuid "d7" whose stored value is "0"
        // and whose model value is "1", the label is 关注.
        String isFocus = SharedPrefDynamicUtil.getString(ShiShiApplication.getApplication(),
                "isFocus" + shiShiMol.getDyUuid(), shiShiMol.getIsFocus());
        return focusLabel(isFocus);
    }

    // ---------------------------------------------------------------- AlertDialog.Builder

    public static AlertDialog.Builder getDialog(Context context) {
        // Returns an empty Builder that has not been shown; the caller adds content and calls
        // show().
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        return getConfirmDialog(context, message, onOkClickListener, null);
    }

    /**
     * A null onCancelClickListener just closes the dialog.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener,
                                                       DialogInterface.OnClickListener onCancelClickListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(OK, onOkClickListener)
                .setNegativeButton(CANCEL, onCancelClickListener);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        // With a null listener, the single 确定 button only closes the dialog.
        return getMessageDialog(context, message, null);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(OK, onClickListener);
    }

    // ---------------------------------------------------------------- 确认框

    public static void showContentDialog(Activity activity, String content, String okText, DialogListener listener) {
        // okText is the only action label, and the dialog has no title.
        showConfirm(activity, null, content, okText, listener);
    }

    /**
     * Same as showContentDialog, but a touch outside does not close it.
     */
    public static void showConfirmDialog(Activity activity, String content, String okText, DialogListener listener) {
        // Acts on the dialog showConfirm has already shown; the back key still cancels it because
        // cancelable is left unchanged.
        showConfirm(activity, null, content, okText, listener).setCanceledOnTouchOutside(false);
    }

    public static void showTitle_(Activity activity, boolean showTitle, String title, String content,
                                  DialogListener listener) {
        // When showTitle is false the title is hidden even if title is non-null.
        showConfirm(activity, showTitle ? title : null, content, OK, listener);
    }

    public static void showClearCache(Activity activity, boolean showTitle, int titleRes, int contentRes,
                                      DialogListener listener) {
        // The ternary does not evaluate getString(titleRes) when showTitle is false, so titleRes
        // may be 0 in that case.
        showConfirm(activity, showTitle ? activity.getString(titleRes) : null, activity.getString(contentRes),
                OK, listener);
    }

    public static void showPopLoginOut(Activity activity, DialogListener listener) {
        showConfirm(activity, null, "确定退出登录？", OK, listener);
    }

    public static void showCollectionDialog(Activity activity, MyCollectionMol myCollectionMol,
                                            DialogListener listener) {
        // The positive button reads 发送 instead of 确定.
        showConfirm(activity, null, "确定发送该收藏？", "发送", listener);
    }

    /**
     * 输入原密码：确定后将输入内容存入 SharedPrefUtil 的 "before_password"，再回调 listener。
     */
    public static void changePassword(final Activity activity, boolean showTitle, int titleRes, int hintRes,
                                      final DialogListener listener) {
        final EditText editText = new EditText(activity);
        editText.setHint(hintRes);
        // The text class combined with the password variation masks the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(editText)
                .setPositiveButton(OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is stored before dismissing and before the callback, so the
                        // listener can read before_password from SharedPrefUtil at once.
                        SharedPrefUtil.putString(activity, "before_password", editText.getText().toString());
                        dialog.dismiss();
                        if (listener != null) {
                            listener.handleMessage();
                        }
                    }
                })
                .setNegativeButton(CANCEL, null);
        // titleRes is resolved only when showTitle is true.
        if (showTitle) {
            builder.setTitle(titleRes);
        }
        // Shown directly; unlike showConfirm, no dialog is returned.
        builder.show();
    }

    // ---------------------------------------------------------------- 菜单

    /**
     * Six (shown, label string id) slots, each with its listener in the same position.
     */
    public static void showLongPressDialog(Activity activity,
                                           boolean show1, int res1, boolean show2, int res2,
                                           boolean show3, int res3, boolean show4, int res4,
                                           boolean show5, int res5, boolean show6, int res6,
                                           DialogListener l1, DialogListener l2, DialogListener l3,
                                           DialogListener l4, DialogListener l5, DialogListener l6) {
        // Three parallel arrays index the six slots, so slot i uses shows[i], res[i] and in[i].
        boolean[] shows = {show1, show2, show3, show4, show5, show6};
        int[] res = {res1, res2, res3, res4, res5, res6};
        DialogListener[] in = {l1, l2, l3, l4, l5, l6};
        List<String> labels = new ArrayList<String>();
        List<DialogListener> listeners = new ArrayList<DialogListener>();
        // Hidden slots are dropped here before showMenu runs. For example, with show2 false the
        // rows are res1, res3 and on, and row 1 runs l3.
        for (int i = 0; i < shows.length; i++) {
            if (shows[i]) {
                labels.add(activity.getString(res[i]));
                // A shown slot without a listener still appears and does nothing.
                listeners.add(in[i] != null ? in[i] : new DialogListener() {
                    @Override
                    public void handleMessage() {
                    }
                });
            }
        }
        // Every listener passed here is non-null, so showMenu keeps every shown label.
        showMenu(activity, labels.toArray(new String[labels.size()]),
                listeners.toArray(new DialogListener[listeners.size()]));
    }

    /**
     * With isRead given: read/unread, top, bottom and delete for a conversation. With isRead null:
     * copy, forward, collect, delete, recall and cancel for a chat message. count limits the
     * number of entries.
     */
    public static void showCommonDialog(Activity activity, Boolean isRead, Boolean isTop, Boolean isBottom,
                                        int count, DialogListener l1, DialogListener l2, DialogListener l3,
                                        DialogListener l4, DialogListener l5, DialogListener l6) {
        // Both menus have six slots so they line up with l1 to l6; the conversation menu's last
        // two slots are null and never shown.
        String[] labels;
        if (isRead != null) {
            // isRead is unboxed here, while a null isTop or isBottom reads as not pinned. For
            // example, isRead true, isTop null and isBottom true give 标为未读, 置顶, 取消置底 and 删除.
            labels = new String[]{isRead ? "标为未读" : "标为已读",
                    Boolean.TRUE.equals(isTop) ? "取消置顶" : "置顶",
                    Boolean.TRUE.equals(isBottom) ? "取消置底" : "置底", "删除", null, null};
        } else {
            labels = new String[]{"复制", "转发", "收藏", "删除", "撤回", CANCEL};
        }
        // Slots from count onward are cleared. For example, count 3 on the message menu leaves 复制,
        // 转发 and 收藏; a count of 6 or more changes nothing, and a count of 0 leaves only the 取消
        // button.
        for (int i = count; i < labels.length; i++) {
            labels[i] = null;
        }
        // A null listener also hides its slot, even when count would keep it.
        showMenu(activity, labels, l1, l2, l3, l4, l5, l6);
    }

    /**
     * focus "1": not yet specially followed.
     */
    public static void showFriendsDialog(Activity activity, String focus, DialogListener focusListener,
                                         DialogListener privacyListener, DialogListener recommendListener,
                                         DialogListener remarkListener, DialogListener deleteListener) {
        // A focus value other than "1", null included, shows 取消特别关注.
        showMenu(activity, new String[]{"1".equals(focus) ? "设为特别关注" : "取消特别关注", "隐私设置",
                        "推荐给朋友", "设置备注", "删除联系人"},
                focusListener, privacyListener, recommendListener, remarkListener, deleteListener);
    }

    /**
     * 好友的更多菜单。attentionType "1": not yet specially followed; blackType "1": not blacklisted.
     */
    public static void employeeDetailsMoreDialog(Activity activity, String attentionType, String blackType,
                                                 DialogListener focusListener, DialogListener remarkListener,
                                                 DialogListener recommendListener, DialogListener privacyListener,
                                                 DialogListener blackListener, DialogListener deleteListener) {
        // The listener order differs from showFriendsDialog, with remark second and privacy
        // fourth, so callers must pass them in this order.
        showMenu(activity, new String[]{"1".equals(attentionType) ? "设为特别关注" : "取消特别关注", "设置备注",
                        "推荐给朋友", "隐私设置", "1".equals(blackType) ? "加入黑名单" : "移出黑名单", "删除联系人"},
                focusListener, remarkListener, recommendListener, privacyListener, blackListener, deleteListener);
    }

    /** 非好友的更多菜单 */
    public static void employeeDetailsMoreDialog(Activity activity, DialogListener addListener,
                                                 DialogListener recommendListener) {
        // The first listener adds the contact, the second recommends it.
        showMenu(activity, new String[]{"添加到通讯录", "推荐给朋友"}, addListener, recommendListener);
    }

    /**
     * 动态的更多菜单：关注、收藏、欢迎围观、转发、打分、质检、删除（isShowDelete 为 true 时）。
     */
    public static void showMoreDialog(ShiShiMol shiShiMol, Activity activity, DialogListener focusListener,
                                      DialogListener collectListener, DialogListener watchListener,
                                      DialogListener forwardListener, DialogListener scoreListener,
                                      DialogListener qualityListener, DialogListener deleteListener,
                                      boolean isShowDelete) {
        // A null focusListener leaves the first label null, so showMenu drops it and
        // SharedPreferences are never read; otherwise the label reflects the stored follow state.
        // 删除 shows only when isShowDelete is true and deleteListener is non-null.
        showMenu(activity, new String[]{focusListener == null ? null : dynamicFocusLabel(shiShiMol), "收藏", "欢迎围观", "转发", "打分", "质检",
                        isShowDelete ? "删除" : null},
                focusListener, collectListener, watchListener, forwardListener, scoreListener,
                qualityListener, deleteListener);
    }

    /** 好友动态的更多菜单，项目同 showMoreDialog */
    public static void showFriendMoreDialog(ShiShiMol shiShiMol, Activity activity, DialogListener focusListener,
                                            DialogListener collectListener, DialogListener watchListener,
                                            DialogListener forwardListener, DialogListener scoreListener,
                                            DialogListener qualityListener, DialogListener deleteListener,
                                            boolean isShowDelete) {
        // Delegates unchanged, so this menu always matches showMoreDialog.
        showMoreDialog(shiShiMol, activity, focusListener, collectListener, watchListener, forwardListener,
                scoreListener, qualityListener, deleteListener, isShowDelete);
    }

    /** 附近的人动态的更多菜单 */
    public static void showFindPersonMoreDialog(ShiShiMol shiShiMol, Activity activity, DialogListener focusListener,
                                                DialogListener collectListener, DialogListener forwardListener,
                                                DialogListener watchListener, DialogListener scoreListener,
                                                DialogListener qualityListener, DialogListener deleteListener) {
        // The order differs from showMoreDialog, with 转发 before 欢迎围观, and 删除 shows whenever
        // deleteListener is non-null.
        showMenu(activity, new String[]{focusListener == null ? null : dynamicFocusLabel(shiShiMol), "收藏", "转发", "欢迎围观", "打分", "质检", "删除"},
                focusListener, collectListener, forwardListener, watchListener, scoreListener,
                qualityListener, deleteListener);
    }

    /** isFocus "1": the item is followed */
    public static void showShiShiCommonMoreDialog(Activity activity, String isFocus, DialogListener watchListener,
                                                  DialogListener focusListener) {
        // Uses the passed isFocus as given, without the stored state that dynamicFocusLabel
        // checks.
        showMenu(activity, new String[]{"欢迎围观", focusLabel(isFocus)}, watchListener, focusListener);
    }

    public static void showShiShiMoreDialog(Activity activity, DialogListener watchListener,
                                            DialogListener shareListener, DialogListener memberListener,
                                            DialogListener archiveListener) {
        // Four rows in a fixed order; a null listener removes its row.
        showMenu(activity, new String[]{"欢迎围观", "分享", "成员管理", "归档"},
                watchListener, shareListener, memberListener, archiveListener);
    }

    public static void showSettingMemberDialog(Activity activity, DialogListener managerListener,
                                               DialogListener authorityListener, DialogListener exportListener) {
        showMenu(activity, new String[]{"设置管理员", "权限设置", "导出成员"},
                managerListener, authorityListener, exportListener);
    }

    public static void showCensusSelectDateDialog(Activity activity, DialogListener dayListener,
                                                  DialogListener weekListener, DialogListener monthListener) {
        // The rows are, in order, a day picker, the current week and the current month.
        showMenu(activity, new String[]{"选择日期", "本周", "本月"}, dayListener, weekListener, monthListener);
    }

    public static void showAddFriendDialog(Activity activity, DialogListener groupListener,
                                           DialogListener addFriendListener, DialogListener scanListener) {
        // Same entries as the first three of showContactDialog except 创建企业, but listed in a
        // different order.
        showMenu(activity, new String[]{"发起群聊", "添加朋友", "扫一扫"}, groupListener, addFriendListener, scanListener);
    }

    public static void showContactDialog(Activity activity, DialogListener addFriendListener,
                                         DialogListener groupListener, DialogListener companyListener,
                                         DialogListener scanListener) {
        showMenu(activity, new String[]{"添加朋友", "发起群聊", "创建企业", "扫一扫"},
                addFriendListener, groupListener, companyListener, scanListener);
    }

    public static void shareDialog(Activity activity, DialogListener wxListener, DialogListener wxCircleListener,
                                   DialogListener qqListener, DialogListener wbListener) {
        // Each listener is tied to one share target, in the order WeChat friend, WeChat moments,
        // QQ, Weibo.
        showMenu(activity, new String[]{"微信好友", "微信朋友圈", "QQ", "新浪微博"},
                wxListener, wxCircleListener, qqListener, wbListener);
    }

    /**
     * Same entries as shareDialog; parent is not needed for the dialog and may be null.
     */
    public static void showMindSharePopupWindow(View parent, Activity activity, DialogListener wxListener,
                                                DialogListener wxCircleListener, DialogListener qqListener,
                                                DialogListener wbListener) {
        // Shows the same AlertDialog menu as shareDialog, on the given activity.
        shareDialog(activity, wxListener, wxCircleListener, qqListener, wbListener);
    }

    /** 二维码页面菜单：分享（null 时不显示）、保存到手机、扫描二维码 */
    public static void mineEerWeiMaMenu(Activity activity, DialogListener shareListener, DialogListener saveListener,
                                        DialogListener scanListener) {
        // With a null shareListener the menu has two rows, and row 0 saves.
        showMenu(activity, new String[]{"分享", "保存到手机", "扫描二维码"}, shareListener, saveListener, scanListener);
    }

    public static void showTakePicturePopupWindow(Activity activity, DialogListener cameraListener,
                                                  DialogListener albumListener) {
        // Any null listener removes its row; with both null, the dialog shows only the 取消 button.
        showMenu(activity, new String[]{"拍照", "从相册选择"}, cameraListener, albumListener);
    }

    public static void showTakePicturePopupWindowSave(Activity activity, DialogListener cameraListener,
                                                      DialogListener albumListener, DialogListener saveListener) {
        // Like showTakePicturePopupWindow, with 保存到手机 added as a third row.
        showMenu(activity, new String[]{"拍照", "从相册选择", "保存到手机"}, cameraListener, albumListener, saveListener);
    }
}
