/*
 * Drives chat and group screens under Robolectric and checks StubServer's tables, using helpers
 * inherited from AppTest or statically imported from MessagesTest. Screens that return results are
 * handled by hand. The test launches each one from the intent its caller started, then feeds that
 * screen's result code and intent back to the caller through back. The media tests put real files
 * on disk: a PNG in the cache directory, a PDF at the external storage root, and an AMR header at
 * the recorder's path. They also simulate a GPS fix and touches on the record button. The static
 * helpers find, role, indexOf, pickRow, rowText and ok read member records and row texts and
 * confirm dialogs for the tests.
 */
package com.free.shishi;

import static com.free.shishi.MessagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.free.shishi.controller.LocationActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.ListLocalFilesActivity;
import com.free.shishi.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Messages, continued: media in chat, chat files, group management, announcements, reminders. */
public class MessagesMoreTest extends AppTest {

    static ChatMessageActivity chatWith(String phone) {
        // In this file, conversationType "1" goes with a user's uuid, while the group test uses
        // "3" with a group's uuid. The peer's phone stands in as the displayed name.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class).putExtra("toUserUuid", uuid(phone))
                .putExtra("toUserName", phone).putExtra("conversationType", "1").putExtra("companyUuid", "");
        return launch(ChatMessageActivity.class, i);
    }

    /** Hands the result of the screen the chat started back to the chat, as the system does. */
    static void back(Activity chat, Intent started, Activity done) {
        // Robolectric's receiveResult matches the started intent to its request code and calls the
        // chat's onActivityResult with the finished screen's code and data.
        shadowOf(chat).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    static File write(File f, byte[] data) throws Exception {
        // The result of mkdirs is ignored. An existing file is overwritten, and the file is
        // returned so that calls can be nested.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Sends a picture chosen from the album and a file chosen on the local files screen. */
    static void sendPictureAndFile(ChatMessageActivity chat) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40x30 bitmap written as PNG. PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chatMenu(chat);
        click(chat, R.id.btn_select_picture);
        // The album pick is the next intent the chat started, and it must be a pick action.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as the album would, with RESULT_OK and the PNG's file URI.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The local-files screen lists external storage only when it reports itself mounted, so
        // the state is set before the PDF is written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(Environment.getExternalStorageDirectory(), "report.pdf"), "quarter figures".getBytes());
        chatMenu(chat);
        click(chat, R.id.btn_chat_attachment);
        Intent files = started(ListLocalFilesActivity.class);
        ListLocalFilesActivity local = launch(ListLocalFilesActivity.class, files);
        ListView list = (ListView) local.findViewById(R.id.listview);
        // Choosing the file finishes the screen with its result. back then hands that result to
        // the chat, which sends the file.
        pickRow(list, "report.pdf");
        assertTrue(local.isFinishing());
        back(chat, files, local);
    }

    @Test
    public void chatSendsEmojiPictureFileLocationAndVoice() throws Exception {
        register("13908100002", PW);
        signIn("13908100001", PW);
        // Makes the two users friends before the sender logs in and opens the chat.
        friends("13908100002", "13908100001");
        login("13908100001");
        RuntimeEnvironment.setQualifiers("+h1200dp"); // room on screen for the record button below the base bar
        ChatMessageActivity chat = chatWith("13908100002");
        // emoji: the face panel's first emoji goes into the text, which is sent
        click(chat, R.id.ib_emoji);
        GridView faces = (GridView) chat.getSupportFragmentManager().findFragmentById(R.id.fl_expression).getView();
        // Position 0 selects the panel's first emoji.
        faces.performItemClick(null, 0, 0);
        click(chat, R.id.btn_chatting_send);
        // One message makes two chat records. The count therefore moves 2, 6, 8, 10 across text,
        // picture plus file, location and voice.
        waitFor(() -> StubServer.table("chat").size() == 2);
        assertEquals("[微笑]", StubServer.table("chat").get(0).get("content"));
        sendPictureAndFile(chat);
        waitFor(() -> StubServer.table("chat").size() == 6);
        // location: the device's fix, confirmed on the location screen
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.5);
        l.setLongitude(114.3);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
        // the location task lives for the process; here it must use this test's location service
        ReflectionHelpers.setStaticField(com.free.shishi.controller.shishi.wodeshi.location.LocationTask.class, "mLocationTask", null);
        chatMenu(chat);
        click(chat, R.id.btn_select_location);
        Intent where = started(LocationActivity.class);
        LocationActivity loc = launch(LocationActivity.class, where);
        // The address changes from its placeholder once the simulated fix has been used.
        waitFor(() -> !"正在定位...".equals(((android.widget.TextView) loc.findViewById(R.id.address_text)).getText().toString()));
        click(loc, R.id.nav_right_tv);
        back(chat, where, loc);
        waitFor(() -> StubServer.table("chat").size() == 8);
        // voice: hold the record button for over two seconds, the microphone writing the file
        click(chat, R.id.btn_chatting_mode);
        settle(200);
        View rec = chat.findViewById(R.id.btn_voice_record);
        int[] at = new int[2];
        rec.getLocationInWindow(at);
        // The centre of the record button in window coordinates, so dispatched touches land on it.
        float x = at[0] + rec.getWidth() / 2f, y = at[1] + rec.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The press sets mFileName, and the AMR header gives the recorder's file content to
        // upload.
        write(new File((String) ReflectionHelpers.getField(chat, "mFileName")), "#!AMR\n".getBytes());
        // A 2100 ms hold passes the two-second minimum. The UP event's time also says t + 2100.
        settle(2100);
        chat.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> StubServer.table("chat").size() == 10);
        // a press shorter than two seconds is dropped, with the too-short hint
        t = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(300);
        // A 300 ms hold is under the minimum.
        chat.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_rcd_hint_tooshort).getVisibility());
        // A second wait shows that nothing was sent late. The count stays at 10.
        settle(300);
        assertEquals(10, StubServer.table("chat").size());
        // the friend's copies: each kind, the uploads kept at the answered addresses
        List<String> types = new ArrayList<String>();
        for (Map<String, Object> c : StubServer.table("chat")) {
            if (c.get("userUuid").equals(uuid("13908100002"))) {
                types.add((String) c.get("contentType"));
            }
        }
        // The records are kept in sending order: text, picture, file, location, voice. Read in
        // that order, the friend's types are 1, 3, 7, 5 and 2.
        assertEquals("[1, 3, 7, 5, 2]", types.toString());
        // With two records per message, indexes 4 and 5 belong to the file and 6 and 7 to the
        // location. These take the second record of each pair.
        Map<String, Object> file = StubServer.table("chat").get(5), place = StubServer.table("chat").get(7);
        assertEquals("report.pdf", file.get("fileName"));
        // The file record's content is a URL, and fetching it returns the uploaded bytes.
        assertEquals("quarter figures", new String(new java.net.URL((String) file.get("content")).openStream().readAllBytes()));
        assertEquals("30.5", place.get("latitude"));
    }

    @Test
    public void chatFilesAreListedByKindSearchedAndDownloaded() throws Exception {
        register("13908100012", PW);
        signIn("13908100011", PW);
        friends("13908100012", "13908100011");
        login("13908100011");
        ChatMessageActivity chat = chatWith("13908100012");
        sendPictureAndFile(chat);
        // Only the picture and the file were sent, giving two records each.
        waitFor(() -> StubServer.table("chat").size() == 4);
        // the file's row in the chat opens its preview, which downloads it
        ListView msgs = (ListView) chat.findViewById(R.id.listview);
        waitFor(() -> rows(msgs).toString().contains("report.pdf"));
        // Rows are built from the adapter. The loop does not stop at the first match, so every row
        // naming the file gets its container clicked.
        for (int i = 0; i < msgs.getAdapter().getCount(); i++) {
            View row = msgs.getAdapter().getView(i, null, msgs);
            if (rowText(row).contains("report.pdf")) {
                row.findViewById(R.id.rl_file_container).performClick();
            }
        }
        Activity preview = open(com.free.shishi.controller.message.FilePreviewActivity.class);
        click(preview, R.id.btn_download);
        waitFor(() -> "文件下载成功".equals(toast()));
        // The preview button appears only after a successful download.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_preview).getVisibility());
        // chat info, then the chat's files: the recent list, a search, the files by kind
        click(chat, R.id.nav_right_img_first);
        Activity info = open(com.free.shishi.controller.message.MessagePersonalActivity.class);
        click(info, R.id.ll_personal_chat_document);
        com.free.shishi.controller.message.RecentFilesActivity recent = open(com.free.shishi.controller.message.RecentFilesActivity.class);
        ListView files = (ListView) recent.findViewById(R.id.listview_recentFile);
        // The picture and the PDF are the chat's two files.
        waitFor(() -> files.getAdapter().getCount() == 2);
        android.widget.EditText et = (android.widget.EditText) recent.findViewById(R.id.et_search_);
        et.setText("report");
        // Searching "report" leaves only the PDF.
        recent.onEditorAction(et, android.view.inputmethod.EditorInfo.IME_ACTION_SEND, null);
        waitFor(() -> files.getAdapter().getCount() == 1);
        click(recent, R.id.nav_img_left_tv);
        // The controller is kept so the screen can be recreated below.
        org.robolectric.android.controller.ActivityController<com.free.shishi.controller.message.IMFilesActivity> byKind = org.robolectric.Robolectric
                .buildActivity(com.free.shishi.controller.message.IMFilesActivity.class, started(com.free.shishi.controller.message.IMFilesActivity.class)).setup();
        Activity kinds = byKind.get();
        android.widget.ExpandableListView all = (android.widget.ExpandableListView) kinds.findViewById(R.id.ex_listview_all);
        waitFor(() -> all.getExpandableListAdapter().getChildrenCount(0) == 2);
        // a tap on today's second file leaves today's group as it was
        all.expandGroup(0);
        all.performItemClick(null, 2, 0);
        settle(300);
        assertEquals(2, all.getExpandableListAdapter().getChildrenCount(0));
        click(kinds, R.id.ll_files_image);
        settle(300);
        android.widget.ExpandableListView images = (android.widget.ExpandableListView) kinds.findViewById(R.id.ex_listview_image);
        waitFor(() -> images.getExpandableListAdapter().getChildrenCount(0) == 1);
        // the screen is made again after a rotation, with the image list and then the full list showing
        byKind.recreate().recreate();
        android.widget.ExpandableListView again = (android.widget.ExpandableListView) byKind.get().findViewById(R.id.ex_listview_all);
        waitFor(() -> again.getExpandableListAdapter().getChildrenCount(0) == 2);
    }

    /** Confirms the latest dialog. */
    static void ok() {
        // Takes the most recently shown dialog, so the caller must have just opened the one to
        // confirm.
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Clicks the row of the list that shows the text, through the list's item click listener. */
    static void pickRow(ListView list, String text) {
        // Waits until the text is listed, then clicks the first matching row. The click passes a
        // null view and uses the index as both position and id. If nothing matches, nothing is
        // clicked.
        waitFor(() -> rows(list).toString().contains(text));
        List<String> r = rows(list);
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    static String role(String group, String phone) {
        // Returns null when the phone's user is no member of the group. Otherwise it returns
        // personType, which the group test sees as "1" for the owner, "2" for a manager and "3"
        // for a plain member.
        Map<String, Object> m = find(group, phone);
        return m == null ? null : (String) m.get("personType");
    }

    @Test
    public void groupMembersManagersMyNameQrCodeAndTransfer() throws Exception {
        // Three extra users are registered. Only the first two join the group at creation, which
        // leaves the third to be added later.
        for (String p : new String[]{"13908100022", "13908100023", "13908100024"}) {
            register(p, PW);
        }
        signIn("13908100021", PW);
        for (String p : new String[]{"13908100022", "13908100023", "13908100024"}) {
            friends(p, "13908100021");
        }
        // The body is a preformed query string. The member uuids are joined with ';' and are not
        // encoded.
        post("/group/creatGroup", "createUserUuid=" + uuid("13908100021") + "&groupName=team&groupType=1&companyUuid=&membersUuid="
                + uuid("13908100022") + ";" + uuid("13908100023"));
        login("13908100021");
        // This test creates only one group, so it is the first record.
        String g = (String) StubServer.table("group").get(0).get("uuid");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class).putExtra("toUserUuid", g)
                .putExtra("toUserName", "team").putExtra("conversationType", "3").putExtra("groupType", "1").putExtra("companyUuid", "");
        ChatMessageActivity chat = launch(ChatMessageActivity.class, i);
        click(chat, R.id.nav_right_img_first);
        org.robolectric.android.controller.ActivityController<com.free.shishi.controller.message.MessageGroupActivity> ic = org.robolectric.Robolectric
                .buildActivity(com.free.shishi.controller.message.MessageGroupActivity.class, started(com.free.shishi.controller.message.MessageGroupActivity.class)).setup();
        Activity info = ic.get();
        GridView grid = (GridView) info.findViewById(R.id.grid_group);
        // The grid holds the members followed by an add cell and a delete cell. With 3 members the
        // count is 5, the add cell sits at 3, and after adding a fourth member the delete cell
        // sits at 5.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // add a member: the grid's add cell opens the contact picker
        grid.performItemClick(null, 3, 3);
        click(open(com.free.shishi.controller.common.SelectContactActivity.class), R.id.rl_myFriends);
        Activity pick = open(com.free.shishi.controller.common.SelectFriendActivity.class);
        pickRow((ListView) pick.findViewById(R.id.list_view_request_friend), "13908100024");
        click(pick, R.id.nav_right_tv);
        waitFor(() -> "添加成功".equals(toast()));
        // The added member gets the plain member role.
        assertEquals("3", role(g, "13908100024"));
        ic.pause().resume(); // back on the group's info, it reloads the members
        waitFor(() -> grid.getAdapter().getCount() == 6);
        // remove it again: the delete cell
        grid.performItemClick(null, 5, 5);
        Activity remove = open(com.free.shishi.controller.message.GroupchatDeleteContactActivity.class);
        pickRow((ListView) remove.findViewById(R.id.list_view_groupchat), "13908100024");
        click(remove, R.id.nav_right_tv);
        waitFor(() -> "移除成功".equals(toast()));
        assertEquals(null, role(g, "13908100024"));
        // managers: add one from the members, then take the role back
        click(info, R.id.ll_set_manager);
        Intent setIntent = started(com.free.shishi.controller.message.SetManagerActivity.class);
        Activity set = launch(com.free.shishi.controller.message.SetManagerActivity.class, setIntent);
        click(set, R.id.nav_right_tv);
        Intent addIntent = started(com.free.shishi.controller.message.AddGroupManagerActivity.class);
        Activity add = launch(com.free.shishi.controller.message.AddGroupManagerActivity.class, addIntent);
        ListView all = (ListView) add.findViewById(R.id.list_view_common);
        // The row is built from the adapter at the position where the member's text appears, and
        // its own add button is clicked rather than the row.
        View row = all.getAdapter().getView(indexOf(rows(all), "13908100022"), null, all);
        row.findViewById(R.id.tv_Manager_add).performClick();
        ok();
        waitFor(add::isFinishing);
        assertEquals("2", role(g, "13908100022"));
        // Returns the add screen's result so that the manager list reloads.
        back(set, addIntent, add);
        ListView managers = (ListView) set.findViewById(R.id.list_view_member);
        waitFor(() -> rows(managers).toString().contains("13908100022"));
        // The manager just added is the list's only row.
        managers.getAdapter().getView(0, null, managers).findViewById(R.id.tv_delete).performClick();
        ok();
        waitFor(() -> "3".equals(role(g, "13908100022")));
        // my name in the group: empty is refused
        click(info, R.id.ll_mygroup_nickname);
        Activity name = open(com.free.shishi.controller.message.ChangeMyNameInGroupActivity.class);
        // A name of just a space counts as empty.
        type(name, R.id.et_ac, " ");
        click(name, R.id.nav_right_tv);
        assertEquals("不能为空", toast());
        type(name, R.id.et_ac, "boss");
        click(name, R.id.nav_right_tv);
        waitFor(name::isFinishing);
        assertEquals("boss", find(g, "13908100021").get("gNickName"));
        // the group's QR code: a picture holding the group
        click(info, R.id.ll_group_two_code);
        open(com.free.shishi.controller.qrcode.GroupChatQRCodeActivity.class);
        waitFor(() -> StubServer.table("group").get(0).get("qrpath") != null);
        // Fetching the stored qrpath returns the group's uuid as bytes.
        assertEquals(g, new String(new java.net.URL((String) StubServer.table("group").get(0).get("qrpath")).openStream().readAllBytes()));
        // transfer: the owner picks the new owner
        click(info, R.id.ll_transfer_rights);
        Activity transfer = open(com.free.shishi.controller.message.GroupTransferLimitActivity.class);
        // Picking the current owner is refused with a toast, and the list stays open for the real
        // pick.
        pickRow((ListView) transfer.findViewById(R.id.listview), "13908100021");
        assertEquals("已是群主", toast());
        pickRow((ListView) transfer.findViewById(R.id.listview), "13908100023");
        ok();
        waitFor(() -> "1".equals(role(g, "13908100023")));
        // The transfer swaps roles: the new owner gets "1" and the old owner becomes a plain
        // member.
        assertEquals("3", role(g, "13908100021"));
    }

    @Test
    public void friendGetsATagAndDynamicLimits() throws Exception {
        register("13908100032", PW);
        signIn("13908100031", PW);
        post("/user/updateSex", "uuid=" + uuid("13908100032") + "&sex=" + java.net.URLEncoder.encode("女", "UTF-8")); // the friend's profile
        friends("13908100032", "13908100031");
        login("13908100031");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.free.shishi.controller.message.FriendsInfoActivity.class)
                .putExtra("toUserUuid", uuid("13908100032")).putExtra("conversationType", "1");
        Activity info = launch(com.free.shishi.controller.message.FriendsInfoActivity.class, i);
        settle(300);
        click(info, R.id.ll_set_tags);
        Activity tags = open(com.free.shishi.controller.message.SetTagsInfoActivity.class);
        type(tags, R.id.et_friends_tags, "supplier");
        click(tags, R.id.nav_right_tv);
        waitFor(tags::isFinishing);
        // The friend record is read from the owner's side, keyed by the owner's uuid and then the
        // friend's.
        Map<String, Object> f = com.free.shishi.server.ContactApi.friend(uuid("13908100031"), uuid("13908100032"));
        assertEquals("supplier", f.get("remark"));
        // the more menu's privacy item: both switches start on; turning one off is stored
        click(info, R.id.nav_right_img_first);
        // The second item of the more menu opens the dynamic-limit switches.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity limits = open(com.free.shishi.controller.message.SetDynamicLimitsActivity.class);
        com.free.shishi.view.MySwitch his = (com.free.shishi.view.MySwitch) limits.findViewById(R.id.sw_see_his_dynamic);
        // The switch must show on before the click turns it off.
        waitFor(() -> his.nowStatus);
        his.performClick();
        // The wait polls the map read earlier, which holds "1" once the switch has been turned
        // off.
        waitFor(() -> "1".equals(f.get("authorType")));
    }

    @Test
    public void announcementsAndRemindersShowWhatTheServerHolds() {
        signIn("13908100041", PW);
        // no screen of the app publishes them: the records stand for what the company's back office stored
        Map<String, Object> a = StubServer.newRecord("affiche"), w = StubServer.newRecord("yujing"), item = new java.util.LinkedHashMap<String, Object>();
        a.put("userUuid", uuid("13908100041"));
        a.put("tzTitle", "Holiday");
        a.put("tzContent", "Office closed on Friday");
        // The date is the current time in milliseconds, as a string.
        a.put("tzDate", String.valueOf(System.currentTimeMillis()));
        item.put("gongzuoxiang", "Temperature");
        item.put("gongzuozhi", "90");
        item.put("yujingzhi", "80");
        item.put("gongzuoxianguuid", "c1");
        // Each inner pair is a key and its value for the warning record.
        for (String[] kv : new String[][]{{"userUuid", uuid("13908100041")}, {"yujingxiaoxiUuid", "w1"}, {"wtName", "Daily check"},
                {"suoshushishi", "Plant"}, {"suoshushishiUuid", "t1"}, {"tianbiaorenName", "Li"}, {"tianbiaoshijian", "1700000000000"},
                {"leixing", "1"}, {"isChuLi", "0"}}) {
            w.put(kv[0], kv[1]);
        }
        // A single item whose name, Temperature, the handling screen must list.
        w.put("items", java.util.Collections.singletonList(item));
        Activity affiche = launch(com.free.shishi.controller.message.affiche.AfficheNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.free.shishi.controller.message.affiche.AfficheNoticeActivity.class));
        ListView notes = (ListView) affiche.findViewById(R.id.root_list_view);
        waitFor(() -> notes.getAdapter() != null && rows(notes).toString().contains("Office closed on Friday"));
        Activity warns = launch(com.free.shishi.controller.message.readywarn.ReadyWarnMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.free.shishi.controller.message.readywarn.ReadyWarnMessageActivity.class));
        ListView list = (ListView) warns.findViewById(R.id.root_list_view);
        waitFor(() -> list.getAdapter() != null && rows(list).toString().contains("Daily check"));
        // The first row is the only warning record. Its dispose button opens the handling screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_dispose).performClick();
        Activity handle = open(com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity.class);
        ListView items = (ListView) handle.findViewById(R.id.root_list_view);
        waitFor(() -> rows(items).toString().contains("Temperature"));
        // The row texts are passed as the message, so a failure shows what was listed.
        assertTrue(rows(items).toString(), rows(items).toString().contains("类型 : 预警"));
    }

    static Map<String, Object> find(String group, String phone) {
        // Scans the member table in order and returns the first record matching both the group and
        // the phone's user, or null. uuid(phone) is looked up again on each pass.
        for (Map<String, Object> m : StubServer.table("member")) {
            if (m.get("groupUuid").equals(group) && m.get("userUuid").equals(uuid(phone))) {
                return m;
            }
        }
        return null;
    }

    static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        // -1 means no row contains the text.
        return -1;
    }

    static String rowText(View v) {
        StringBuilder b = new StringBuilder();
        // Gathers the row's texts into one string, so a file name can be matched anywhere in a
        // chat row.
        texts(v, b);
        return b.toString();
    }
}
