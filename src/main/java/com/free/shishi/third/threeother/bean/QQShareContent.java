/*
 * Chainable holder for a QQ share: each setter stores one field and returns this. Only target_url
 * is read back, by QQManager.share for its log line.
 */
package com.free.shishi.third.threeother.bean;

/**
 * QQ 分享内容
 */
public class QQShareContent {
	private int shareType;
	private String title, target_url, image_url, summary;

	public QQShareContent setShareType(int shareType) {
		this.shareType = shareType;
		return this;
	}

	public QQShareContent setTitle(String title) {
		this.title = title;
		return this;
	}

	public QQShareContent setTarget_url(String target_url) {
		this.target_url = target_url;
		return this;
	}

	public QQShareContent setImage_url(String image_url) {
		this.image_url = image_url;
		return this;
	}

	public QQShareContent setSummary(String summary) {
		this.summary = summary;
		return this;
	}

	public String getTarget_url() {
		return target_url;
	}
}
