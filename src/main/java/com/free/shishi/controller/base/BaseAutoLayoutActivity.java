package com.free.shishi.controller.base;

/**
 * 屏幕适配的基类：导航栏、分享和三方登录都继承自 BaseActivity，
 * 子类自己调用 setContentView 和初始化控件。
 */
public class BaseAutoLayoutActivity extends BaseActivity {
}
