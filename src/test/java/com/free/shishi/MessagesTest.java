/*
 * Robolectric tests that drive the app's message screens against StubServer. Accounts come from
 * register and signIn, and are made friends in one of two ways: through the app's own request and
 * notice screens (befriend), or by posting straight to the friend endpoints (friends). Users are
 * then logged in again from the launcher (login). Lists are checked by building every adapter row
 * and joining its visible texts (rows, texts), and results are compared with StubServer tables or
 * the local chat database (chats). Every login clears ShishiConfig, so each step sees whichever
 * user signed in last, and server-side setup has to come before the login that should observe it.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.LauncherActivity;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.controller.common.SelectGroupActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.GroupchatSelectContactActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.message.NoticeActivity;
import com.free.shishi.controller.transpond.TranspondActivity;
import com.free.shishi.server.StubServer;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.SimpleBackpage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Message lists, chats, groups, files, search, notices, announcements, reminders, cards. */
public class MessagesTest extends AppTest {

    /**
     * Password for every account these tests register, so login and friends-based setups can log
     * any test phone in without passing it.
     */
    static final String PW = "secret12";

    /** Logs a registered user in again from the app's start, as signIn does after registering. */
    static MainActivity login(String phone) {
        loadsDone();
        settle(800);
        // Clearing ShishiConfig before the launcher is built drops the user signed in before, and
        // the test expects the launcher to start LoginActivity, whose intent started() then hands
        // to launch.
        ShishiConfig.clear();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivity login = launch(LoginActivity.class, started(LoginActivity.class));
        type(login, R.id.et_verified_phonenum, phone);
        type(login, R.id.et_password, PW);
        click(login, R.id.btn_login);
        MainActivity main = open(MainActivity.class);
        settle(300);
        return main;
    }

    /** Opens the chat's + menu, as a person does before choosing a picture, file, place or card. */
    static void chatMenu(Activity chat) {
        // The + button is clicked only while the reply menu is not shown, so a menu that is
        // already open is left as it is.
        if (chat.findViewById(R.id.chatting_reply_menu).getVisibility() != View.VISIBLE) {
            click(chat, R.id.btn_chatting_menu);
        }
        settle(100);
    }

    static ListView messageList(MainActivity main) {
        // Fragment 0 of MainActivity holds the conversation list; its view has to be created
        // already, since Fragment.getView() is null before that.
        return (ListView) main.fragments.get(0).getView().findViewById(R.id.listview);
    }

    /** Texts of each row the list's adapter makes. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        // A null adapter gives an empty list. getView with a null convertView builds a fresh row
        // for each position, so the texts come from the adapter's binding and not from rows drawn
        // on screen.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            StringBuilder b = new StringBuilder();
            // A row whose visible TextViews read "13908000012" and "hi" becomes "13908000012|hi|".
            texts(a.getView(i, null, list), b);
            out.add(b.toString());
        }
        return out;
    }

    /**
     * Walks the views depth first and keeps only visible TextViews, each followed by '|'. Buttons
     * and EditTexts count too, because they are TextViews. Visibility is checked only on
     * TextViews, so the children of a hidden ViewGroup are still read.
     */
    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Clicks the first row of the list that shows the text (the row's own click listener). */
    static void clickRow(ListView list, String text) {
        // The wait matches against all rows joined into one string, and the loop below then looks
        // for the single row that holds the text.
        waitFor(() -> rows(list).toString().contains(text));
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            StringBuilder b = new StringBuilder();
            View v = a.getView(i, null, list);
            texts(v, b);
            if (b.toString().contains(text)) {
                // The row is built apart from the ListView, so performClick fires only the
                // listeners the adapter set on that row and not the list's OnItemClickListener.
                // The tests reach that listener through performItemClick instead. Only the first
                // matching row is clicked.
                v.performClick();
                return;
            }
        }
    }

    /** a asks b to be friends through the app's request screen; b accepts on the notice screen. */
    static MainActivity befriend(String a, String b) {
        register(b, PW);
        signIn(a, PW);
        // a is the signed-in user here, so the request screen sends a's request to b's mobile; the
        // nav button sends it, and the screen finishing marks the request as done.
        Intent i = new Intent(RuntimeEnvironmentHolder.app(), AddFriendTesting.class).putExtra("mobile", b);
        AddFriendTesting req = launch(AddFriendTesting.class, i);
        req.findViewById(R.id.nav_right_tv).performClick();
        waitFor(req::isFinishing);
        // From here on the app's user is b: the conversation list's "通知" row opens the notices
        // where a's request should show.
        MainActivity main = login(b);
        clickRow(messageList(main), "通知");
        NoticeActivity notices = open(NoticeActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.list_new_notice);
        waitFor(() -> rows(list).toString().contains(a));
        // Row 0 is taken as a's request once a's phone shows anywhere in the list.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_argee_request).performClick();
        // The agree click counts as done once StubServer's notice for the current user, which is b
        // after login, has status "1".
        waitFor(() -> "1".equals(StubServer.find("notice", "userUuid", ShishiConfig.getUser().getUuid()).get("status")));
        settle(300);
        return main;
    }

    static class RuntimeEnvironmentHolder {
        static android.app.Application app() {
            // Gives the Robolectric application as the Context for the Intents that the tests
            // build by hand.
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }

    static String uuid(String phone) {
        // Reads the uuid from StubServer's user record for the phone; the app's requests and chat
        // records name users by this uuid, not by phone.
        return (String) StubServer.find("user", "mobile", phone).get("uuid");
    }

    /** The signed-in user's local chat records of a conversation, as their contents. */
    static List<String> chats(String conv, String type) {
        final List<String> got = new ArrayList<String>();
        // The DAO answers through a callback, so a one-element array carries the finished flag out
        // of the lambda, and the method returns only after the callback has filled got.
        final boolean[] done = {false};
        com.free.shishi.db.dao.TChatMessageDao.queryAllMessageOfByToUserId(conv, type, "", r -> {
            for (com.free.shishi.db.model.TChatMessage m : r) {
                got.add(m.getContent());
            }
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return got;
    }

    /** Posts a form to the server stand-in, as the app's own requests do. */
    static void post(String path, String form) throws Exception {
        // The form goes to the same BASEURL the app uses, so it reaches whatever the app would
        // reach. setDoOutput(true) followed by writing to the output stream makes
        // HttpURLConnection send a POST, and the body is sent as given, with no URL encoding.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.free.shishi.constants.URL.BASEURL + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // Any answer without "code":"0" fails the test at this step, so setup errors show where
        // they happen.
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":\"0\""));
    }

    /** Friendship made through the request and accept endpoints the app calls. */
    static void friends(String a, String b) throws Exception {
        // a's request names b by mobile, and b's acceptance then names a as outsideUuid, in that
        // order.
        post("/friends/addFriends", "userUuid=" + uuid(a) + "&mobile=" + b + "&type=1&requestContent=hi");
        post("/friends/judgeAddFriends", "userUuid=" + uuid(b) + "&mobile=&outsideUuid=" + uuid(a));
    }

    @Test
    public void groupChatStartsFromChatMembersAndIsRenamed() throws Exception {
        register("13908000012", PW);
        register("13908000013", PW);
        // Only 11 signs in on screen; its two friendships with 12 and 13 are then made through the
        // endpoints, and login shows 11 the result.
        signIn("13908000011", PW);
        friends("13908000012", "13908000011");
        friends("13908000013", "13908000011");
        login("13908000011");
        String b = uuid("13908000012"), c = uuid("13908000013");
        // the menu's group chat picker: a friend unticked after the box was cleared is ticked again
        Activity start = launch(GroupchatSelectContactActivity.class, new Intent(RuntimeEnvironmentHolder.app(), GroupchatSelectContactActivity.class));
        ListView all = (ListView) start.findViewById(R.id.list_view_groupchat);
        // 11 has exactly two friends, 12 and 13. The clicks below go through performItemClick with
        // a null view, so they reach the list's item listener.
        waitFor(() -> all.getAdapter().getCount() == 2);
        all.performItemClick(null, 0, 0);
        type(start, R.id.cet_transpond, "");
        all.performItemClick(null, 0, 0);
        all.performItemClick(null, 0, 0);
        click(start, R.id.nav_right_tv);
        started(ChatMessageActivity.class);
        // the group chat page of the friends lists them by name, in no set order (both sort under "#")
        Activity page = launch(SimpleBackActivity.class, new Intent(RuntimeEnvironmentHolder.app(), SimpleBackActivity.class)
                .putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, SimpleBackpage.LAUNCH_GROUPCHAT.getValue()));
        ListView named = (ListView) page.findViewById(R.id.listview);
        // Copying into a TreeSet sorts the rows, so "[13908000012|, 13908000013|]" matches in
        // either order.
        waitFor(() -> new java.util.TreeSet<String>(rows(named)).toString().equals("[13908000012|, 13908000013|]"));
        // from the chat with b: invite more people (MessagePersonalActivity's add button)
        Intent i = new Intent(RuntimeEnvironmentHolder.app(), com.free.shishi.controller.common.SelectContactActivity.class)
                .putExtra("selectContactType", "4").putExtra("groupMenberUuids", b);
        Activity select = launch(com.free.shishi.controller.common.SelectContactActivity.class, i);
        click(select, R.id.rl_myFriends);
        com.free.shishi.controller.common.SelectFriendActivity pick = open(com.free.shishi.controller.common.SelectFriendActivity.class);
        ListView friends = (ListView) pick.findViewById(R.id.list_view_request_friend);
        // 11 has two friends, yet one row is expected: b was passed in groupMenberUuids as already
        // in the chat.
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        friends.performItemClick(null, 0, 0);
        click(pick, R.id.nav_right_tv);
        ChatMessageActivity chat = open(ChatMessageActivity.class);
        Map<String, Object> g = StubServer.table("group").get(0);
        // Three members: 11, 12 and the friend just picked.
        assertEquals(3, StubServer.table("member").size());
        // a chat with b opened over the group's chat leaves the group's chat its own conversation
        MessagesMoreTest.chatWith("13908000012");
        type(chat, R.id.et_chatting_content, "hi group");
        click(chat, R.id.btn_chatting_send);
        waitFor(() -> StubServer.table("chat").size() == 3);
        // the group picker forwards it to the group
        Object hi = StubServer.find("chat", "content", "hi group").get("uuid");
        // The picker gets the message uuid inside single quotes, the same form as the forward to a
        // friend in the last test.
        Activity groups = launch(SelectGroupActivity.class, new Intent(RuntimeEnvironmentHolder.app(), SelectGroupActivity.class).putExtra("chatMsgUuid", "'" + hi + "'"));
        ListView groupList = (ListView) groups.findViewById(R.id.root_list_view);
        waitFor(() -> rows(groupList).size() == 1);
        groupList.performItemClick(null, 0, 0);
        waitFor(() -> "转发成功".equals(toast()));
        // rename on the group's info screen
        click(chat, R.id.nav_right_img_first);
        com.free.shishi.controller.message.MessageGroupActivity info = open(com.free.shishi.controller.message.MessageGroupActivity.class);
        settle(300);
        click(info, R.id.ll_chat_title);
        Activity rename = open(com.free.shishi.controller.message.ChangeGroupNameActivity.class);
        // An empty name has to be refused with a toast before "team" is accepted.
        type(rename, R.id.et_ac, "");
        click(rename, R.id.nav_right_tv);
        assertEquals("不能为空", toast());
        type(rename, R.id.et_ac, "team");
        click(rename, R.id.nav_right_tv);
        // g is the group record read from StubServer before the rename; the wait reads its gName
        // again until it changes.
        waitFor(() -> "team".equals(g.get("gName")));
        // c signs in: the IM stand-in brings the group message, the list shows the group
        MainActivity cMain = login("13908000013");
        // Type "3" is how the group conversation is asked for from the local chat records, unlike
        // "1" for the friend chat in the next test.
        waitFor(() -> chats((String) g.get("uuid"), "3").contains("hi group"));
        waitFor(() -> rows(messageList(cMain)).toString().contains("team"));
    }

    @Test
    public void chatWithFriendIsStoredListedShownAndReachesFriend() {
        MainActivity main = befriend("13908000001", "13908000002");
        // b opens the request's sender from the notice list and sends a text
        NoticeActivity notices = NoticeActivity.noticeActivity;
        ListView list = (ListView) notices.findViewById(R.id.list_new_notice);
        // A click on the fresh row (see clickRow) opens the sender's info screen.
        list.getAdapter().getView(0, null, list).performClick();
        FriendsInfoActivity info = open(FriendsInfoActivity.class);
        settle(300);
        click(info, R.id.btn_send_msg);
        ChatMessageActivity chat = open(ChatMessageActivity.class);
        type(chat, R.id.et_chatting_content, "hello a");
        click(chat, R.id.btn_chatting_send);
        ListView chatList = (ListView) chat.findViewById(R.id.listview);
        // Waiting on StubServer's chat table confirms that the send reached the server before the
        // chat list is read.
        waitFor(() -> StubServer.table("chat").size() == 2);
        settle(500);
        assertTrue(rows(chatList).toString(), rows(chatList).toString().contains("hello a"));
        // a signs in: the IM stand-in hands the message over, the list and the chat show it
        MainActivity aMain = login("13908000001");
        String b = uuid("13908000002");
        // only the IM notice fetches chat records outside the chat screen
        waitFor(() -> chats(b, "1").toString().contains("hello a"));
        ListView aList = messageList(aMain);
        clickRow(aList, "hello a");
        ChatMessageActivity aChat = open(ChatMessageActivity.class);
        ListView aChatList = (ListView) aChat.findViewById(R.id.listview);
        waitFor(() -> rows(aChatList).toString().contains("hello a"));
        // search the messages from the main screen
        click(aMain, R.id.nav_right_img_second);
        com.free.shishi.controller.message.MessageSearchActivity search = open(com.free.shishi.controller.message.MessageSearchActivity.class);
        android.widget.EditText et = (android.widget.EditText) search.findViewById(R.id.et_search);
        // onEditorAction is called directly with IME_ACTION_SEND, the same way as pressing send on
        // the keyboard. The first call has an empty box and must only show a toast.
        search.onEditorAction(et, android.view.inputmethod.EditorInfo.IME_ACTION_SEND, null);
        assertEquals("请输入搜索内容", toast());
        et.setText("hello");
        search.onEditorAction(et, android.view.inputmethod.EditorInfo.IME_ACTION_SEND, null);
        ListView found = (ListView) search.findViewById(R.id.lv_search_message);
        waitFor(() -> found.getAdapter().getCount() == 1);
    }

    @Test
    public void friendRequestNeedsTextAndAKnownNumber() {
        signIn("13908000031", PW);
        Intent i = new Intent(RuntimeEnvironmentHolder.app(), AddFriendTesting.class).putExtra("mobile", "13908000039");
        AddFriendTesting req = launch(AddFriendTesting.class, i);
        // The request text is cleared first, so the empty-text check is what stops the first send.
        type(req, R.id.et_testingName, "");
        click(req, R.id.nav_right_tv);
        assertEquals("验证内容不能为空", toast());
        type(req, R.id.et_testingName, "hi");
        click(req, R.id.nav_right_tv);
        // 13908000039 was never registered, so the second send finishes the screen with a
        // not-found toast, and no notice row may be written.
        waitFor(req::isFinishing);
        assertEquals("该用户不存在", toast());
        assertTrue(StubServer.table("notice").isEmpty());
    }

    /** Picks, on the contact picker the app opens, the friend shown with this name. */
    static void pickFriend(Activity select, String name) {
        click(select, R.id.rl_myFriends);
        com.free.shishi.controller.common.SelectFriendActivity pick = open(com.free.shishi.controller.common.SelectFriendActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.list_view_request_friend);
        waitFor(() -> list.getAdapter() != null && rows(list).toString().contains(name));
        List<String> r = rows(list);
        // Every row whose text contains name gets an item click, not only the first one; with
        // distinct phone numbers as names, this is one row.
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).contains(name)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void cardAndForwardReachAnotherFriend() throws Exception {
        register("13908000022", PW);
        register("13908000023", PW);
        signIn("13908000021", PW);
        friends("13908000022", "13908000021");
        friends("13908000023", "13908000021");
        login("13908000021");
        String b = uuid("13908000022"), c = uuid("13908000023");
        // Opened straight from extras without going through the conversation list.
        // conversationType "1" is the friend-chat type that chats() also uses.
        Intent i = new Intent(RuntimeEnvironmentHolder.app(), ChatMessageActivity.class).putExtra("toUserUuid", b)
                .putExtra("toUserName", "13908000022").putExtra("conversationType", "1").putExtra("companyUuid", "");
        ChatMessageActivity chat = launch(ChatMessageActivity.class, i);
        type(chat, R.id.et_chatting_content, "pass it on");
        click(chat, R.id.btn_chatting_send);
        waitFor(() -> StubServer.table("chat").size() == 2);
        // card: the chat's card button, then the friend whose card is sent
        chatMenu(chat);
        click(chat, R.id.btn_business_card);
        pickFriend(open(com.free.shishi.controller.common.SelectContactActivity.class), "13908000023");
        waitFor(() -> "成功".equals(toast()));
        // The card is read from fixed position 3 of StubServer's chat table, and the forward below
        // from position 5, so any other chat record added before them shifts these checks.
        Map<String, Object> card = StubServer.table("chat").get(3);
        assertEquals("9", card.get("contentType"));
        assertEquals(c, card.get("content"));
        assertEquals(b, card.get("userUuid"));
        // forward the text to c, as the chat's forward action opens the picker
        Intent f = new Intent(RuntimeEnvironmentHolder.app(), com.free.shishi.controller.common.SelectContactActivity.class)
                .putExtra("chatMsgUuid", "'" + StubServer.table("chat").get(0).get("uuid") + "'").putExtra("selectContactType", "1");
        pickFriend(launch(com.free.shishi.controller.common.SelectContactActivity.class, f), "13908000023");
        waitFor(() -> "转发成功".equals(toast()));
        Map<String, Object> fwd = StubServer.table("chat").get(5);
        assertEquals("pass it on", fwd.get("content"));
        assertEquals(c, fwd.get("userUuid"));
        // the recent chats to forward it to: here only the notices
        Activity recent = launch(TranspondActivity.class, new Intent(RuntimeEnvironmentHolder.app(), TranspondActivity.class).putExtra("chatMsgUuid", f.getStringExtra("chatMsgUuid")));
        ListView recentChats = (ListView) recent.findViewById(R.id.lv_recent_chat);
        waitFor(() -> rows(recentChats).toString().contains("通知"));
    }
}
