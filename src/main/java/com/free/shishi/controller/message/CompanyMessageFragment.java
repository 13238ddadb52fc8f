/*
 * Shows the enterprise messages stored in the local database in a pull-to-refresh list and lets
 * the user change each one through a long-press menu. On resume and on pull-down it reads the
 * database first and then asks the server to sync, rereading the database when the sync succeeds;
 * a chat broadcast also triggers a reread. Menu actions change the read count, set the top/bottom
 * flag or delete the message, writing through TMessageDao or the server and then updating the
 * shared messages list that the adapter displays. When a Handler was passed in, it receives
 * message code 1 after reloads and read-state changes.
 */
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
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.MessageHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.interfaces.CallBack;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CompanyMessageFragment extends BaseFragment implements XListView.IXListViewListener {

	
	/***消息条目的列表*/
	private CustomListView listview;
	/***消息适配器*/
	private MessageAdapter messageAdapter;
	/***消息列表*/
	private List<TMessage> messages;
	/**
	 * Optional; null when the no-argument constructor is used, so every use checks it first. It is
	 * also handed to the adapter.
	 */
	private Handler handler;
	

	public CompanyMessageFragment() {
		
	}

	public CompanyMessageFragment(Handler handler) {
		super();
		this.handler = handler;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_message, container, false);

		initView(view);
		// The adapter keeps this same list object; later reloads clear and refill it in place
		// rather than replacing it, so the adapter sees the new rows after notifyDataSetChanged.
		messages = new ArrayList<>();
		messageAdapter = new MessageAdapter(activity, messages,handler);
		listview.setAdapter(messageAdapter);
		listview.setEmptyView(view.findViewById(R.id.rl_mesNull));
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				
				// The flags follow the message's current state, so the menu offers the matching
				// mark-read or mark-unread, top and bottom actions.
				if (position < 1 || position > messages.size()) {
					return false;
				}
				// List positions are one higher than indexes in messages, so position 1 is
				// messages[0]; the range check above rejects position 0 and anything past the last
				// message.
				TMessage message = messages.get(position - 1);
				String count = message.getMesCount();
				boolean isRead = count == null || count.length() == 0 || "0".equals(count);
				Long flag = message.getChangeOrderFlag();
				boolean isTop = flag != null && flag > 0;
				boolean isBottom = flag != null && flag < 0;
				showMsgLongPress(activity, isRead, isTop, isBottom, position);
				
				return false;
			}
		});
		
		
		return view;
	}

	

	@Override
	public void onResume() {
		super.onResume();
		// Cached rows appear at once from the database; the network sync then runs and, on
		// success, rereads them.
		selectEnterpriseMessageFromDB();
		getMessageRequest();
	}

	/**
	 * 初始化控件
	 * @param view 需要处理的视图
	 * */
	public void initView(View view) {
		listview = (CustomListView) view.findViewById(R.id.listview);
		messages = new ArrayList<>();
		
		// Only pull-down refresh is active; onLoadMore just stops the indicators.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}
	/*
		 * 同步企业消息信息
		 */
	public void getMessageRequest() {
		MessageHttpRequest.getMessageRequest(null, new CallBack() {
			@Override
			public void callBack(boolean isSuccess) {
				// On success the database reload stops the refresh indicators itself, so only the
				// failure path stops them here.
				if (isSuccess) {
					selectEnterpriseMessageFromDB();
				} else {
                    listview.stopLoadMore();
                    listview.stopRefresh();
                }
			}
		});
	}

	public void selectEnterpriseMessageFromDB() {
		TMessageDao.queryAllEnterpriseMessage(new DBCallBack<List<TMessage>>() {
			@Override
			public void onResult(List<TMessage> t_messages) {
				// Cleared and refilled in place to keep the list object the adapter holds.
				messages.clear();
				messages.addAll(t_messages);
				messageAdapter.notifyDataSetChanged();
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
				listview.stopLoadMore();
				listview.stopRefresh();
			}
		});
	}

	/**
	 * 弹出未读、置顶、等消息操作菜单，并处理相关操作事件
	 * @param activity 当前Activity
	 * @param  isRead 是否是已读消息
	 * @param isTop 是否是置顶消息
	 * @param isBottom 是否是置底消息
	 * @param position 消息的索引
	 * */
	public void showMsgLongPress(Activity activity,final Boolean isRead,final Boolean isTop,final Boolean isBottom,final int position) {
		DialogHelper.showCommonDialog(activity, isRead, isTop, isBottom, 4, new DialogListener() {
			@Override
			public void handleMessage() {
				// The first menu item toggles the read state: a read message (count empty or "0")
				// goes through markReading, which sets its count to "1", and an unread one goes
				// through markReaded, which clears it to "0".
				if(isRead){
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
					markReading(position);
				}else{
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
					markReaded(position);
				}

			}
		}, new DialogListener() {
			@Override
			public void handleMessage() {
				if(isTop){
					changeOrderRequest(0,position,getActivity().getString(R.string.cancel_top));
				}else{
					changeOrderRequest(1,position,getActivity().getString(R.string.topped));
				}
			}
		}, new DialogListener() {
			@Override
			public void handleMessage() {
				if(isBottom){
					changeOrderRequest(0,position,getActivity().getString(R.string.cancel_bottom));
				}else{
					changeOrderRequest(-1,position,getActivity().getString(R.string.buttomd));
				}
			}
		}, new DialogListener() {
			@Override
			public void handleMessage() {
				deleteMessageRequest(position);
			}
		}, null, null);
	}

	@Override
	public void onRefresh() {
		getMessageRequest();
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onLoadMore() {
		// Loading more is disabled in initView, so there is nothing to fetch; this only resets the
		// list's indicators.
		listview.stopLoadMore();
		listview.stopRefresh();
	}


	@Override
	public void initLocalReceiver() {
		localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the chat action reloads; any other action delivered to this receiver is
				// ignored.
				if (intent.getAction().equals("com.free.shishi.chat")) {
					selectEnterpriseMessageFromDB();
				}
			}
		};
		registerChatLoacalReceiver();
	}


	/**
	 * 消息标签操作接口
	 * @param operationFlag 操作标志，0：表示取消标签，1：表示置顶，-1：表示置底
	 */
	public void changeOrderRequest(int  operationFlag,final int position,final String showMsg) {
		// position keeps the list's one-based offset, as in the long-press handler.
		final TMessage message = messages.get(position-1);
		if(operationFlag == 0){
			message.setChangeOrderFlag(0L);
		}else{
			// The sign marks top (positive) or bottom (negative), which is how the long-press
			// handler reads it back, with the current time as magnitude; e.g. topping at 1700 ms
			// stores 1700 and bottoming stores -1700.
			message.setChangeOrderFlag(1==operationFlag ? System.currentTimeMillis(): -System.currentTimeMillis());
		}

		TMessageDao.update(message, new DBCallBack<Object>() {
			@Override
			public void onResult(Object object) {
				ToastHelper.shortShow(activity, showMsg);
				// Reloading from the database replaces the edited object with fresh rows, so the
				// list reflects the stored flag.
				selectEnterpriseMessageFromDB();
				messageAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 删除消息条目
	 * */
	public void deleteMessageRequest(final int position) {
		RequestParams params = new RequestParams();
		// The uuid is captured now because the list may be reloaded before the server replies.
		final String uuid = messages.get(position-1).getUuid();
		params.put("reminderUuid", uuid);
		params.put("operatorUuid", ShishiConfig.getUser().getUuid());

		HttpClient.post(URL.BASEURL + "/message/deleteMessage", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				// A null response is dropped without feedback; only code "0" counts as success.
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						TMessageDao.deleteTheMessage(uuid, new DBCallBack<List<TMessage>>() {

							@Override
							public void onResult(List<TMessage> object) {
								// The row is found again by uuid, not by position, since reloads
								// may have shifted it; only the first match is removed.
								for (int i = 0; i < messages.size(); i++) {
									if (uuid.equals(messages.get(i).getUuid())) {
										messages.remove(i);
										break;
									}
								}
								messageAdapter.notifyDataSetChanged();
							}
						});

					} else {
						ToastHelper.shortShow(activity, R.string.delete_failure);
					}

				}
			}
		});
	}

	public void markReaded(final int position) {
		// The database count is cleared first; the in-memory item is updated only once the DAO
		// reports back.
		TMessageDao.clearMessageCount(messages.get(position - 1), new DBCallBack<TMessage>() {
			@Override
			public void onResult(TMessage object) {
				messages.get(position - 1).setMesCount("0");
				messageAdapter.notifyDataSetChanged();
			}
		});
	}
	public void markReading(final int position) {
		// Setting the in-memory count to "1" makes isRead false on the next long press.
		TMessageDao.AddMessageCount(messages.get(position - 1), new DBCallBack<TMessage>() {
			@Override
			public void onResult(TMessage object) {
				messages.get(position - 1).setMesCount("1");
				messageAdapter.notifyDataSetChanged();
			}
		});
	}
}
