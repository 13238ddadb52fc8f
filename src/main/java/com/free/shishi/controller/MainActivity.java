package com.free.shishi.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.FragmentAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.ContactFragment;
import com.free.shishi.controller.contact.add.ContanctsCreateGroupActivity;
import com.free.shishi.controller.contact.manage.managedepartment.CreateCompanyActivity;
import com.free.shishi.controller.contact.search.ContactsSearchActivity;
import com.free.shishi.controller.find.FindFragment;
import com.free.shishi.controller.message.AddFriendActivity;
import com.free.shishi.controller.message.CompanyMessageFragment;
import com.free.shishi.controller.message.MessageFragment;
import com.free.shishi.controller.message.MessageSearchActivity;
import com.free.shishi.controller.message.QRcodeActvity;
import com.free.shishi.controller.mine.MineFragment;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.ShiShiFragment;
import com.free.shishi.controller.shishi.ShiShiMenuTitleActivity;
import com.free.shishi.controller.shishi.ShishiAgoCommentActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.search.ShiShiSearchActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.Entity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.interfaces.CallBack;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.kogitune.activitytransition.ActivityTransitionLauncher;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout rl_message;
	private RelativeLayout rl_contacts;
	private RelativeLayout rl_shishi;
	private RelativeLayout rl_find;
	private RelativeLayout rl_mine;
	private TextView tv_contacts, tv_find, tv_mine,tv_message;
	private TextView tv_all_count;
	private TextView tv_enterprise_message;
	private TextView tv_shishi;
	private TextView tv_person_message;
	private ImageView iv_message, iv_contacts, iv_shishi, iv_find, iv_mine;
	public ArrayList<Fragment> fragments;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private int currentIndex = 0;
	public TextView selectTextView;
	public ImageView selectImageView;
	public static MainActivity mainActivity;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				showCount();
			}
		};
	};
	protected static final int EXPANDABLE_SELECT = 21;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Logs.e("--走了MainActivity---");
		mainActivity = this;
		currentIndex =getIntent().getIntExtra("currentIndex", 0);
		fragmentManager = getSupportFragmentManager();
		initView();
		initViewPager();
	}

	public void initView() {
		rl_message = ((RelativeLayout) findViewById(R.id.rl_message));
		rl_contacts = ((RelativeLayout) findViewById(R.id.rl_contacts));
		rl_shishi = ((RelativeLayout) findViewById(R.id.rl_shishi));
		rl_find = ((RelativeLayout) findViewById(R.id.rl_find));
		rl_mine = ((RelativeLayout) findViewById(R.id.rl_mine));
		viewPager = ((ViewPager) findViewById(R.id.main_content));
		tv_message = ((TextView) findViewById(R.id.tv_message));
		tv_contacts = ((TextView) findViewById(R.id.tv_contacts));
		tv_shishi = ((TextView) findViewById(R.id.tv_shishi));
		tv_find = ((TextView) findViewById(R.id.tv_find));
		tv_mine = ((TextView) findViewById(R.id.tv_mine));
		iv_message = ((ImageView) findViewById(R.id.iv_message));
		iv_contacts = ((ImageView) findViewById(R.id.iv_contacts));
		iv_shishi = ((ImageView) findViewById(R.id.iv_shishi));
		iv_find = ((ImageView) findViewById(R.id.iv_find));
		iv_mine = ((ImageView) findViewById(R.id.iv_mine));
		rl_message.setOnClickListener(this);
		rl_contacts.setOnClickListener(this);
		rl_shishi.setOnClickListener(this);
		rl_find.setOnClickListener(this);
		rl_mine.setOnClickListener(this);
		selectTextView = tv_message;
		selectImageView = iv_message;
		selectTextView.setSelected(true);
		selectImageView.setSelected(true);
		viewPager.setCurrentItem(currentIndex,false);
		showMessageTitle(true);
		tv_all_count=(TextView) findViewById(R.id.tv_all_count);
		tv_enterprise_message = (TextView) findViewById(R.id.tv_enterprise_message);
		tv_person_message = (TextView) findViewById(R.id.tv_person_message);
		// 显示消息总条目
		showCount();
		
	}
	private void showMessageTitle(final boolean isPersonSelect) {
		showNavMainMessage(isPersonSelect,new CallBack() {
			@Override
			public void callBack(boolean isSuccess) {
				selectFragment(R.id.tv_person);
			}
		}, new CallBack() {
			@Override
			public void callBack(boolean isSuccess) {
				selectFragment(R.id.tv_enterprise);
			}
		}, R.drawable.search, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, MessageSearchActivity.class);
				intent.putExtra("isPersonalMsg", isPersonSelect);
				ActivityUtils.switchTo(activity, intent);
			}
		}, R.drawable.message_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showAddFriendDialog(activity, new DialogListener() {
					@Override
					public void handleMessage() {
						ActivityUtils.switchTo(activity, ContanctsCreateGroupActivity.class);
					}
				}, new DialogListener() {
							@Override
							public void handleMessage() {
								ActivityUtils.switchTo(activity,
										AddFriendActivity.class);
							}
						}, new DialogListener() {
							@Override
							public void handleMessage() {
								ActivityUtils.switchToForResult(activity,
										QRcodeActvity.class,1000);
							}
						});
			}
		});
	}

	private void showContactsTitle() {
		nav_title.setEnabled(false);
		showNavMainContacts(R.string.contact_company, R.drawable.search,new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.switchTo(activity, ContactsSearchActivity.class);
			}
		}, R.drawable.message_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showContactDialog(activity, new DialogListener() {
					@Override
					public void handleMessage() {
						ActivityUtils.switchTo(activity, AddFriendActivity.class);
					}
				}, new DialogListener() {
					@Override
					public void handleMessage() {
						//添加群聊
						ActivityUtils.switchTo(activity, ContanctsCreateGroupActivity.class);
						
					}
				}, new DialogListener() {
					@Override
					public void handleMessage() {
						ActivityUtils.switchTo(activity, CreateCompanyActivity.class);
					}
				},new DialogListener() {
							@Override
							public void handleMessage() {
								ActivityUtils.switchToForResult(activity,
										QRcodeActvity.class,1000);
							}
						});
			}
		});
	}

	private void showShiShiTitle() {
		nav_title.setEnabled(true);
		nav_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShiShiApplication.getApplication().addTempObjActivity(MainActivity.this);
				iv_isopen.setImageResource(R.drawable.shishititle_up);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isWodeshi", false);
				ActivityUtils.switchToForResult(activity, ShiShiMenuTitleActivity.class, bundle, EXPANDABLE_SELECT);
			}
		});
		showNavShishiIndex(R.string.main_shishi_dynamic, R.drawable.search,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MainActivity.this,ShiShiSearchActivity.class);
						intent.putExtra("search_type", 0);
						ActivityUtils.switchTo(activity, intent);
					}
				}, R.drawable.list, new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtils.switchTo(activity,
								ShishiAgoCommentActivity.class);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtils.switchTo(activity, MyShiShiActivity.class);
					}
				});
	}

	private void showFind() {
		// 设置title效果
		showNav(false, R.string.main_find);
	}

	private void showMine() {
		// 设置title效果
		showNav(false, R.string.main_mine);
	}

	public void initViewPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new MessageFragment(handler));
		fragments.add(new ContactFragment());
		fragments.add(new ShiShiFragment());
		fragments.add(new FindFragment());
		fragments.add(new MineFragment());
		fragments.add(new CompanyMessageFragment(handler));
		viewPager.setAdapter(new FragmentAdapter(fragmentManager, fragments));
		viewPager.setCurrentItem(currentIndex);// 跳转到相应的页面
	}
	@Override
	public void onClick(View v) {
		selectTextView.setSelected(false);
		selectImageView.setSelected(false);
		selectFragment(v.getId());
	}
	public void selectFragment(int vId){
		switch (vId) {
		case R.id.rl_message:
		case R.id.tv_person:
			Logs.e("tv_person");
			iv_isopen.setVisibility(View.GONE);
			iv_isopen.setAlpha(0f);
			currentIndex = 0;
			selectTextView = tv_message;
			selectImageView = iv_message;
			tv_message.setSelected(true);
			iv_message.setSelected(true);
			showMessageTitle(true);
			break;
		case R.id.rl_contacts:
			Logs.e("rl_contacts");
			iv_isopen.setVisibility(View.GONE);
			iv_isopen.setAlpha(0f);
			currentIndex = 1;
			selectTextView = tv_contacts;
			selectImageView = iv_contacts;
			tv_contacts.setSelected(true);
			iv_contacts.setSelected(true);
			showContactsTitle();
			break;
		case R.id.rl_shishi:
			Logs.e("rl_shishi");
			iv_isopen.setVisibility(View.VISIBLE);
			iv_isopen.setAlpha(1f);
			currentIndex = 2;
			selectTextView = tv_shishi;
			selectImageView = iv_shishi;
			tv_shishi.setSelected(true);
			iv_shishi.setSelected(true);
			showShiShiTitle();
			break;
		case R.id.rl_find:
			Logs.e("rl_find");
			currentIndex = 3;
			iv_isopen.setVisibility(View.GONE);
			iv_isopen.setAlpha(0f);
			selectTextView = tv_find;
			selectImageView = iv_find;
			tv_find.setSelected(true);
			iv_find.setSelected(true);
			nav_title.setEnabled(false);
			showFind();
			break;
		case R.id.rl_mine:
			Logs.e("rl_mine");
			iv_isopen.setVisibility(View.GONE);
			iv_isopen.setAlpha(0f);
			currentIndex = 4;
			selectTextView = tv_mine;
			selectImageView = iv_mine;
			tv_mine.setSelected(true);
			iv_mine.setSelected(true);
			nav_title.setEnabled(false);
			showMine();
			break;
		case R.id.tv_enterprise:
			Logs.e("tv_enterprise");
			iv_isopen.setVisibility(View.GONE);
			iv_isopen.setAlpha(0f);
			currentIndex = 5;
			selectTextView = tv_message;
			selectImageView = iv_message;
			tv_message.setSelected(true);
			iv_message.setSelected(true);
			showMessageTitle(false);
			break;

		default:
			break;
		}
		viewPager.setCurrentItem(currentIndex,false);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShiShiFragment shishiFragment = (ShiShiFragment) fragments.get(2);
				if(requestCode == 268 ){
					
					Logs.e("走了 图片--------------");
					shishiFragment.isRefresh = false;
				}
				if (resultCode == RESULT_OK) {
					switch (requestCode) {
					case EXPANDABLE_SELECT:
						String json = data.getStringExtra("json");
						String preUrl = data.getStringExtra("preUrl");
						int mSelectType = data.getIntExtra("selectType", -1);
						int mThingsType = data.getIntExtra("thingsType", -1);
						Logs.e("json:"+json);
						shishiFragment.setexpandableData(json,preUrl, viewPager, mSelectType, mThingsType);
						break;
					case 0x3e8:
						if (resultCode == RESULT_OK) {// 二维码扫描结果
							Bundle bundle = data.getExtras();
							ToastHelper.shortShow(activity, bundle.getString("result"));
						}
						break;
					default:
						break;
					}
				
				shishiFragment.onActivityResult(requestCode, resultCode, data);
				}
	}

	/**
	 * 查询消息总条目
	 */
	public void showCount() {
		TMessageDao.queryMaxMsgCount(new DBCallBack<List<Entity>>() {
			@Override
			public void onResult(List<Entity> object) {
				if(object!=null&&object.size()!=0){
					if(!"0".equals(object.get(0).getKey())&&object.get(0).getKey()!=null){
						tv_all_count.setVisibility(View.VISIBLE);
						if(Integer.parseInt(object.get(0).getKey())>99){
							tv_all_count.setText("99+");
						}else{
							tv_all_count.setText(object.get(0).getKey());						
						
						}
					}else{
						tv_all_count.setVisibility(View.GONE);
					}
				}else{
					tv_all_count.setVisibility(View.GONE);
					
				}
			}
		});
		TMessageDao.queryMsgCompany(new DBCallBack<List<Entity>>() {
			@Override
			public void onResult(List<Entity> object) {
				if(object!=null&&object.size()!=0){
					if(!"0".equals(object.get(0).getKey())&&object.get(0).getKey()!=null){
						tv_enterprise_message.setVisibility(View.VISIBLE);
					}else{
						tv_enterprise_message.setVisibility(View.GONE);
					}
				}else{
					tv_enterprise_message.setVisibility(View.GONE);
					
				}
			}
		});
		TMessageDao.queryMsgPerson(new DBCallBack<List<Entity>>() {
			@Override
			public void onResult(List<Entity> object) {
				if(object!=null&&object.size()!=0){
					if(!"0".equals(object.get(0).getKey())&&object.get(0).getKey()!=null){
						tv_person_message.setVisibility(View.VISIBLE);
					}else{
						tv_person_message.setVisibility(View.GONE);
					}
				}else{
					tv_person_message.setVisibility(View.GONE);
					
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		showCount();
	}
	@Override
	protected void onDestroy() {
		UIHelper.removeFoot(activity);
		super.onDestroy();
	}
	public void imageClick(View v,ArrayList<String> imgsList) {
		Intent intent = new Intent(activity, PreviewPictureActivity.class);
		intent.putStringArrayListExtra("imgsList", imgsList);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		case R.id.iv_1_1:
			Logs.e("我点了第一个图片");
			intent.putExtra("CurrentImg", imgsList.get(0));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_1_2:
			Logs.e("我点了第2个图片");
			intent.putExtra("CurrentImg", imgsList.get(1));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_1_3:
			Logs.e("我点了第3个图片");
			intent.putExtra("CurrentImg", imgsList.get(2));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_1:
			Logs.e("我点了第4个图片");
			intent.putExtra("CurrentImg", imgsList.get(3));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_2:
			Logs.e("我点了第iv_2_2个图片");
			if(imgsList.size()==4){
				intent.putExtra("CurrentImg", imgsList.get(2));
			}else{
				intent.putExtra("CurrentImg", imgsList.get(4));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_3:
			Logs.e("我点了第iv_2_3个图片");
			if(imgsList.size()==5){
				intent.putExtra("CurrentImg", imgsList.get(2));
			}else{
				intent.putExtra("CurrentImg", imgsList.get(5));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_1:
			Logs.e("我点了第iv_3_1个图片");
			intent.putExtra("CurrentImg", imgsList.get(6));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_2:
			Logs.e("我点了第iv_3_2个图片");
			if(imgsList.size()==7){
				intent.putExtra("CurrentImg", imgsList.get(1));
			}else{
				intent.putExtra("CurrentImg", imgsList.get(7));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_3:
			Logs.e("我点了第iv_3_2个图片");
			if(imgsList.size()==7||imgsList.size()==8){
				intent.putExtra("CurrentImg", imgsList.get(2));
			}else{
				intent.putExtra("CurrentImg", imgsList.get(8));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		default:
			break;
		}
	}
	public void startActivityComment(Bundle b) {
		Intent intent = new Intent(activity, WodeshiItemDetailActivity.class);
		intent.putExtras(b);
		startActivityForResult(intent, 20);
	}
}
