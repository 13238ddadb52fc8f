/*
 * Chainable holder for a Weibo share whose setters return this; only status has a getter, and
 * WBManager.share logs it.
 */
package com.free.shishi.third.threeother.bean;

/**
 * 微博分享内容
 */
public class WBShareContent {
	private int share_method, share_type;
	private String status;

	public WBShareContent setShare_method(int share_method) {
		this.share_method = share_method;
		return this;
	}

	public WBShareContent setShare_type(int share_type) {
		this.share_type = share_type;
		return this;
	}

	public WBShareContent setStatus(String status) {
		this.status = status;
		return this;
	}

	public String getStatus() {
		return status;
	}
}
