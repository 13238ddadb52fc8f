/*
 * Chainable holder for a WeChat share whose setters return this. WXManager.share reads web_url
 * back for its log line and scene for its toast.
 */
package com.free.shishi.third.threeother.bean;

/**
 * 微信分享内容, scene: 0 好友, 1 朋友圈
 */
public class WXShareContent {
	public enum share_type {
		WebPage
	}

	/**
	 * Only 1 selects the moments toast in WXManager.share; 0 and any other value give the friend
	 * toast.
	 */
	private int scene;
	private share_type type;
	private String web_url, title, description, image_url;

	public WXShareContent setScene(int scene) {
		this.scene = scene;
		return this;
	}

	public WXShareContent setType(share_type type) {
		this.type = type;
		return this;
	}

	public WXShareContent setWeb_url(String web_url) {
		this.web_url = web_url;
		return this;
	}

	public WXShareContent setTitle(String title) {
		this.title = title;
		return this;
	}

	public WXShareContent setDescription(String description) {
		this.description = description;
		return this;
	}

	public WXShareContent setImage_url(String image_url) {
		this.image_url = image_url;
		return this;
	}

	public int getScene() {
		return scene;
	}

	public String getWeb_url() {
		return web_url;
	}
}
