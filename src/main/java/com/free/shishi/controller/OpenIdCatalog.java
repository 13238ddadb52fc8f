package com.free.shishi.controller;

/**
 * 三方登陆平台的目录
 */
public class OpenIdCatalog {

    /** 微博 */
    public static final String WEIBO = "weibo";
    /** Github */
    public static final String GITHUB = "github";
    /** QQ */
    public static final String QQ = "qq";
    /** 微信 */
    public static final String WECHAT = "wechat";
}
