package com.free.shishi.controller.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.MessageAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.MessageHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.interfaces.CallBack;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 * 
 */
public class MessageFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private CustomListView listview;
	private MessageAdapter messageAdapter;

	// 消息列表
	private List<TMessage> messages;

	/**
	 * The owner's handler. It is null when the fragment is built with the no-argument constructor,
	 * so every send is guarded.
	 */
	private Handler handler;

	public MessageFragment() {
		super();
	}

	public MessageFragment(Handler handler) {
		super();
		Logs.e("我是handler" + handler);
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_message, container,
				false);

		initView(rootView);

		// initView already assigned messages. This reassignment must come before the adapter is
		// created, because the adapter and every later clear/addAll share this one list.
		messages = new ArrayList<TMessage>();
		messageAdapter = new MessageAdapter(activity, messages, handler);

		listview.setAdapter(messageAdapter);
		listview.setEmptyView(rootView.findViewById(R.id.rl_mesNull));

		// 信息长按事件
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position is a list-view position, one ahead of the messages index, so position 1
				// is messages.get(0). Every method below that takes a position subtracts one.
				final int selectedPosition = position;

				// Message types "1" and "4" get only a delete option, with no read or ordering
				// actions.
				if (messages.get(position - 1).getMesType()
						.equalsIgnoreCase("1")
						|| messages.get(position - 1).getMesType()
								.equalsIgnoreCase("4")) {

					DialogHelper.showLongPressDialog(activity, true,
							R.string.delete_thismsg, false, 0, false, 0, false,
							0, false, 0, false, 0, new DialogListener() {
								@Override
								public void handleMessage() {
									deleteMessageRequest(selectedPosition);
								}
							}, null, null, null, null, null);

				} else {

					// 长按弹窗
					if (messages.get(position - 1).getChangeOrderFlag() > 0L) {
						// A count of "0" means read, so the dialog offers marking it unread.
						// getMesCount must be a numeric string, or parseLong throws.
						if (Long.parseLong(messages.get(position - 1)
								.getMesCount()) == 0L) {
							showMsgLongPress(activity, true, true, false,
									position);
						} else {
							showMsgLongPress(activity, false, true, false,
									position);
						}
					} else if (messages.get(position - 1).getChangeOrderFlag() < 0L) {
						if (Long.parseLong(messages.get(position - 1)
								.getMesCount()) == 0L) {
							showMsgLongPress(activity, true, false, true,
									position);
						} else {
							showMsgLongPress(activity, false, false, true,
									position);
						}
					} else {
						if (Long.parseLong(messages.get(position - 1)
								.getMesCount()) == 0L) {
							showMsgLongPress(activity, true, false, false,
									position);
						} else {
							showMsgLongPress(activity, false, false, false,
									position);
						}
					}
				}

				return true;
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();

		// 获取数据库中个人消息
		selectPersonMessageFromDB();

		// 获取最新消息
		getMessageRequest(null);

		// 获取群组列表
		ContactHttpRequest.getMyGroupInfoRequest(activity, null);

		// 获取所有的好友
		ContactHttpRequest.getAllFriendsRequest(activity, null);
	}

	/**
	 * 初始化view
	 */
	public void initView(View view) {

		listview = (CustomListView) view.findViewById(R.id.listview);

		messages = new ArrayList<TMessage>();

		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);

		listview.setXListViewListener(this);
	}

	/**
	 * 更新消息
	 */
	public void getMessageRequest(BaseActivity activity) {

		MessageHttpRequest.getMessageRequest(activity, new CallBack() {

			@Override
			public void callBack(boolean isSuccess) {

				if (isSuccess) {

					selectPersonMessageFromDB();

				} else {

					listview.stopLoadMore();
					listview.stopRefresh();

					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
				}

			};
		});
	}

	/**
	 * 获取个人消息
	 * */
	public void selectPersonMessageFromDB() {

		TMessageDao.queryAllPersonMessage(new DBCallBack<List<TMessage>>() {

			@Override
			public void onResult(List<TMessage> t_messages) {

				// The list is refilled in place instead of being replaced, since the adapter keeps
				// a reference to this same list.
				messages.clear();
				messages.addAll(t_messages);
				messageAdapter.notifyDataSetChanged();

				if (handler != null) {
					handler.sendEmptyMessage(1);
				}

				// Both pull indicators stop once local data is loaded. The failure branch of
				// getMessageRequest stops them itself, because no reload follows it.
				listview.stopLoadMore();
				listview.stopRefresh();
			}
		});
	}

	/**
	 * 信息长按提示弹窗
	 */
	public void showMsgLongPress(Activity activity, final Boolean isRead,
			final Boolean isTop, final Boolean isBottom, final int position) {

		DialogHelper.showCommonDialog(activity, isRead, isTop, isBottom, 4,
				new DialogListener() {
					@Override
					public void handleMessage() {// 标记为已读或未读

						if (isRead) {
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}

							markReading(position);

						} else {
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}

							markReaded(position);

						}

					}
				}, new DialogListener() {
					@Override
					public void handleMessage() {// 置顶或取消置顶

						if (isTop) {
							cancelTopOrDown(position, getActivity().getString(
									R.string.cancel_top));
						} else {
							changeOrderRequest(1, position,
									getActivity().getString(R.string.topped));
						}

					}
				}, new DialogListener() {
					@Override
					public void handleMessage() {// 置底或取消置底

						if (isBottom) {
							cancelTopOrDown(position, getActivity().getString(
									R.string.cancel_bottom));
						} else {
							changeOrderRequest(-1, position,
									getActivity().getString(R.string.buttomd));
						}

					}
				}, new DialogListener() {
					@Override
					public void handleMessage() {// 删除

						deleteMessageRequest(position);
					}
				}, null, null);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {

		getMessageRequest(activity);

		if (handler != null) {

			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {

		// Loading more is disabled in initView. This only resets the indicators if it is ever
		// triggered.
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	@Override
	public void initLocalReceiver() {

		localReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Only the chat broadcast triggers a reload from the database.
				if (intent.getAction().equals("com.free.shishi.chat")) {

					selectPersonMessageFromDB();
				}
			}
		};

		registerChatLoacalReceiver();
	}

	/**
	 * 置顶 置底
	 */
	public void changeOrderRequest(final int operationFlag,
			final int position, final String showMsg) {

		final TMessage message = messages.get(position - 1);

		if (operationFlag == 0) {
			message.setChangeOrderFlag(0L);
		} else {

			// Flag 1 stores +now and any other nonzero flag stores -now, so the magnitude records
			// when the item was pinned. Topping at 1000 ms gives 1000, and bottoming gives -1000.
			message.setChangeOrderFlag(1 != operationFlag ? -System
					.currentTimeMillis() : System.currentTimeMillis());
		}

		TMessageDao.topOrDown(message, new DBCallBack<Object>() {

			@Override
			public void onResult(Object object) {

				// After the change the list is reloaded from the database rather than relying on
				// the in-memory edit.
				selectPersonMessageFromDB();
				messageAdapter.notifyDataSetChanged();

				ToastHelper.shortShow(activity, showMsg);
			}
		});
	}

	/**
	 * 取消置顶、置底
	 */
	public void cancelTopOrDown(final int position, final String showMsg) {

		final TMessage message = messages.get(position - 1);

		TMessageDao.cancleTopOrDown(message, new DBCallBack<TMessage>() {

			@Override
			public void onResult(TMessage object) {

				selectPersonMessageFromDB();
				messageAdapter.notifyDataSetChanged();

				ToastHelper.shortShow(activity, showMsg);
			}
		});
	}

	/**
	 * 删除消息
	 */
	public void deleteMessageRequest(final int position) {

		RequestParams params = new RequestParams();

		final String uuid = messages.get(position - 1).getUuid();
		params.put("reminderUuid", uuid);
		params.put("operatorUuid", ShishiConfig.getUser().getUuid());

		HttpClient.post(URL.BASEURL + "/message/deleteMessage", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {

						// A null response does nothing, with no toast. Only code "0" removes the
						// local row, and any other code shows a failure toast.
						if (obj != null) {
							if ("0".equals(obj.getCode())) {

								TMessageDao.deleteTheMessage(uuid,
										new DBCallBack<List<TMessage>>() {
											@Override
											public void onResult(
													List<TMessage> object) {
												// Removed by uuid, after both the server and the database
												// calls have returned: the list may be reloaded meanwhile.
												for (int i = 0; i < messages.size(); i++) {
													if (uuid.equals(messages.get(i).getUuid())) {
														messages.remove(i);
														break;
													}
												}
												messageAdapter
														.notifyDataSetChanged();
											}
										});

							} else {
								ToastHelper.shortShow(activity,
										R.string.delete_failure);
							}
						}
					}
				});
	}

	/**
	 * 标记为已读
	 */
	public void markReaded(final int position) {

		TMessageDao.clearMessageCount(messages.get(position - 1),
				new DBCallBack<TMessage>() {

					@Override
					public void onResult(TMessage object) {

						// The database change is mirrored in memory instead of reloading. "0" is
						// what the long-press dialog reads as read.
						messages.get(position - 1).setMesCount("0");
						messageAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 标记为未读
	 */
	public void markReading(final int position) {

		TMessageDao.AddMessageCount(messages.get(position - 1),
				new DBCallBack<TMessage>() {

					@Override
					public void onResult(TMessage object) {

						messages.get(position - 1).setMesCount("1");
						messageAdapter.notifyDataSetChanged();
					}
				});
	}
}
