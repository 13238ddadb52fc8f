/*
 * Application object for the process. onCreate stores the instance for getApplication, then sets
 * up the HTTP client, database, image loader, main-thread Handler, Hyphenate chat SDK,
 * notifications, JPush and third-party login settings, and installs the crash handler last. The
 * HTTP client instance is created before HttpHelper.setAsyncHttpClientInstance runs, and that
 * order must hold. It also keeps three activity lists that callers fill and later finish in
 * groups, or all at once through exit.
 */
package com.free.shishi.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.crash.CrashHandler;
import com.free.shishi.db.DBHelper;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ShiShiAsyncHttpClient;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.notify.HuanXinNotify;
import com.free.shishi.third.threeother.TPManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShiShiApplication extends Application {
    /**
     * Created lazily in initHuanXin, only when still null, so one options object serves the
     * process.
     */
    public static EMOptions options;
    /**
     * Built with no Looper argument, so it binds to the thread running onCreate, the main thread;
     * it is null until onCreate runs.
     */
    public static Handler mainHandler;
    private static ShiShiApplication application;
    /**
     * addActivity appends without checking for duplicates, and finishActivity removes only the
     * first matching entry.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * finishAllTempActivity finishes these activities and also strips every one of them from
     * activities before clearing this list.
     */
    private List<Activity> createTempActivities = new ArrayList<Activity>();
    private List<Object> createTempObjActivities = new ArrayList<Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建全局对象
        application = this;

        // 初始化网络
        ShiShiAsyncHttpClient.initAsyncHttpClientInstance();
        //HttpHelper 持有 AsyncHttpClientInstance的引用。对AsyncHttpClientInstance 增加管理代码进行封装
        HttpHelper.setAsyncHttpClientInstance();

        // 初始化数据库
        DBHelper.createInstance();

        // 图片加载框架
        ImageLoaderHelper.initImageLoader(this);

        // 初始化主线程handler，方便在子线程当中通过该handler实现线程通信
        mainHandler = new Handler();

        // 初始化环信
        initHuanXin();

        // 初始化Notify
        HuanXinNotify.init();

        // 极光推送
        JPushInterface.init(application);
        JPushInterface.setDebugMode(true);
        //初始化新浪、QQ、微信
        TPManager.getInstance().initAppConfig("http://sns.whalecloud.com/sina2/callback", "YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET","YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", "YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");

        // Installed last, so an exception thrown during the earlier setup steps still reaches
        // whatever default handler was there before.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getAppExceptionHandler(this));
    }

    public static ShiShiApplication getApplication() {
        return application;
    }

    /**
     * The SDK is set up only when this process's name equals the package name, ignoring case. A
     * secondary process, whose name normally adds a suffix to the package, fails the check and
     * skips init, as does a null name. Auto-login and automatic acceptance of invitations are both
     * turned off before init.
     */
    private void initHuanXin() {
        if (options == null) {
            options = new EMOptions();
        }

        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 只在主进程中初始化环信
        if (processAppName == null || !processAppName
                .equalsIgnoreCase(application.getPackageName())) {
        } else {
            options.setAcceptInvitationAlways(false);
            options.setAutoLogin(false);
            EMClient.getInstance()
                    .init(application, options);
        }
    }

    /**
     * Scans the running processes for the entry whose pid matches and returns its name, or null
     * when no entry matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Returns true only when a running process has this pid and a name exactly equal to the
     * package name; unlike initHuanXin, the match is case-sensitive.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (null != activity) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Every tracked, non-null activity gets finish before System.exit(0) ends the process, so the
     * list is never cleared.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
        System.exit(0);
    }

    public void addTempActivity(Activity activity) {
        this.createTempActivities.add(activity);
    }

    /**
     * Returns the live list, so a caller's changes to it change what finishAllTempActivity will
     * finish.
     */
    public List<Activity> getCreateTempActivities() {
        return this.createTempActivities;
    }

    /**
     * removeAll drops every occurrence of each temp entry from activities, including duplicates,
     * before the temp list is emptied.
     */
    public void finishAllTempActivity() {
        for (Activity activity : createTempActivities) {
            if (null != activity) {
                activity.finish();
            }
        }
        activities.removeAll(createTempActivities);
        createTempActivities.clear();
    }

    public void addTempObjActivity(Activity activity) {
        this.createTempObjActivities.add(activity);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Object> getCreateTempObjActivities() {
        return this.createTempObjActivities;
    }

    /**
     * Only entries that are BaseActivity instances are finished; the list is then cleared, other
     * objects included.
     */
    public void finishTempObjActivity() {
        for (Object activityObj : createTempObjActivities) {
            // instanceof is already false for null, so null entries are skipped by the first test.
            if (activityObj instanceof BaseActivity && null != activityObj) {
                Activity activity = (Activity) activityObj;
                activity.finish();
            }
            // Removes every entry of the object list from activities, including ones that were not
            // finished. Repeating it on each pass changes nothing after the first pass.
            activities.removeAll(createTempObjActivities);
        }
        createTempObjActivities.clear();
    }
}
