/*
 * Loads a contact list from a JSON endpoint and lets the user tick entries. Each new tick
 * downloads that entry's image and inserts it as an ImageSpan into the search box, and map records
 * which span belongs to which list position. Confirm copies the entries at map's keys from mNews
 * into mDatas and sends them to SaveLableActivity. When opened with action FORM_MORE_LABLE, once
 * the list has loaded, entries whose title matches one in the passed grid list are marked checked.
 */
package com.free.shishi.controller.contact.lable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.model.News;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

/*
 * 选择联系人界面
 */
public class SelectContactsActivity extends BaseActivity {

	public static final String SELECT_ITEM = "select_item";

	private TextView mTv_chat;
	private ClearEditText cet_transpond;

	private ListView lv_transpond;
	private RelativeLayout rl_transpond_search, rl_choose;
	private ArrayList<News> moreList;

	private LinearLayout ll_transpond;
	private SelectContactAdapter mAdapter;
	private boolean isSearchFocused;
	private boolean isAddContacts = false;
	public static final String FROM_LABEL = "from_label";
	/**
	 * Maps a position in mNews to the image span inserted for it. Its size gates the confirm
	 * button and the title's enabled state.
	 */
	HashMap<Integer, ImageSpan> map = new HashMap<Integer, ImageSpan>();
	/**
	 * Filled by setSelectData just before sending, then cleared.
	 */
	ArrayList<News> mDatas = new ArrayList<News>();
	/**
	 * Full list from the server, indexed by ListView position.
	 */
	private List<News> mNews = new ArrayList<News>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcontacts);
		showNavRightTv(true, false, R.string.select_contacts,
				R.string.lable_ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastHelper.showToast(activity, "我点击到了确认");
						// Confirm does nothing until at least one image download has finished and
						// put a span in map.
						if (map.size() != 0) {
							Intent intent = new Intent(activity,
									SaveLableActivity.class);
							setSelectData();
							intent.putParcelableArrayListExtra(SELECT_ITEM,
									mDatas);
							startActivity(intent);
							if (mDatas != null) {
								mDatas.clear();
							}
							finish();
						}
					}
				});
		nav_title.setEnabled(false);
		initView();
		initData();
	}

	/**
	 * Appends rather than replaces. Order follows HashMap key iteration, not the order of the
	 * taps.
	 */
	protected void setSelectData() {
		Set<Integer> set = map.keySet();
		Iterator<Integer> it = set.iterator();
		while (it.hasNext()) {
			Integer key = it.next();
			News news = mNews.get(key);
			mDatas.add(news);
		}
	}

	private void initView() {
		ll_transpond = (LinearLayout) findViewById(R.id.ll_transpond);
		rl_choose = (RelativeLayout) findViewById(R.id.rl_choose);
		cet_transpond = (ClearEditText) findViewById(R.id.cet_transpond);
		mTv_chat = (TextView) findViewById(R.id.tv_chat);

		// Makes the parent able to take focus. A tap on it turns off the search box's focusability
		// while the box is focused.
		ll_transpond.setFocusableInTouchMode(true);
		// 拿到焦点了，就让点击外面所有就是这个父布局的线性布局取消焦点
		ll_transpond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSearchFocused) {
					cet_transpond.setFocusable(false);
				}
			}
		});
		rl_transpond_search = (RelativeLayout) findViewById(R.id.rl_transpond_search);
		lv_transpond = (ListView) findViewById(R.id.lv_transpond);
		// 设置编辑框丢失焦点或者获得焦点的事件的处理
		cet_transpond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The search header is hidden while the box has focus and shown again when focus
				// leaves.
				if (hasFocus) {
					isSearchFocused = true;
					rl_transpond_search.setVisibility(View.GONE);
				} else {
					isSearchFocused = false;
					rl_transpond_search.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	private void initData() {
		// The request is asynchronous; the list stays without an adapter until its success
		// callback runs.
		requestHttp();
		rl_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		lv_transpond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				final News news = (News) mNews.get(position);
				// Proceeds when the entry is unchecked or any span exists. Example: an entry
				// pre-checked by moreLable is ignored while map is empty.
				if (!news.isCheck || map.size() != 0) {
					// True only when this position already has a span, so a second tap on a
					// selected entry deselects it.
					if (map.containsValue(map.get(position))) {
						ImageSpan imageSpan2 = map.get(position);
						Spanned s = cet_transpond.getText();
						ImageSpan[] imageSpans = s.getSpans(0, s.length(),
								ImageSpan.class);
						// Finds this entry's span in the box text and deletes the characters it
						// covers, which removes the image.
						for (ImageSpan imagespan : imageSpans) {
							if (imagespan.equals(imageSpan2)) {
								int start = s.getSpanStart(imagespan);
								int end = s.getSpanEnd(imagespan);
								Editable editable = cet_transpond.getText();
								editable.delete(start, end);
							}
						}
						map.remove(position);
					} else {
						// 创建异步请求客户端对象
						AsyncHttpClient client = new AsyncHttpClient();
						// 发出get
						client.get(news.listimage,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int arg0,
											Header[] arg1, byte[] arg2) {
										BitmapFactory bitmapfactory = new BitmapFactory();
										Bitmap bitmapdraw = bitmapfactory
												.decodeByteArray(arg2, 0,
														arg2.length);
										ImageSpan imageSpan = new ImageSpan(
												SelectContactsActivity.this,
												bitmapdraw);
										// The span covers the two characters "[]": start
										// indexOf("[") is 0 and end indexOf("]")+1 is 2.
										String html = "[]";
										SpannableString imgtext = new SpannableString(
												html);
										int end = imgtext.getSpanEnd(imageSpan);
										imgtext.setSpan(imageSpan,
												html.indexOf("["),
												html.indexOf("]") + 1, 0);
										// 获取焦点（光标）所在的位置
										int index = cet_transpond
												.getSelectionStart();
										// 获得编辑框中可编辑的内容
										Editable edit_text = cet_transpond
												.getEditableText();
										// Inserts at the cursor, but appends when there is no
										// cursor (-1) or it sits at the end.
										if (index < 0
												|| index >= edit_text.length()) {
											edit_text.append(imgtext);
										} else {
											edit_text.insert(index, imgtext);
										}
										// map changes only after a download succeeds, so the size
										// check below runs before this entry is counted; this
										// line's callback enables the title afterwards.
										map.put(position, imageSpan);
										nav_title.setEnabled(true);
									}

									@Override
									public void onFailure(int arg0,
											Header[] arg1, byte[] arg2,
											Throwable arg3) {
										// Undoes the toggle made right after the request started,
										// so a failed download leaves the entry unticked.
										news.isCheck = !news.isCheck;
										mAdapter.notifyDataSetChanged();
									}
								});
					}
					// 设置当前条目是否是被选中的
					news.isCheck = !news.isCheck;
					// 判断每次选中条目数量是否为零
					if (map.size() > 0) {
						// A just-started download is not yet in map, so the title can stay
						// disabled here until onSuccess enables it.
						nav_title.setEnabled(true);
					} else {
						nav_title.setEnabled(false);
					}
					// 刷新列表
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Needs mNews loaded, which is why it is called from requestHttp's success callback.
	 */
	private void moreLable() {
		Intent intent = getIntent();
		if (TextUtils.equals(SaveLableActivity.FORM_MORE_LABLE, intent.getAction())) {
			moreList = intent
					.getParcelableArrayListExtra(SaveLableActivity.MORE_LABLE);
			// 去掉集合末尾的添加和移除两个图标条目
			moreList.remove(moreList.size() - 2);
			moreList.remove(moreList.size() - 1);
			for (News allnews : mNews) {
				Logs.e("----------" + mNews);
				for (News i : moreList) {
					// Matches by title, so list entries that share a title are all checked.
					if (i.title.equals(allnews.title)) {
						allnews.isCheck=true;
					}
				}
			}
			// The adapter is normally already set by requestHttp, so this only covers a null
			// adapter.
			if (mAdapter == null) {
				Logs.e("---------");
				mAdapter = new SelectContactAdapter(activity, mNews);
			}
			mAdapter.isOK();
			lv_transpond.setAdapter(mAdapter);
		}
	}

	private void requestHttp() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = com.free.shishi.constants.URL.BASEURL.replaceAll("^(\\w+://[^/]+).*$", "$1") + "/zhbj/photos/photos_1.json";
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] bys) {
				// Decodes the bytes with the platform default charset.
				String result = new String(bys);
				try {
					// A parse error is logged, and the adapter is still set over whatever mNews
					// holds.
					mNews.addAll(JSONUtils.jsonArrayToListBean(News.class, result));
				} catch (JSONException e) {
					Logs.e("失败了" + e.toString());
				}
				mAdapter = new SelectContactAdapter(activity, mNews);
				lv_transpond.setAdapter(mAdapter);
				moreLable();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On failure only a log is written, so the list stays empty and moreLable never
				// runs.
				Logs.e("失败了" + arg3.toString());
			}

		});
	}

}
