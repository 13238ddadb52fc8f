package com.free.shishi.db;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 数据库工作线程：按顺序执行发送到 handler 的 Execute（Message.obj）。
 */
public class DBThread extends Thread {

    /**
     * 一次数据库操作，在工作线程中执行。
     */
    public interface Execute {
        void doExecute();
    }

    /** Ready once start() has returned. */
    public Handler handler;

    public DBThread() {
        super("DBThread");
    }

    /**
     * Starts the thread and waits until its Looper and handler exist, so callers can send
     * messages right away.
     */
    @Override
    public synchronized void start() {
        super.start();
        while (handler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof Execute) {
                        ((Execute) msg.obj).doExecute();
                    }
                }
            };
            notifyAll();
        }
        Looper.loop();
    }
}
