/*
 * Drives the app's picture, IM and crash flows end to end: choosing, clipping and previewing
 * photos, IM messages and commands from a friend, a name change reaching a friend, and the crash
 * report. A FakeMediaStore registered before each test holds the photos that photo() writes to
 * shared storage, so the album screens list exactly those files. Friend-side actions are sent as
 * form posts through post() and as IM messages through imFrom(), and results are read back from
 * StubServer rows or found in the on-screen view tree with shows(). Most tests sign in first and
 * then follow screens in the order the app opens them, handing each child screen's result back to
 * its parent.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.contact.MyFriendsActivty;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.mine.personaldata.HeadIconActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import com.free.shishi.crash.CrashHandler;
import com.free.shishi.server.StubServer;
import com.free.shishi.third.sdphoto.SelectSDPhotoActivity;
import com.free.shishi.third.sdphoto.ShowImageActivity;
import com.free.shishi.utils.SharedPrefUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Pictures (preview, choose, clip a head photo), IM events, crash reports. */
public class SharedJobsTest extends AppTest {

    /** The device's media store: rows the test inserts, newest first. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Rows in insertion order; the row at list index i has id i + 1, and since nothing is ever
         * removed, ids stay stable for the life of the provider.
         */
        private final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's id is the list size after adding, so inserts get ids 1, 2, 3 and so
            // on, appended to the table URI the caller passed.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the requested columns are filled, each from the row's ContentValues; a column
            // the row never set comes back as null.
            MatrixCursor c = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            // Walking from the highest id down makes the newest insert the first row, so a picture
            // grid lists the latest photo first.
            for (int i = rows.size(); i >= 1; i--) {
                // A numeric last segment selects the one row with that id, as when the app reads a
                // picked item's URI; any other segment, such as the table name, returns every row.
                // With three rows, a query on the table URI returns ids 3, 2, 1, while a query on
                // ".../2" returns only id 2.
                if (!id.matches("\\d+") || Integer.parseInt(id) == i) {
                    Object[] row = new Object[projection.length];
                    for (int j = 0; j < row.length; j++) {
                        row[j] = rows.get(i - 1).get(projection[j]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG, since photo() only ever stores JPEG files.
            return "image/jpeg";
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

    /**
     * The application context used for the content resolver, shared preferences and building
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void mediaStore() {
        // A fresh provider instance is set up before each test under the media store authority, so
        // every test starts with an empty store and ids starting at 1.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A JPEG photo in the shared storage, entered in the media store. */
    private Uri photo(String folder, String name, int w, int h) throws Exception {
        // The file sits under shared storage at folder/name, and its parent folder is what the
        // album screen shows as a group.
        File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        f.getParentFile().mkdirs();
        // A new BufferedImage is all black, so the file is a real, decodable w by h JPEG with no
        // particular content.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        // The absolute path goes in the DATA column, which is what the album screens read back;
        // the returned URI ends with the row id, so a query on it yields just this photo.
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static void menu(String label) {
        // Acts on the most recently shown dialog, so it must be called right after the click that
        // opens the menu.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The index of the exact label among the dialog's items; the assertion carries the label
        // as its message, so a missing item shows which label was sought.
        int i = Arrays.asList(shadowOf(d).getItems()).indexOf(label);
        assertTrue(label, i >= 0);
        shadowOf(d).clickOnItem(i);
    }

    private static List<View> cells(GridView grid) {
        // Makes the grid create its item views from the adapter; without this the grid may have no
        // children to click.
        shadowOf(grid).populateItems();
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(grid.getChildAt(i));
        }
        return out;
    }

    @Test
    public void clipHeadPhotoUploadsAvatar() throws Exception {
        // An 800 by 600 picture, so it is not square and the clipper has to crop it.
        Uri picked = photo("DCIM/Camera", "me.jpg", 800, 600);
        MainActivity main = signIn("13900004301", "secret12");
        click(main, R.id.rl_mine);
        settle(300);
        click(main, R.id.rl_userInfo);
        click(open(PersonalDataActivity.class), R.id.rl_persondata);
        HeadIconActivity head = open(HeadIconActivity.class);
        click(head, R.id.nav_right_img_first);
        // Picks the item with this label from the menu that the title-bar button opened.
        menu("从相册选择");
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picked photo's content URI back to the head screen as the picker's result, in
        // place of a real gallery app.
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The head screen answers by starting the clipper; that intent is launched and is also the
        // one the clip result is returned against.
        Intent clipping = started(PhotoClipperActivity.class);
        PhotoClipperActivity clip = launch(PhotoClipperActivity.class, clipping);
        settle(200);
        click(clip, R.id.nav_right_tv);
        assertTrue(clip.isFinishing());
        // The clipper's own result intent is delivered to the head screen, which carries on to the
        // upload.
        shadowOf(head).receiveResult(clipping, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        Map<String, Object> user = StubServer.find("user", "mobile", "13900004301");
        // Waits for the server to hold an icon first, since the next wait calls equals on it and
        // would fail with a null pointer.
        waitFor(() -> user.get("icon") != null);
        // Passes only once the signed-in user kept in ShishiConfig shows the same icon URL the
        // server stored.
        waitFor(() -> user.get("icon").equals(ShishiConfig.getUser().getIcon()));
        try (InputStream in = new java.net.URL((String) user.get("icon")).openStream()) {
            BufferedImage avatar = ImageIO.read(in);
            // The uploaded avatar is fetched from its URL and must be a 640 by 640 square,
            // whatever the 800 by 600 source was.
            assertEquals(640, avatar.getWidth());
            assertEquals(640, avatar.getHeight());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clipperRejectsUnreadablePicture() {
        // The path points at no file, so the clipper cannot read a bitmap from it.
        PhotoClipperActivity clip = launch(PhotoClipperActivity.class,
                new Intent(app, PhotoClipperActivity.class).putExtra("filePath", "/nowhere/none.jpg"));
        assertEquals("图片读取失败", toast());
        assertTrue(clip.isFinishing());
    }

    @Test
    public void choosePhotosFromAFolder() throws Exception {
        // Two photos in one folder and one in another give two album groups with counts 2 and 1.
        photo("DCIM/Camera", "a.jpg", 40, 30);
        photo("DCIM/Camera", "b.jpg", 40, 30);
        photo("Pictures", "c.jpg", 40, 30);
        // Mode "4" with 2 already chosen allows up to 9 in total, as in the limit test below, so
        // one more passes easily.
        SharedPrefUtil.putString(app, "publish_select_photo", "4");
        SharedPrefUtil.putString(app, "select_photo_count", "2");
        SelectSDPhotoActivity albums = launch(SelectSDPhotoActivity.class, new Intent(app, SelectSDPhotoActivity.class));
        GridView groups = (GridView) albums.findViewById(R.id.main_grid);
        List<View> folders = cells(groups);
        // One cell per folder holding photos: Pictures and DCIM/Camera.
        assertEquals(2, folders.size());
        // Pictures comes first because c.jpg, its photo, is the newest row and the store returns
        // newest first.
        assertEquals("Pictures", ((TextView) folders.get(0).findViewById(R.id.group_title)).getText().toString());
        assertEquals("2", ((TextView) folders.get(1).findViewById(R.id.group_count)).getText().toString());
        // Opens the second folder, DCIM/Camera, whose count reads 2.
        shadowOf(groups).performItemClick(1);

        Intent showing = shadowOf(albums).getNextStartedActivityForResult().intent;
        ShowImageActivity images = launch(ShowImageActivity.class, showing);
        List<View> shown = cells((GridView) images.findViewById(R.id.child_grid));
        // Cell 0 is b.jpg, the newer of the two in the folder, and cell 1 is a.jpg.
        shown.get(0).performClick();
        shown.get(1).performClick();
        // A second tap on the same cell takes it out of the selection again, so only b.jpg remains
        // chosen.
        shown.get(1).performClick();
        click(images, R.id.nav_right_tv);
        assertTrue(images.isFinishing());
        // Returns the image screen's result to the album screen, which then finishes with its own
        // result.
        shadowOf(albums).receiveResult(showing, Activity.RESULT_OK, shadowOf(images).getResultIntent());

        assertTrue(albums.isFinishing());
        String json = shadowOf(albums).getResultIntent().getStringExtra("json");
        // The result is a JSON array of absolute file paths, here just b.jpg.
        assertEquals("[\"" + new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/b.jpg").getPath() + "\"]", json);
    }

    @Test
    public void choosingTooManyPhotosIsRefused() throws Exception {
        // Four photos in one folder, enough to pass either limit below.
        for (int i = 0; i < 4; i++) {
            photo("DCIM", i + ".jpg", 20, 20);
        }
        // 发布附件: 已有 7 张, 再选 3 张超过 9 张
        SharedPrefUtil.putString(app, "publish_select_photo", "4");
        SharedPrefUtil.putString(app, "select_photo_count", "7");
        // 7 already chosen plus 3 gives 10, one over the limit of 9, so the screen refuses and
        // stays open.
        ShowImageActivity images = chooseAll(3);
        assertEquals("最多只能选择9张图片", toast());
        assertFalse(images.isFinishing());
        // 其它: 最多 3 张
        SharedPrefUtil.putString(app, "publish_select_photo", "");
        // With an empty mode the cap is 3, so choosing all 4 photos is refused.
        images = chooseAll(4);
        assertEquals("最多只能选择3张图片", toast());
        assertFalse(images.isFinishing());
    }

    /**
     * Opens the album screen, enters the first folder and taps the first n photos before pressing
     * confirm; there must be at least n photos in that folder.
     */
    private ShowImageActivity chooseAll(int n) {
        SelectSDPhotoActivity albums = launch(SelectSDPhotoActivity.class, new Intent(app, SelectSDPhotoActivity.class));
        // Folder 0 is the one folder the caller filled.
        shadowOf((GridView) albums.findViewById(R.id.main_grid)).performItemClick(0);
        ShowImageActivity images = launch(ShowImageActivity.class, shadowOf(albums).getNextStartedActivityForResult().intent);
        List<View> shown = cells((GridView) images.findViewById(R.id.child_grid));
        for (int i = 0; i < n; i++) {
            shown.get(i).performClick();
        }
        click(images, R.id.nav_right_tv);
        return images;
    }

    @Test
    public void previewOpensAtTheTappedPictureAndBackCloses() {
        // Three file URIs; the one named as current is the second, at index 1.
        ArrayList<String> imgs = new ArrayList<String>(Arrays.asList("file:///p/1.jpg", "file:///p/2.jpg", "file:///p/3.jpg"));
        PreviewPictureActivity preview = launch(PreviewPictureActivity.class, new Intent(app, PreviewPictureActivity.class)
                .putStringArrayListExtra("imgsList", imgs).putExtra("CurrentImg", "file:///p/2.jpg"));
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewPager);
        // The pager opens on the index of CurrentImg in imgsList, here 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    /** Posts a form to the server stand-in as the friend's device does; returns the answer. */
    private static String post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments come as key, value pairs, so their count must be even; an odd count would
        // index past the end on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            // Only values are URL-encoded, keys are used as given; pairs are joined with & and the
            // first gets no separator. For example "a","x y","b","1" gives a=x+y&b=1.
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The server URL is the app's own base URL with the path added, so the request reaches the
        // same server the app talks to.
        HttpURLConnection c = (HttpURLConnection) new java.net.URL(URL.BASEURL + path).openConnection();
        // Asking for output makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), "UTF-8");
            // Every post must succeed: a reply that does not begin with code "0" fails the test
            // and shows the reply.
            assertTrue(answer, answer.startsWith("{\"code\":\"0\""));
            return answer;
        }
    }

    /**
     * Reads the uuid from the server's user row; the user must already be registered, or the
     * lookup result is null and this throws.
     */
    private static String uuid(String mobile) {
        return (String) StubServer.find("user", "mobile", mobile).get("uuid");
    }

    /** Whether a text view under root, or in a row of a list under it, shows text. */
    private static boolean shows(View root, String text) {
        // A match needs the whole text to be equal, not just contained.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            // Rows are built fresh from the adapter rather than taken from the list's children, so
            // rows not yet laid out are searched too; a list with no adapter is skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        }
        // A ListView is also a ViewGroup, so its attached children are searched as well after the
        // adapter rows.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An IM message from a friend's device, with the attributes its app sets. */
    private static void imFrom(EMMessage m, String to, String... attrs) {
        // A one-to-one chat message addressed to the user named by to.
        m.setChatType(EMMessage.ChatType.Chat);
        m.setReceipt(to);
        for (int i = 0; i < attrs.length; i += 2) {
            m.setAttribute(attrs[i], attrs[i + 1]);
        }
        // Sent through the IM client, which delivers it to the signed-in app as an incoming
        // message.
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    @Test
    public void imMessageFromAFriendShowsInTheMessageList() throws Exception {
        register("13900004412", "secret12");
        MainActivity main = signIn("13900004411", "secret12");
        // the app drops a request to a URL still loading: let the main screen's own loads end first
        loadsDone();
        // The sender is the registered friend and the receiver is the signed-in user, as the
        // server row and the IM message both expect.
        String friend = uuid("13900004412"), me = ShishiConfig.getUser().getUuid();
        // The server gets the message first, so that when the IM notice arrives the app can find
        // it there.
        post("/message/sendMessage", "senderUuid", friend, "conversationUuid", me, "conversationType", "1",
                "messageContent", "晚上七点开会", "contentType", "1", "companyUuid", "");
        // The attribute names, including comversionType, are the ones the app's IM handling reads
        // from a friend's message.
        imFrom(EMMessage.createTxtSendMessage("晚上七点开会", "13900004411"), "13900004411",
                "userUuid", friend, "companyUuid", "", "comversionType", "1");
        waitFor(() -> shows(main.getWindow().getDecorView(), "晚上七点开会"));
    }

    @Test
    public void imCommandRepicturesAFriend() throws Exception {
        // The first number signs in and the second is the friend whose device sends the command.
        friendsWith("13900004421", "13900004422");
        String friend = uuid("13900004422");

        // 对方改了头像，他的 app 经 IM 通知每个好友
        String newIcon = URL.BASEURL + "/files/9.jpg";
        // A command message carries no text, only an action that the app matches on.
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.addBody(new EMCmdMessageBody("com.free.shishi.header.icon"));
        // The params attribute holds the friend's new icon URL, which the app stores for that
        // friend.
        imFrom(cmd, "13900004421", "userUuid", friend, "remoteTag", "com.free.shishi.header.icon", "params", newIcon);
        settle(300);
        // A one-element array lets the callback hand its result back out, since the lambda below
        // can only read effectively final locals.
        final String[] icon = new String[1];
        TFriendsDao.queryTheFriend(friend, new DBCallBack<List<TFriends>>() {
            @Override
            public void onResult(List<TFriends> rows) {
                // Takes the first row the DAO returns for this friend; the friend row must already
                // exist from friendsWith.
                icon[0] = rows.get(0).getToUserIcon();
            }
        });
        // The DAO answers through a callback, so the test waits until it has run before comparing.
        waitFor(() -> icon[0] != null);
        assertEquals(newIcon, icon[0]);
    }

    @Test
    public void aNameChangedInTheProfileReachesAFriendsList() throws Exception {
        // Here the second number registers and the first signs in, so the user who later renames
        // themselves is the friend of the first.
        friendsWith("13900004432", "13900004431");

        // Signs in as the user who will change their name, and first waits for the other user in
        // their friends list.
        MainActivity main = MessagesTest.login("13900004431");
        friends(main, "13900004432");
        click(main, R.id.rl_mine);
        click(main, R.id.rl_userInfo);
        click(open(PersonalDataActivity.class), R.id.rl_personal_name);
        Activity name = open(com.free.shishi.controller.mine.personaldata.PersonalNameActivity.class);
        type(name, R.id.et_name, "Li Li");
        click(name, R.id.nav_right_tv);
        waitFor(name::isFinishing);

        // the friend signs in: the IM stand-in brings the news, their list shows the new name
        friends(MessagesTest.login("13900004432"), "Li Li");
    }

    /** Registers other, signs in as phone, makes the two friends through the server and waits for other in my friends. */
    private static MainActivity friendsWith(String phone, String other) throws Exception {
        // Only other is registered here; phone must be a user the sign-in can use.
        register(other, "secret12");
        MainActivity main = signIn(phone, "secret12");
        String me = ShishiConfig.getUser().getUuid();
        // Me asks other, by mobile, to become a friend.
        post("/friends/addFriends", "userUuid", me, "mobile", other, "requestContent", "hi");
        // Other accepts the request, named by outsideUuid; after this both sides are friends on
        // the server.
        post("/friends/judgeAddFriends", "userUuid", uuid(other), "outsideUuid", me);
        friends(main, other);
        return main;
    }

    /** From the contacts tab, opens my friends and waits for the text in it. */
    private static void friends(MainActivity main, String text) {
        // Reaches the friends list through the contacts tab, then waits until the text appears,
        // which can take a load from the server.
        click(main, R.id.rl_contacts);
        // Lets the tab switch finish before clicking a view inside that tab.
        settle(300);
        click(main, R.id.rl_myFriends);
        MyFriendsActivty list = open(MyFriendsActivty.class);
        waitFor(() -> shows(list.getWindow().getDecorView(), text));
    }

    @Test
    public void crashWritesAReport() throws Exception {
        // The app is expected to have installed its CrashHandler as the default uncaught exception
        // handler by the time AppTest has started it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // The report folder comes from the handler's ERROR_REPORT_DIR field, read by reflection;
        // the report is error.log inside it.
        File report = new File((String) ReflectionHelpers.getField(handler, "ERROR_REPORT_DIR"), "error.log");
        // Removes any earlier report, so the checks below can only pass on what this crash writes.
        report.delete();
        SecurityManager before = System.getSecurityManager();
        // A security manager that blocks nothing but process exit, so the handler's exit call
        // throws back into the test instead of ending the test run.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps file writes, reflection and putting back the old
            // manager working while this one is set.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Turns System.exit into an exception whose message carries the status, so the test
            // can check which status the handler exits with.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A crash with a cause chain, so the report must show both the outer exception and its
            // cause.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom", new ArithmeticException("root")));
            fail("the app goes on after a crash");
        } catch (SecurityException exited) {
            // Exit status 0 is what the handler passes on a crash.
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // The earlier security manager is always restored, even when the assertions fail.
            System.setSecurityManager(before);
        }
        // The report is read only after exit was reached, so it has been written by then.
        String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(text, text.startsWith("IMEI="));
        assertTrue(text, text.contains("MODEL=") && text.contains("SDK_INT=") && text.contains("AppVerName="));
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom") && text.contains("java.lang.ArithmeticException: root"));
    }
}
