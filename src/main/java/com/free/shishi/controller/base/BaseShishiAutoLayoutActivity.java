package com.free.shishi.controller.base;

/**
 * 事事模块页面的基类：与 BaseCompanyActivity 相同，onCreate 里依次 setContentView(getLayoutResId())、
 * initView、initData、settingTitle、initListener；网络请求统一走 BaseNetApi。
 */
public abstract class BaseShishiAutoLayoutActivity extends BaseCompanyActivity {
}
