/*
 * Lets the user name a label for contacts chosen in SelectContactsActivity, shown in a draggable
 * grid. The grid list mDatas holds the chosen contacts followed by two empty News placeholders for
 * the add and remove icons, so the last two positions mean those icons and the saved count
 * subtracts 2. Tapping the remove icon toggles delete mode, in which tapping a contact removes it;
 * tapping the add icon reopens the picker with the current list. Saving sends the count and
 * trimmed name to AllLableActivity, while the back key and left nav icon open a confirm dialog.
 */
package com.free.shishi.controller.contact.lable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.model.News;
import com.free.shishi.third.gridview.CheeseDynamicAdapter;
import com.free.shishi.third.gridview.DynamicGridView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;

import java.util.ArrayList;

public class SaveLableActivity extends BaseActivity {

	/**
	 * MORE_LABLE, QUEST_LABLE_CODE and FORM_MORE_LABLE are the extra key, request code and intent
	 * action used to reopen the picker so it can pre-check contacts already in the grid.
	 */
	protected static final String MORE_LABLE = "more_lable";
	protected static final int QUEST_LABLE_CODE = 100;
	protected static final String FORM_MORE_LABLE = "form_more_lable";
	public static final String SAVELABLEACTIVITY_LABELSIZE = "savelableactivity_labelsize";
	public static final String SAVELABLEACTIVITY_LABELNAME = "savelableactivity_labelname";
	private CheeseDynamicAdapter dynamicAdapter;
	private DynamicGridView gridView;
	// 保存 标签 名字
	private ClearEditText et_label_name;
	private String etContent;
	private ArrayList<News> list = new ArrayList<News>();
	/**
	 * True while delete mode has made the two icon views fully transparent; each tap on the remove
	 * icon flips it.
	 */
	private boolean isHide = false;
	/**
	 * Backing list for the grid: contacts first, then the add placeholder at size-2 and the remove
	 * placeholder at size-1.
	 */
	private ArrayList<News> mDatas = new ArrayList<News>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_lable);
		
		showNavRightTv(true, false, 0, R.string.save_lable,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The name is trimmed, so a name of only spaces counts as empty and the
						// save tap does nothing.
						etContent = et_label_name.getText().toString().trim();
						if (!TextUtils.isEmpty(etContent)) {
							ToastHelper.showToast(activity, "我点击到了保存标签的确认");
							Intent intent = new Intent(activity, AllLableActivity.class);
							// 去掉末尾的添加和移除两个图标条目
							intent.putExtra(SAVELABLEACTIVITY_LABELSIZE, mDatas.size() - 2);
							intent.putExtra(SAVELABLEACTIVITY_LABELNAME, etContent);
							Logs.e("list.size():" + mDatas.size());
							Logs.e("etContent:" + etContent);
							startActivity(intent);
							finish();
						}
					}
				});
		nav_title.setEnabled(false);
		onclickBack();
		initView();
		initData();
	}

	private void onclickBack() {
		nav_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBack();
				// 关闭输入框
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the window token of the tapped nav icon.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
	}

	/**
	 * The first listener only checks the name and warns when it is empty. The second throws away
	 * the grid list, opens AllLableActivity through ActivityUtils and closes this screen.
	 */
	protected void setBack() {
		AlertDialog.Builder builder = DialogHelper.getConfirmDialog(activity,
				"是否保存标签?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (TextUtils.isEmpty(et_label_name.getText()
								.toString())) {
							ToastHelper.showToast(activity, "标签名字不能为空");
							dialog.dismiss();
							return;
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// onDestroy clears and nulls the same list, so both paths check for null
						// first.
						if (mDatas != null) {
							mDatas.clear();
							mDatas=null;
						}
						ActivityUtils.switchTo(activity, AllLableActivity.class);
						finish();
					}
				});
		builder.create().show();
	}

	private void initView() {
		et_label_name = (ClearEditText) findViewById(R.id.et_label_name);
		gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
	}

	private void initData() {
		Intent intent = getIntent();
		// Replaces the field's initial empty list with the contacts passed under SELECT_ITEM.
		list = intent
				.getParcelableArrayListExtra(SelectContactsActivity.SELECT_ITEM);
		mDatas.addAll(list);
		// 在集合中添加添加图标和移除图标
		mDatas.add(new News());
		// Adding the placeholders after the contacts is what pins the icons to the last two
		// positions that the click handler tests.
		mDatas.add(new News());
		dynamicAdapter = new CheeseDynamicAdapter(activity, mDatas);
		gridView.setAdapter(dynamicAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Logs.e("position:" + position);
				// 只剩下添加和移除两个图标
				if (mDatas.size() == 2) {
					// With only the icons left, size-2 is 0, the add icon; a tap on position 1,
					// the remove icon, does nothing.
					if (position == mDatas.size() - 2) {
						ToastHelper.showToast(activity, "跳转到 添加 头像界面");
						Intent intent = new Intent(activity,
								SelectContactsActivity.class);
						intent.setAction(FORM_MORE_LABLE);
						intent.putParcelableArrayListExtra(MORE_LABLE, mDatas);
						startActivityForResult(intent, QUEST_LABLE_CODE);
					}
					// 如果有多个头像
				} else {
					// Uses the last two indexes as ids for getViewForId to fetch the icon views,
					// then shows or hides them.
					if (position == mDatas.size() - 1) {// 单击最后一个图标
						Logs.e("我点击了最后一个" + position);
						// 设置适配器中的标志值,然后设置点击事件，单击一次即可显示图标或者隐藏图片
						dynamicAdapter.isDelete();
						if (isHide) {
							View myview1 = gridView
									.getViewForId(mDatas.size() - 1);
							View myview2 = gridView
									.getViewForId(mDatas.size() - 2);
							myview2.setAlpha(1f);
							myview1.setAlpha(1f);
						} else {
							View myview1 = gridView
									.getViewForId(mDatas.size() - 1);
							View myview2 = gridView
									.getViewForId(mDatas.size() - 2);
							myview2.setAlpha(0f);
							myview1.setAlpha(0f);
						}
						// Example: the first tap sets alpha to 0 and isHide to true; the next tap
						// restores alpha 1 and sets isHide back to false.
						isHide = isHide ? false : true;
						dynamicAdapter.currentDeleteAsFalse();
						dynamicAdapter.notifyDataSetChanged();
					} else if (position == mDatas.size() - 2) {// 点击了倒数第二个图标
						Logs.e("我点击了倒数第二个" + position);
						// In delete mode, the add icon leaves delete mode and restores both icons
						// instead of opening the picker.
						if (isHide) {
							view.setVisibility(View.VISIBLE);// 显示背景图
							View myview1 = gridView
									.getViewForId(mDatas.size() - 1);
							myview1.setAlpha(1f);
							View myview2 = gridView
									.getViewForId(mDatas.size() - 2);
							myview2.setAlpha(1f);
							isHide = false;
							dynamicAdapter.isDelete();
							dynamicAdapter.currentDeleteAsFalse();
							dynamicAdapter.notifyDataSetChanged();
						} else {
							ToastHelper.showToast(activity, "跳转到 添加 头像界面");
							Intent intent = new Intent(activity,
									SelectContactsActivity.class);
							intent.setAction(FORM_MORE_LABLE);
							intent.putParcelableArrayListExtra(MORE_LABLE,
									mDatas);
							// The current list, placeholders included, goes to the picker, which
							// strips the last two entries before matching.
							startActivityForResult(intent, QUEST_LABLE_CODE);
						}
					} else {
						// A contact is removed only when the adapter reports that removal is
						// allowed.
						if (dynamicAdapter.isRemove()) {// 此时可以删除头像
							Logs.e("点击的不是最后一个,可以删除" + String.valueOf(mDatas));
							dynamicAdapter.removeItem(mDatas.get(position));
							dynamicAdapter.currentDeleteAsTrue();

							dynamicAdapter.notifyDataSetChanged();
							// When the last contact is gone only the placeholders remain, so the
							// remove icon is made transparent, the add icon visible, and delete
							// mode is left.
							if (mDatas.size() == 2) {
								View myview1 = gridView
										.getViewForId(mDatas.size() - 1);
								myview1.setAlpha(0f);
								View myview2 = gridView
										.getViewForId(mDatas.size() - 2);
								myview2.setAlpha(1f);
								dynamicAdapter.isDelete();
								dynamicAdapter.currentDeleteAsFalse();
							}
						} else {
							ToastHelper.showToast(activity, "不能删除");
						}
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs; the picker's result is not read here.
		if (resultCode != RESULT_OK) {
			Logs.e("--------ok---");
			return;
		} else {
			Logs.e("--------NO---");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDatas != null) {
			mDatas.clear();
			mDatas=null;
		}
	}

	@Override
	public void onBackPressed() {
		Logs.e("我点击了返回键-------");
		// super.onBackPressed is not called, so the back key only opens the confirm dialog.
		setBack();
	}
}
