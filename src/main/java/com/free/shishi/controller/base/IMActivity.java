/*
 * Base chat screen that builds the message list and the input footer, then turns typed text,
 * held-down voice recordings, picked or captured photos, chosen files and map locations into
 * TChatMessage objects. Text goes to invokeSendMessage and everything file-based goes to
 * invokeSendFile, both supplied by subclasses. Voice mode is driven by the activity's own
 * onTouchEvent: a press on the record button starts RecorderManager, a repeating handler task
 * polls amplitude for the level image, and release either sends, discards as too short, or deletes
 * the file. The keyboard, the attachment menu and the emoji panel are switched so that each toggle
 * hides the others. onCreate must set the layout and fetch system services before initView wires
 * views and listeners.
 */
package com.free.shishi.controller.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.Constants.ContentType;
import com.free.shishi.controller.LocationActivity;
import com.free.shishi.controller.message.ListLocalFilesActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.BitmapUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.RecorderManager;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.CustomListView;
import com.free.shishi.view.VerticalImageButton;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;
import com.tb.emoji.FaceFragment.OnEmojiClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Subclasses must implement sending, stopping playback and releasing resources; this class owns
 * all input-footer state and the request-code handling.
 */
public abstract class IMActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener, OnEmojiClickListener

{
	/**
	 * Pull-to-refresh and load-more are switched off in initContentView, so the list only displays
	 * messages.
	 */
	protected CustomListView mListView;
	/**
	 * Multi-select action bar and its four buttons, shown in place of the input footer by
	 * setMoreIsShow.
	 */
	private View ll_more, iv_zhuanfa, iv_shouchang, iv_delete, iv_cancel;
	protected View layout_input;

	// 消息输入框相关
	protected LinearLayout layout_menu_line1;
	/**
	 * These buttons live in the inflated pager page view, not in the activity layout, so they are
	 * looked up on view1 in initFooterMenu.
	 */
	protected VerticalImageButton btn_pick_photo, btn_take_photo,
			btn_select_location, btn_business_card, btn_chat_attachment,
			btn_chat_mycollection;

	private ImageButton btn_chatting_menu;
	protected ImageButton ib_emoji;
	protected Button btn_chatting_send;
	private TextView btn_voice_record;
	private View chatting_text_panel;
	protected View chatting_reply_menu, fl_expression;
	public EditText et_chatting_content;
	private LinearLayout chatting_menu_dots;
	protected ImageView[] mDotImages;
	/**
	 * Static, so the camera target survives this instance; it is set before the camera launches
	 * and read back in onActivityResult for REQUEST_TAKE_PHOTO.
	 */
	protected static Uri mPhotoUri;
	/**
	 * Sets how many dot images are read from chatting_menu_dots and bounds the indices accepted by
	 * setCurrentView and setCurrentDot.
	 */
	private static int CHATTING_MENU_PAGE = 2;
	protected ImageButton btn_chatting_mode;// 切换语音文字的
	/**
	 * True while the footer is in voice mode; onTouchEvent records only then, and the emoji and
	 * menu toggles reset it to false.
	 */
	private boolean mEnableChatVoice = false;

	/**
	 * Request codes for startActivityForResult; onActivityResult acts on REQUEST_SELECT_PICTURE,
	 * REQUEST_TAKE_PHOTO, REQUEST_SELECT_FILE and LOCATION_REQUEST, and other codes fall through
	 * to default.
	 */
	protected static final int REQUEST_SELECT_PICTURE = 100;
	protected static final int REQUEST_TAKE_PHOTO = 101;
	protected static final int REQUEST_QUESTIONNAIRE = 102;
	protected static final int REQUEST_QUICK_REPLY = 103;
	protected static final int REQUEST_FOLLOWUP_PLAN = 104;
	protected static final int REQUEST_SELECT_FILE = 105;
	protected static final int REQUEST_SEND_CARD = 106;

	private Vibrator mVibrator;
	private RecorderManager mRecorderManager;
	private LayoutInflater mLayoutInflater;
	/**
	 * Start time of the latest recording in milliseconds; it serves as the 1.3 s debounce, the 2 s
	 * minimum-length check and the audio file name.
	 */
	private long mStartTime;
	private String mFileName;
	/**
	 * isRecording blocks a second start on ACTION_DOWN; isShort stops the pending 150 ms callback
	 * from showing the recording hint while the too-short hint is up.
	 */
	private boolean isRecording = false;
	private boolean isShort = false;

	private View voice_rcd_hint_rcding, voice_rcd_hint_loading,
			voice_rcd_hint_tooshort, voice_rcd_hint_cancel_area,
			voice_rcd_hint_anim_area;
	private ImageView voice_rcd_hint_anim;
	/**
	 * Posts the delayed hint changes and the repeating amplitude task; stop removes that task from
	 * it.
	 */
	Handler mHander = new Handler();

	/**
	 * Index of the dot currently shown as disabled, which marks the selected menu page.
	 */
	private int mCurrentMenuIndex;
	public InputMethodManager mInputManager;
	protected ViewPager mViewPager;
	public static final int LOCATION_REQUEST = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved Uri is restored only when the static is empty, so a value still held by the
		// process takes precedence over the saved bundle.
		if (mPhotoUri == null && savedInstanceState != null) {
			mPhotoUri = savedInstanceState.getParcelable("photo_uri");
		}
		// The layout must be set before initView, because every findViewById there depends on it.
		setContentView(R.layout.activity_im);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mRecorderManager = RecorderManager.getRecorderManager();
		mLayoutInflater = LayoutInflater.from(activity);
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	/**
	 * Order matters: setListener attaches handlers to views that initContentView and
	 * initFooterMenu have just assigned, and would hit null fields if run first.
	 */
	protected void initView() {
		initContentView();
		initFooterMenu();
		setListener();
	}

	void initContentView() {
		mListView = (CustomListView) findViewById(R.id.listview);
		ll_more =findViewById(R.id.ll_more);
		iv_zhuanfa = findViewById(R.id.iv_zhuanfa);
		iv_shouchang= findViewById(R.id.iv_shouchang);
		iv_delete =  findViewById(R.id.iv_delete);
		iv_cancel =  findViewById(R.id.iv_cancel);
		
		mListView.setDivider(null);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		
		layout_input = findViewById(R.id.layout_chatting_footer);
		btn_voice_record = (TextView) findViewById(R.id.btn_voice_record);
		chatting_text_panel = findViewById(R.id.chatting_text_panel);

		et_chatting_content = (EditText) findViewById(R.id.et_chatting_content);
		chatting_reply_menu = findViewById(R.id.chatting_reply_menu);
		btn_chatting_menu = (ImageButton) findViewById(R.id.btn_chatting_menu);
		btn_chatting_send = (Button) findViewById(R.id.btn_chatting_send);
		voice_rcd_hint_rcding = findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_anim_area = findViewById(R.id.voice_rcd_hint_anim_area);
		voice_rcd_hint_cancel_area = findViewById(R.id.voice_rcd_hint_cancel_area);
		voice_rcd_hint_loading = findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_tooshort = findViewById(R.id.voice_rcd_hint_tooshort);
		voice_rcd_hint_anim = (ImageView) findViewById(R.id.voice_rcd_hint_anim);
		btn_chatting_mode = (ImageButton) findViewById(R.id.btn_chatting_mode);
		fl_expression = findViewById(R.id.fl_expression);
		ib_emoji = (ImageButton) findViewById(R.id.ib_emoji);
		// The emoji picker fragment is placed inside fl_expression, so showing or hiding that
		// container shows or hides the picker.
		FaceFragment faceFragment = FaceFragment.Instance();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_expression, faceFragment).commit();
	}
	

	/**
	 * 初始化聊天消息菜单
	 */
	void initFooterMenu() {
		// The pager gets a single inflated page; its buttons are fetched from that page view
		// afterwards.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		View view1 = mLayoutInflater.inflate(
				R.layout.im_chatting_footer_item1, mViewPager, false);
		ArrayList<View> mPagerList = new ArrayList<View>();
		mPagerList.add(view1);
		PagerAdapter pagerAdapter = new MenuPagerAdapter(mPagerList);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		layout_menu_line1 = (LinearLayout) view1
				.findViewById(R.id.layout_line1);
		btn_pick_photo = (VerticalImageButton) view1
				.findViewById(R.id.btn_select_picture);
		btn_chat_attachment = (VerticalImageButton) view1
				.findViewById(R.id.btn_chat_attachment);
		btn_select_location = (VerticalImageButton) view1
				.findViewById(R.id.btn_select_location);
		btn_take_photo = (VerticalImageButton) view1
				.findViewById(R.id.btn_take_photo);
		btn_business_card = (VerticalImageButton) view1
				.findViewById(R.id.btn_business_card);
		btn_chat_mycollection = (VerticalImageButton) view1
				.findViewById(R.id.btn_chat_mycollection);

		chatting_menu_dots = (LinearLayout) findViewById(R.id.chatting_menu_dots);
		mDotImages = new ImageView[CHATTING_MENU_PAGE];
		// Each dot keeps its index as a tag so onClick can recover it; an enabled dot means not
		// selected.
		for (int i = 0; i < CHATTING_MENU_PAGE; i++) {
			mDotImages[i] = (ImageView) chatting_menu_dots.getChildAt(i);
			mDotImages[i].setEnabled(true);
			mDotImages[i].setOnClickListener(this);
			mDotImages[i].setTag(i);
		}
		// Clears any image set on the dots.
		for (int i = 0; i < mDotImages.length; i++) {
			mDotImages[i].setImageBitmap(null);
		}

		// Page 0 starts as current, so its dot is disabled to mark it.
		mCurrentMenuIndex = 0;
		mDotImages[mCurrentMenuIndex].setEnabled(false);
	}

	/**
	 * 初始化控件事件监听器
	 */
	protected void setListener() {

		// Keeps the send button and the menu button in sync with whether the box holds text.
		et_chatting_content.addTextChangedListener(new ContentTextListener());

		// Tapping the text box hides the emoji panel so it does not compete with the keyboard.
		et_chatting_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fl_expression.setVisibility(View.GONE);
			}
		});

		et_chatting_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onChattingContentFocusChange(v, hasFocus);
			}
		});

		// Returning false leaves the touch unconsumed by this listener; recording is handled in
		// the activity's onTouchEvent, which receives touches that no view consumes.
		btn_voice_record.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Touching the list hides the keyboard, the attachment menu and the emoji panel, and
		// returns false so the list still scrolls.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mInputManager.hideSoftInputFromWindow(
						et_chatting_content.getWindowToken(), 0);
				chatting_reply_menu.setVisibility(View.GONE);
				fl_expression.setVisibility(View.GONE);
				return false;
			}
		});

		btn_chatting_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChattingMenuClick();
			}
		});

		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.switchToPickPhoto(activity,REQUEST_SELECT_PICTURE);
			}
		});

		btn_select_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IMActivity.this,LocationActivity.class);
				startActivityForResult(intent, LOCATION_REQUEST);
			}
		});

		btn_chat_attachment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ActivityUtils.switchToForResult(activity,ListLocalFilesActivity.class,REQUEST_SELECT_FILE);
			}
		});

		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target file is created and kept in the static mPhotoUri before the camera
				// starts, because the result handler reads the image from that path.
				mPhotoUri = Uri.fromFile(new File(FileUtils.createFile(activity, 1)));
				ActivityUtils.switchToCapturePhoto(activity, mPhotoUri,REQUEST_TAKE_PHOTO);
			}
		});

		btn_chatting_mode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeChattingMode();
			}
		});

		btn_chatting_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the box's current text as a text message with IsSend "0", then clears the
				// box; clearing fires the text watcher, which brings back the menu button.
				String content = et_chatting_content.getText().toString();
				TChatMessage msg = new TChatMessage();
				msg.setContent(content);
				msg.setContentType(ContentType.text);
				msg.setIsSend("0");
				invokeSendMessage(msg);

				et_chatting_content.setText(null);
				mInputManager.hideSoftInputFromWindow(
						et_chatting_content.getWindowToken(), 0);

			}
		});

		ib_emoji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEmojiMode();
			}
		});
	}

	/**
	 * Hides the keyboard and attachment menu, clears the voice flag, then flips the emoji panel
	 * between visible and gone.
	 */
	void changeEmojiMode() {
		mInputManager.hideSoftInputFromWindow(
				et_chatting_content.getWindowToken(), 0);
		chatting_reply_menu.setVisibility(View.GONE);
		mEnableChatVoice = false;
		if (fl_expression.getVisibility() == View.VISIBLE) {
			fl_expression.setVisibility(View.GONE);
		} else {
			fl_expression.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches between voice and text input. From text mode, the record button shows, the text
	 * panel, menu and emoji panel hide, and the box loses focus. From voice mode, the text panel
	 * returns and the box takes focus, which brings up the keyboard through
	 * onChattingContentFocusChange.
	 */
	void changeChattingMode() {
		if (mEnableChatVoice) {
			btn_voice_record.setVisibility(View.GONE);
			chatting_text_panel.setVisibility(View.VISIBLE);
			btn_chatting_mode
					.setImageResource(R.drawable.chatting_setmode_voice_btn);
			et_chatting_content.requestFocus();
		} else {
			btn_voice_record.setVisibility(View.VISIBLE);
			btn_chatting_menu.setVisibility(View.VISIBLE);
			chatting_text_panel.setVisibility(View.GONE);
			chatting_reply_menu.setVisibility(View.GONE);
			fl_expression.setVisibility(View.GONE);
			btn_chatting_mode
					.setImageResource(R.drawable.chatting_setmode_keyboard_btn);
			et_chatting_content.clearFocus();
		}
		// The flag flips only after the UI changes, so the branch above always acts on the mode
		// being left.
		mEnableChatVoice = !mEnableChatVoice;
	}

	/**
	 * Toggles the attachment menu. Opening it drops focus from the box, which hides the keyboard,
	 * and restores the text panel in case voice mode was showing. Closing it returns focus to the
	 * box.
	 */
	void onChattingMenuClick() {
		mEnableChatVoice = false;
		fl_expression.setVisibility(View.GONE);
		if (chatting_reply_menu.getVisibility() == View.VISIBLE) {
			chatting_reply_menu.setVisibility(View.GONE);
			et_chatting_content.requestFocus();
		} else {
			et_chatting_content.clearFocus();
			chatting_reply_menu.setVisibility(View.VISIBLE);
			btn_chatting_send.setVisibility(View.GONE);
			btn_voice_record.setVisibility(View.GONE);
			chatting_text_panel.setVisibility(View.VISIBLE);
			btn_chatting_mode
					.setImageResource(R.drawable.chatting_setmode_voice_btn);
		}
	}

	/**
	 * Gaining focus chooses menu or send button by content, closes both panels and shows the
	 * keyboard; losing focus hides the cursor and the keyboard.
	 */
	void onChattingContentFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			String content = et_chatting_content.getText().toString();
			if (StringUtils.isEmpty(content)) {
				btn_chatting_menu.setVisibility(View.VISIBLE);
				btn_chatting_send.setVisibility(View.GONE);
			} else {
				btn_chatting_menu.setVisibility(View.GONE);
				btn_chatting_send.setVisibility(View.VISIBLE);
			}
			chatting_reply_menu.setVisibility(View.GONE);
			fl_expression.setVisibility(View.GONE);

			et_chatting_content.setCursorVisible(true);
			mInputManager.showSoftInput(et_chatting_content, 0);

			Editable editable = et_chatting_content.getText();
			// Puts the caret after the last character; for "hello", length 5 gives selection 5.
			Selection.setSelection(editable, editable.length());
		} else {
			et_chatting_content.setCursorVisible(false);
			mInputManager.hideSoftInputFromWindow(
					et_chatting_content.getWindowToken(), 0);
		}
	}

	/**
	 * Page callbacks do nothing, so the dots change only when a dot is clicked.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Time the missing-permission toast was last shown. Whole seconds come from integer division,
	 * so elapsed 5999 ms gives 5 and no toast, while 6000 ms gives 6 and shows it.
	 */
	Long time = System.currentTimeMillis();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are interpreted as recording gestures only in voice mode; otherwise they go
		// straight to the superclass.
		if (mEnableChatVoice) {
			
			// Asks PackageManager whether the RECORD_AUDIO permission is granted to the given
			// package name; without it no recording starts.
			boolean permission2 = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.RECORD_AUDIO",
					"com.free.shishi"));
			
			if (!permission2) {
				long time3 = (System.currentTimeMillis()-time)/1000;
				if (time3>5) {
					ToastHelper.shortShow(activity, "您为开启录音权限，请到设置中打开");
					time = System.currentTimeMillis();
				}
				return super.onTouchEvent(event);
			}
			
			// The button's window rectangle is compared with the event coordinates using strict
			// inequalities, so a point exactly on an edge counts as outside.
			int[] location = new int[2];
			btn_voice_record.getLocationInWindow(location);

			int btn_voice_record_x = location[0];
			int btn_voice_record_y = location[1];

			int action = event.getAction();
			float motionX = event.getX();
			float motionY = event.getY();

			// A recording starts only on ACTION_DOWN inside the button while no recording is
			// active.
			if (action == MotionEvent.ACTION_DOWN
					&& !isRecording) {
				if (motionX > btn_voice_record_x
						&& motionX < btn_voice_record_x
								+ btn_voice_record.getWidth()
						&& motionY > btn_voice_record_y
						&& motionY < btn_voice_record_y
								+ btn_voice_record.getHeight()) {

					stopPlay();

					// 判断开始录音的时间
					if (System.currentTimeMillis() - mStartTime < 1300)// 当截取的时间小于1.3秒,则表示间隔时间太短。
						return false;
					// mStartTime is updated only after the debounce passes; a previous start at
					// 10000 ms and a new press at 11000 ms gives 1000 < 1300, so the press is
					// ignored.
					mStartTime = System.currentTimeMillis();
					// The file is named after the start time; mStartTime 12345 gives the audio
					// directory followed by "12345.amr".
					mFileName = FileUtils.getAudioDir(activity) + mStartTime+ ".amr";
					// If the recorder fails to start, isRecording stays false and the UI is left
					// unchanged.
					try {
						IMActivity.this.start(mFileName);
					} catch (Exception e) {
						e.printStackTrace();
						ToastHelper.shortShow(activity, "录音失败!");
						return false;
					}
					isRecording = true;
					mVibrator.vibrate(50);
					btn_voice_record
							.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
					btn_voice_record
							.setText(R.string.chatfooter_releasetofinish);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);

					// After 150 ms the loading hint becomes the recording hint, unless a too-short
					// hint has taken over in the meantime.
					mHander.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isShort) {
								voice_rcd_hint_loading
										.setVisibility(View.GONE);
								voice_rcd_hint_rcding
										.setVisibility(View.VISIBLE);
							}
						}
					}, 150);
				}
			} else if (isRecording) {
				// While the finger moves, leaving the button shows the cancel hint and returning
				// shows the level animation.
				if (action == MotionEvent.ACTION_MOVE) {
					if (motionX > btn_voice_record_x
							&& motionX < btn_voice_record_x
									+ btn_voice_record.getWidth()
							&& motionY > btn_voice_record_y
							&& motionY < btn_voice_record_y
									+ btn_voice_record.getHeight()) {
						voice_rcd_hint_cancel_area.setVisibility(View.GONE);
						voice_rcd_hint_anim_area.setVisibility(View.VISIBLE);
					} else {
						voice_rcd_hint_anim_area.setVisibility(View.GONE);
						voice_rcd_hint_cancel_area.setVisibility(View.VISIBLE);
					}
				} else if (action == MotionEvent.ACTION_UP) {
					// On release the recorder and the amplitude polling stop first, then the
					// button returns to its idle look and text.
					stop();
					isRecording = false;
					btn_voice_record
							.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
					btn_voice_record
							.setText(R.string.chatfooter_presstorcd);

					long endTime = System.currentTimeMillis();
					long timeInterval = endTime - mStartTime;

					// isSend stays true only when the finger is released inside the button; a
					// release outside deletes the file below.
					boolean isSend = true;
					if (motionX > btn_voice_record_x
							&& motionX < btn_voice_record_x
									+ btn_voice_record.getWidth()
							&& motionY > btn_voice_record_y
							&& motionY < btn_voice_record_y
									+ btn_voice_record.getHeight()) {
						// A press at 0 ms released at 1500 ms is under 2000 ms: the file is
						// deleted, the too-short hint shows for 500 ms, and the method returns
						// without calling super.
						if (isSend && timeInterval < 2000) {
							isShort = true;
							IMActivity.this.delete(mFileName);
							voice_rcd_hint_loading.setVisibility(View.GONE);
							voice_rcd_hint_rcding.setVisibility(View.GONE);
							voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
							mHander.postDelayed(new Runnable() {
								@Override
								public void run() {
									voice_rcd_hint_tooshort
											.setVisibility(View.GONE);
									isShort = false;
								}
							}, 500);
							return false;
						}
					} else {
						isSend = false;
					}
					// Resets the hints for the next recording whether the clip is sent or
					// discarded.
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_cancel_area.setVisibility(View.GONE);
					voice_rcd_hint_anim_area.setVisibility(View.VISIBLE);
					
					// A kept recording is sent as a voice message whose content is the file path.
					if (isSend) {
						TChatMessage msg = new TChatMessage();
						msg.setContentType(ContentType.voice);
						msg.setContent(mFileName);
						msg.setIsSend("0");
						invokeSendFile(msg);
					} else {
						delete(mFileName);
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Removes the file at fileName only if it exists.
	 */
	private void delete(String fileName) {
		File f = new File(fileName);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * The amplitude is truncated to an int and mapped 0 to 6 onto amp1 to amp7; for example 3.8
	 * becomes 3 and shows amp4, and any value outside 0 to 6 shows amp1.
	 */
	private void updateRcdDisplay(double signalEMA) {
		switch ((int) signalEMA) {
		case 0:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp1);
			break;
		case 1:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp2);
			break;
		case 2:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp3);
			break;
		case 3:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp4);
			break;
		case 4:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp5);
			break;
		case 5:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp6);
			break;
		case 6:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp7);
			break;
		default:
			voice_rcd_hint_anim.setImageResource(R.drawable.amp1);
			break;
		}
	}

	/**
	 * The polling task is removed before the recorder stops so no further level updates run, and
	 * the level image is reset to amp1.
	 */
	private void stop() {
		mHander.removeCallbacks(mDisplayRcdTask);
		mRecorderManager.stop();
		voice_rcd_hint_anim.setImageResource(R.drawable.amp1);
	}

	/**
	 * Receives the full file path built in onTouchEvent; the first amplitude poll runs 300 ms
	 * after the recorder starts.
	 */
	private void start(String saveDir) throws Exception {
		mRecorderManager.start(saveDir);
		mHander.postDelayed(mDisplayRcdTask, 300);
	}

	/**
	 * Reads the recorder's amplitude, updates the level image and reposts itself every 300 ms
	 * until stop removes it.
	 */
	private final Runnable mDisplayRcdTask = new Runnable() {
		@Override
		public void run() {
			double signalEMA = mRecorderManager.getAmplitude();
			updateRcdDisplay(signalEMA);
			mHander.postDelayed(mDisplayRcdTask, 300);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-null photo Uri is saved; onCreate reads it back under the same key.
		if (mPhotoUri != null) {
			outState.putParcelable("photo_uri", mPhotoUri);
		}
	}

	@Override
	protected void onDestroy() {
		// An active recording is stopped before teardown so the recorder and the polling task are
		// not left running.
		if (isRecording) {
			stop();
			isRecording = false;
		}
		super.onDestroy();
		release();
	}

	/**
	 * invokeSendMessage receives text messages; invokeSendFile receives voice, image, file and
	 * location messages, with the path or summary in content.
	 */
	public abstract void invokeSendMessage(TChatMessage msg);
	public abstract void invokeSendFile(TChatMessage msg);
	/**
	 * stopPlay is called before each recording starts; release is called at the end of onDestroy.
	 */
	public abstract void stopPlay();
	public abstract void release();

	/**
	 * implements View.OnClickListener
	 */
	@Override
	public void onClick(View v) {
		// In this class only the menu dots register this activity as a click listener, and each
		// carries an Integer tag, so the cast takes the page index.
		int index = (Integer) v.getTag();
		setCurrentView(index);
		setCurrentDot(index);
	}

	/**
	 * Out-of-range indices are ignored so the pager is never asked for a page beyond
	 * CHATTING_MENU_PAGE.
	 */
	void setCurrentView(int position) {
		if (position < 0 || position >= CHATTING_MENU_PAGE) {
			return;
		}
		mViewPager.setCurrentItem(position);
	}

	/**
	 * Marks the new dot disabled and re-enables the old one; clicking the current dot changes
	 * nothing.
	 */
	void setCurrentDot(int position) {
		if (position < 0 || position > CHATTING_MENU_PAGE - 1
				|| mCurrentMenuIndex == position) {
			return;
		}
		mDotImages[position].setEnabled(false);
		mDotImages[mCurrentMenuIndex].setEnabled(true);
		mCurrentMenuIndex = position;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_PICTURE:
				if (data != null) {
					// The picked image's path goes to BitmapUtils.compressBitmap and is then sent
					// as the message content.
					Uri uri = FileUtils.getPickPhotoUri(activity, data);
					String fileDir = uri.getPath();
					TChatMessage msg = new TChatMessage();
					BitmapUtils.compressBitmap(fileDir, this);
					msg.setContentType(ContentType.image);
					msg.setContent(fileDir);
					msg.setIsSend("0");
					invokeSendFile(msg);
				}
				break;
			case REQUEST_TAKE_PHOTO:
				// Relies on the static mPhotoUri set before the camera started or restored in
				// onCreate; when it is null, nothing is sent.
				if (mPhotoUri != null) {
					String fileDir = mPhotoUri.getPath();
					BitmapUtils.compressBitmap(fileDir, this);
					TChatMessage msg = new TChatMessage();
					msg.setContentType(ContentType.image);
					msg.setIsSend("0");
					msg.setContent(fileDir);
					invokeSendFile(msg);
				}
				break;
			case REQUEST_SELECT_FILE:
				
				if (data != null) {
					TChatMessage msg = new TChatMessage();
					// The file picker supplies both the content type and the path as string
					// extras.
					msg.setContentType(data.getStringExtra("fileType"));
					msg.setContent(data.getStringExtra("filePath"));
					msg.setIsSend("0");
					invokeSendFile(msg);
				}
				break;
			case LOCATION_REQUEST: 
				if (data != null) {
					TChatMessage msg = new TChatMessage();
					// The location screen returns a file path used as content, plus the address
					// and the longitude and latitude strings stored on the message.
					String filePath = data.getStringExtra("filePath");
					String address = data.getStringExtra("address");
					String mLongitude = data.getStringExtra("mLongitude");
					String mLatitude = data.getStringExtra("mLatitude");
					msg.setLongitude(mLongitude);
					msg.setLatitude(mLatitude);
					msg.setMapSummary(address);
					msg.setContentType(ContentType.location);
					msg.setContent(filePath);
					msg.setIsSend("0");
					invokeSendFile(msg);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Both callbacks recompute the buttons; beforeTextChanged still sees the old text, and
	 * afterTextChanged settles the final state.
	 */
	final class ContentTextListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			setEditTextEnable();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setEditTextEnable();
		}

		private void setEditTextEnable() {
			String content = et_chatting_content.getText().toString();
			if (StringUtils.isEmpty(content)) {
				btn_chatting_menu.setVisibility(View.VISIBLE);
				btn_chatting_send.setVisibility(View.GONE);
			} else {
				btn_chatting_menu.setVisibility(View.GONE);
				btn_chatting_send.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holds pre-built page views. instantiateItem adds the view at index 0 and returns the view
	 * itself, so isViewFromObject can compare by identity.
	 */
	class MenuPagerAdapter extends PagerAdapter {
		private final ArrayList<View> mViews;

		public MenuPagerAdapter(ArrayList<View> views) {
			this.mViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		public ArrayList<View> getListViews() {
			return mViews;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	public void onEmojiDelete() {
		// Deletes from the end of the text, not at the caret. If the text ends with "]",
		// everything from the last "[" is removed as one emoji token, so "hi[ab]" has "[" at 2 and
		// becomes "hi". Otherwise, or when there is no "[", a simulated DEL key press removes one
		// character.
		String text = et_chatting_content.getText().toString();
		if (text.isEmpty()) {
			return;
		}
		if ("]".equals(text.substring(text.length() - 1, text.length()))) {
			int index = text.lastIndexOf("[");
			if (index == -1) {
				int action = KeyEvent.ACTION_DOWN;
				int code = KeyEvent.KEYCODE_DEL;
				KeyEvent event = new KeyEvent(action, code);
				et_chatting_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			} else {
				et_chatting_content.getText().delete(index, text.length());
			}

		} else {
			int action = KeyEvent.ACTION_DOWN;
			int code = KeyEvent.KEYCODE_DEL;
			KeyEvent event = new KeyEvent(action, code);
			et_chatting_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
		}
	}

	@Override
	public void onEmojiClick(Emoji emoji) {
		// Inserts the emoji's rendered text at the caret, or appends it when getSelectionStart
		// returns a negative value; an IOException from rendering is printed and nothing is
		// inserted.
		if (emoji != null) {
			int index = et_chatting_content.getSelectionStart();
			Editable editable = et_chatting_content.getEditableText();
			try {
				if (index < 0) {
					editable.append(EmojiUtil.gethandlerEmojiText(emoji.getContent(), this));
				} else {
					editable.insert(index, EmojiUtil.gethandlerEmojiText(emoji.getContent(),this));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Receives the tapped view, so a caller can tell the four multi-select buttons apart.
	 */
	public interface ClickCallback{
		void callback(View v);
	}

	/**
	 * Showing the bar hides the input footer and routes all four buttons to the same callback.
	 * Hiding it only restores the footer and leaves the earlier listeners attached.
	 */
	public void  setMoreIsShow(boolean isShow,ClickCallback callBack){
		if (isShow==false) {
			layout_input.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
		}else {
			layout_input.setVisibility(View.GONE);
			ll_more.setVisibility(View.VISIBLE);
			iv_shouchang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.callback(v);
				}
			});
			iv_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.callback(v);
				}
			});
			iv_zhuanfa.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.callback(v);
				}
			});
			iv_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.callback(v);
				}
			});
		}
	}
}
