/*
 * Records crashes and caller-supplied error messages in an append-only error.log under the app's
 * log directory, then ends the app through the application's own exit routine. A single instance
 * is built by getAppExceptionHandler and keeps whichever default uncaught-exception handler was
 * installed when it was constructed. uncaughtException and creatCatchReportFile both lead to
 * creatCrashReportFile, which writes a device header only when the log file is new and a
 * timestamped stack trace every time. UploadErrThread zips a given file, emails it, clears the
 * report directory and finally passes the crash to the saved default handler.
 */
package com.free.shishi.crash;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.SendEmailUtils;
import com.free.shishi.utils.ZipUtils;
import com.free.shishi.view.VersionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String ERR_FILE_NAME = "error.log";
    private final String ERR_ZIP_FILE_NAME = "error.zip";

    /**
     * Directory holding error.log, resolved once from the constructing context; the zip built by
     * UploadErrThread goes into the root directory instead.
     */
    private final String ERROR_REPORT_DIR;

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private final Context mContext;

    private CrashHandler(Context context) {
        ERROR_REPORT_DIR = FileUtils.getLogDir(context);
        mContext = context;
        // Read at construction time; if this instance were already the default here, existApp
        // would call back into itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private class UploadErrThread extends Thread {
        private final File mSourceFile;
        private final Thread thread;
        private final Throwable ex;

        public UploadErrThread(File mFile, Thread thread, Throwable ex) {
            mSourceFile = mFile;
            this.thread = thread;
            this.ex = ex;
        }

        @Override
        public void run() {
            super.run();

            // First removes any leftover .zip files in the report directory.
            File dir = new File(ERROR_REPORT_DIR);
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0, size = files.length; i < size; i++) {
                    if (files[i].getName().contains(".zip")) {
                        files[i].delete();
                    }
                }
            }
            File zipFile = null;
            try {
                zipFile = new File(FileUtils.getRootDir(mContext) + ERR_ZIP_FILE_NAME);
                String source = mSourceFile.getAbsolutePath();
                String target = zipFile.getAbsolutePath();
                // Zips the source file into error.zip and mails the archive; a failure anywhere in
                // this block skips the remaining cleanup, but the exception is caught.
                ZipUtils.ZipFolder(source, target);
                // 通过邮件发送错误日志
                SendEmailUtils.sendClientErrorLogEmail(zipFile.getAbsolutePath(), mContext);

                // 删除压缩包
                if (zipFile != null && zipFile.exists()) {
                    zipFile.delete();
                }
                // After a successful send every file in the report directory is deleted, error.log
                // included, so the next report starts a new file with a fresh device header.
                File[] fs = dir.listFiles();
                if (fs != null) {
                    for (int i = 0, length = fs.length; i < length; i++) {
                        fs[i].delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not the upload succeeded, so the crash still reaches the default
            // handler once this thread's work is done.
            existApp(thread, ex);
        }
    }

    private void existApp(Thread thread, Throwable ex) {
        // 交给系统默认的异常处理器
        mDefaultHandler.uncaughtException(thread, ex);
    }

    public void creatCatchReportFile(String e) {
        try {
            // The message is wrapped in a new Throwable, so the recorded trace is the one at this
            // call, not at the original failure; any write failure is printed and swallowed.
            Throwable t = new Throwable(e);
            creatCrashReportFile(t);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 将程序崩溃信息写入error文件
     *
     * @param t
     * @throws IOException
     * @throws FileNotFoundException
     */
    private void creatCrashReportFile(Throwable t) throws IOException, FileNotFoundException {
        File fileDir = new File(ERROR_REPORT_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The header (IMEI, Build fields, app version) is written only when error.log is absent,
        // that is once per file; later reports append just a timestamp and a trace.
        boolean isRecordDevInfo = false;
        File errFile = new File(fileDir, ERR_FILE_NAME);
        if (!errFile.exists()) {
            isRecordDevInfo = true;
        }
        // Append mode keeps earlier reports in the same file.
        FileOutputStream output = new FileOutputStream(errFile, true);
        if (isRecordDevInfo) {
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // getDeviceId can throw, for example without the telephony permission; the catch
                // then records IMEI=0 instead of aborting the report.
                output.write(("IMEI=" + mTelephonyMgr.getDeviceId())
                        .getBytes("UTF-8"));
                output.write("\n".getBytes("UTF-8"));
            } catch (Exception e) {
                output.write("IMEI=0\n".getBytes("UTF-8"));
            }
            // 写系统以及设备信息
            writeBuildDetails(output);
            output.write(("AppVerName="
                    + VersionUtils.getCurrentVersionName(mContext)
                    + "\n").getBytes("UTF-8"));
        }

        output.write(("\n" + DateUtils.getCurrentTime() + "\n").getBytes("UTF-8"));

        PrintStream printStream = new PrintStream(output);
        writeStackTrace(t, printStream);
        t.printStackTrace();
        // Closing the PrintStream also closes output.
        printStream.close();

        output.flush();
        output.close();
    }

    private static CrashHandler mCrashHandler;

    /**
     * 实例化获取CrashHandler对象
     *
     * @param context
     * @return
     */
    public static synchronized CrashHandler getAppExceptionHandler(Context context) {
        // The first caller's context is kept; contexts passed on later calls are ignored.
        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler(context);
        }
        return mCrashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        System.out.println("程序出问题了，没有try  ,但是，被 哥抓着了。。。");
        Log.e("崩溃异常", String.valueOf(ex.getMessage()));
        try {
            // Only IOException is caught; after writing, the process ends through the
            // application's exit rather than through the default handler.
            creatCrashReportFile(ex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ShiShiApplication.getApplication().exit();
    }

    private void writeBuildDetails(OutputStream os) throws IOException {
        StringBuilder result = new StringBuilder();

        // Build's public static fields are read by reflection with a null receiver; a null value
        // throws on toString and is recorded as N/A. Unlike the rest of the report, this text is
        // encoded with the platform default charset.
        Field[] fields = Build.class.getFields();
        for (Field field : fields) {
            result.append(field.getName()).append("=");
            try {
                result.append(field.get(null).toString());
            } catch (Exception e) {
                result.append("N/A");
            }
            result.append("\n");
        }

        fields = Build.VERSION.class.getFields();
        for (Field field : fields) {
            result.append(field.getName()).append("=");
            try {
                result.append(field.get(null).toString());
            } catch (Exception e) {
                result.append("N/A");
            }
            result.append("\n");
        }

        os.write(result.toString().getBytes());
    }

    private void writeStackTrace(Throwable t, PrintStream printStream) {
        // Walks the cause chain until getCause returns null, printing each link's full trace; for
        // A caused by B the output is A's trace, which already ends with B, followed by B's trace
        // again.
        while (t != null) {
            t.printStackTrace(printStream);
            t = t.getCause();
        }
    }
}
