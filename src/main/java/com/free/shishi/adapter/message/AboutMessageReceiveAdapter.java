/*
 * Shows exactly one cell per receiver image, because getCount returns the list size; for example,
 * five receivers give five cells.
 */
package com.free.shishi.adapter.message;

import android.content.Context;

import com.free.shishi.model.MessageGroupImg;

import java.util.List;

/**
 * 消息接收人(已读/未读)的头像网格: 同 MessageGroupImgAdapter, 但没有末尾的添加格
 */
public class AboutMessageReceiveAdapter extends MessageGroupImgAdapter {

	public AboutMessageReceiveAdapter(Context context, List<MessageGroupImg> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
