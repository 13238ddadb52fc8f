/*
 * Entry screen for adding contacts. Its rows open the user's own QR code, a QR scanner and a
 * phone-contacts import. Pressing send or Enter in the search field passes the typed text to
 * ContactAddSearcActivity; results are not shown on this screen. The header shows the stored
 * user's thing number, so ShishiConfig.getUser() must be non-null before initView runs.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.search.ContactSearchAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.AddContactsActivity;
import com.free.shishi.controller.contact.add.ContactAddSearcActivity;
import com.free.shishi.controller.contact.add.MyErWeiMa;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;

import java.util.List;

public class AddFriendActivity extends BaseActivity implements OnClickListener, TextView.OnEditorActionListener {
    public static String SEARCH_RESULT = "search_result";
    private RelativeLayout rl_myshishinumber;
    private ClearEditText ce_search;
    private LinearLayout ll_hide;
    private View rl_phone_contacts;
    private ListView lv_listview;
    private ContactSearchAdapter contactSearchAdapter;
    private View lr_content_contanier;
    private List<TFriends> tempFriends;
    private View rl_scan;
    private TextView tv_addfriend_mynumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        showNav(true, R.string.add_friend);
        initView();
    }

    public void initView() {
        rl_myshishinumber = (RelativeLayout) findViewById(R.id.rl_myshishinumber);
        ce_search = (ClearEditText) findViewById(R.id.ce_search);
        rl_phone_contacts = findViewById(R.id.rl_phone_contacts);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        lr_content_contanier = findViewById(R.id.lr_content_contanier);
        rl_phone_contacts.setOnClickListener(this);
        rl_scan = findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(this);

        rl_myshishinumber.setOnClickListener(this);
        ce_search.setOnEditorActionListener(this);

        ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
        tv_addfriend_mynumber = (TextView) findViewById(R.id.tv_addfriend_mynumber);
        // The label is built by prefixing the fixed text to getThingNo() of the stored user.
        tv_addfriend_mynumber.setText("我的事事号:" + ShishiConfig.getUser().getThingNo());
    }


    private void initData() {
        ll_hide.setVisibility(View.GONE);
        if (contactSearchAdapter != null) {
            lv_listview.setAdapter(contactSearchAdapter);
        } else {
            contactSearchAdapter = new ContactSearchAdapter(tempFriends, activity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myshishinumber:
                ActivityUtils.switchTo(activity, MyErWeiMa.class);
                break;
            case R.id.rl_scan:
                ActivityUtils.switchTo(activity, QRcodeActvity.class);
                break;
            case R.id.rl_phone_contacts:
                ActivityUtils.switchTo(activity, AddContactsActivity.class);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Accepts either the IME send action or a hardware Enter key-down; event can be null for
        // IME actions, hence the null check before reading it.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The text is not trimmed, so spaces alone count as a search term.
            if (StringUtils.isEmpty(v.getText().toString())) {
                ToastHelper.shortShow(activity, "请输入手机号/姓名/企业/事事");
            } else {
                Intent intent = new Intent(this, ContactAddSearcActivity.class);
                intent.putExtra("searchContent", v.getText().toString());
                startActivity(intent);
            }
            // Returning true for both the empty and the launching case consumes the action, so the
            // IME skips its default handling; other actions return false and pass through.
            result = true;
        }
        return result;
    }
}
