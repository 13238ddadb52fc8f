/*
 * Base fragment that keeps its host typed as BaseActivity and owns an optional broadcast receiver
 * tied to the fragment's lifetime.
 */
package com.free.shishi.controller.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：activity 为宿主 BaseActivity。子类可重写 initLocalReceiver，
 * 赋值 localReceiver 后调用 registerChatLoacalReceiver 监听聊天广播，销毁时注销。
 */
public class BaseFragment extends Fragment {
	protected BaseActivity activity;
	public BroadcastReceiver localReceiver;

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		// The cast throws ClassCastException if the host is not a BaseActivity.
		activity = (BaseActivity) a;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so activity is already set when a subclass registers its receiver
		// here.
		initLocalReceiver();
	}

	public void initLocalReceiver() {
	}

	public void registerChatLoacalReceiver() {
		IntentFilter it = new IntentFilter();
		it.addAction("com.free.shishi.chat");
		activity.registerReceiver(localReceiver, it);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (localReceiver != null) {
			// The receiver was registered on the activity, so it is unregistered there; nulling it
			// ensures it is never unregistered twice.
			activity.unregisterReceiver(localReceiver);
			localReceiver = null;
		}
	}
}
