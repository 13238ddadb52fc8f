/*
 * Shows the dynamic-permission settings screen: it sets the navigation title and layout for the
 * base company activity, and binds no views, data or listeners of its own.
 */
package com.free.shishi.controller.contact.manage;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseCompanyActivity;

/**
 * @Description: 设置动态权限页面
 */
public class SettingPersonPermissionActivity extends BaseCompanyActivity {

  @Override
  protected void settingTitle() {
    showNav(true, R.string.set_dynamic_limits);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_setting_person_permission;
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {
  
  }

  @Override
  protected void initListener() {

  }
}
