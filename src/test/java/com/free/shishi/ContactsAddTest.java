/*
 * Covers adding friends from the phone's contacts and from scans, and making the user's own QR
 * card. Before each test, FakeContacts is registered under the ContactsContract authority, so the
 * app's contact queries read rows from its static list. Friend requests are checked by reading
 * StubServer's notice table. Activities the app starts for a result are built from the captured
 * intent, and their result is handed back with receiveResult.
 */
package com.free.shishi;

import static com.free.shishi.ContactsTest.contacts;
import static com.free.shishi.ContactsTest.friendOf;
import static com.free.shishi.ContactsTest.texts;
import static com.free.shishi.ContactsTest.uuid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.contact.AddContactsActivity;
import com.free.shishi.controller.contact.add.MyErWeiMa;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.controller.message.AddFriendActivity;
import com.free.shishi.controller.message.QRcodeActvity;
import com.free.shishi.controller.qrcode.QRScanPersonalActivity;
import com.free.shishi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Adding friends from the phone's contacts or a QR code, and the user's own QR card. */
public class ContactsAddTest extends AppTest {

    /** The phone's contacts: name and number rows the test sets. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Each entry is {name, number}. The list is static so a test can fill it after signing in,
         * and phoneBook clears it before every test.
         */
        static final List<String[]> rows = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the app asks for, and each row is filled by
            // position with name, number, 0 and a 1-based id. So the app's projection must have
            // four columns, read in that order.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                // Selection, arguments and sort order are ignored: every query returns all rows in
                // list order.
                c.addRow(new Object[]{rows.get(i)[0], rows.get(i)[1], 0, i + 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneBook() {
        FakeContacts.rows.clear();
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    static boolean requested(String from, String to) {
        // Both lookups run under one lock on StubServer.class. The result is true only if the
        // first notice found for the receiving user names the sender's uuid as outsideUserUuid.
        synchronized (StubServer.class) {
            return StubServer.find("notice", "userUuid", uuid(to)) != null
                    && uuid(from).equals(StubServer.find("notice", "userUuid", uuid(to)).get("outsideUserUuid"));
        }
    }

    @Test
    public void phoneContactIsAskedToBeAFriend() {
        register("13900001812", "secret12");
        MainActivity main = contacts(signIn("13900001811", "secret12"));
        friendOf("13900001811", "13900001813", "Carl");
        FakeContacts.rows.add(new String[]{"Bob", "13900001812"});
        FakeContacts.rows.add(new String[]{"C. phone name", "13900001813"});
        FakeContacts.rows.add(new String[]{"Me", "13900001811"});
        click(main, R.id.rl_phone_contact);
        AddContactsActivity book = open(AddContactsActivity.class);
        ListView list = book.findViewById(R.id.listview);
        // The wait ends once some row shows the was_add label, meaning friend status has been
        // checked for the listed numbers.
        waitFor(() -> texts(list, R.id.tv_is_add).contains(book.getString(R.string.was_add)));
        assertEquals(java.util.Arrays.asList("Bob", "Carl"), texts(list, R.id.tv_name)); // own number dropped, friend named as stored
        // getView(0) builds Bob's row. Clicking its add label starts AddFriendTesting for a
        // result, with Bob's mobile as an extra.
        View bob = list.getAdapter().getView(0, null, list);
        bob.findViewById(R.id.tv_is_add).performClick();
        Intent ask = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals("13900001812", ask.getStringExtra("mobile"));
        AddFriendTesting testing = Robolectric.buildActivity(AddFriendTesting.class, ask).setup().get();
        click(testing, R.id.nav_right_tv);
        waitFor(testing::isFinishing);
        assertEquals("好友申请已发送", toast());
        assertEquals(true, requested("13900001811", "13900001812"));
        // The result is handed back as Android would deliver it, and the label is then read from
        // the same row view that was clicked.
        shadowOf(book).receiveResult(ask, shadowOf(testing).getResultCode(), shadowOf(testing).getResultIntent());
        assertEquals(book.getString(R.string.wait_for_verification), ((TextView) bob.findViewById(R.id.tv_is_add)).getText().toString());
    }

    /** A scan from the main screen hands its text back, and the main screen only shows it; an empty one is refused. */
    @Test
    public void scanResultIsShownOnTheMainScreen() {
        MainActivity main = contacts(signIn("13900001821", "secret12"));
        ContactsMoreTest.menu(main, 3); // 扫一扫
        // The main screen starts the scanner for a result, so the test builds QRcodeActvity from
        // that intent and feeds its result back.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        QRcodeActvity qr = Robolectric.buildActivity(QRcodeActvity.class, scan).setup().get();
        click(qr, R.id.nav_right_tv);
        // An empty entry is refused with a toast, and the screen stays open until text is typed.
        assertEquals("请输入二维码内容", toast());
        type(qr, R.id.et_qrcode, "hello code");
        click(qr, R.id.nav_right_tv);
        assertEquals(true, qr.isFinishing());
        shadowOf(main).receiveResult(scan, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertEquals("hello code", toast());
    }

    /** Nothing in the app starts the personal scan screen; given a scanned user it asks for friendship. */
    @Test
    public void scannedPersonIsAskedToBeAFriend() {
        register("13900001832", "secret12");
        signIn("13900001831", "secret12");
        // The only extra is buildUserUuid, the uuid of the user who was scanned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QRScanPersonalActivity.class).putExtra("buildUserUuid", uuid("13900001832"));
        QRScanPersonalActivity person = launch(QRScanPersonalActivity.class, i);
        Button add = person.findViewById(R.id.btn_send);
        // The button label turns into add_address once the scanned user's friendship state has
        // loaded; clicking earlier could act on the default state.
        waitFor(() -> person.getString(R.string.add_address).equals(add.getText().toString()));
        add.performClick();
        AddFriendTesting testing = open(AddFriendTesting.class);
        click(testing, R.id.nav_right_tv);
        waitFor(testing::isFinishing);
        assertEquals(true, requested("13900001831", "13900001832"));
    }

    @Test
    public void myQrCardIsMadeOnceAndKept() {
        MainActivity main = contacts(signIn("13900001841", "secret12"));
        ContactsMoreTest.menu(main, 0); // 添加朋友
        AddFriendActivity add = open(AddFriendActivity.class);
        click(add, R.id.rl_myshishinumber);
        MyErWeiMa card = open(MyErWeiMa.class);
        // The card asks the server to make the QR image, then stores its path on the cached user;
        // the path must equal the server's record.
        waitFor(() -> ShishiConfig.getUser().getQrpath() != null);
        String qrpath = ShishiConfig.getUser().getQrpath();
        synchronized (StubServer.class) {
            assertEquals(StubServer.find("user", "mobile", "13900001841").get("qrpath"), qrpath);
        }
        assertEquals("暂无", ((TextView) card.findViewById(R.id.tv_mine_userName)).getText().toString());
        click(add, R.id.rl_myshishinumber);
        assertNotNull(open(MyErWeiMa.class));
        // The pause gives a second creation request, if one were sent, time to reach the server
        // before the stored path is compared again.
        settle(500);
        synchronized (StubServer.class) {
            assertEquals(qrpath, StubServer.find("user", "mobile", "13900001841").get("qrpath")); // asked only once
        }
    }
}
