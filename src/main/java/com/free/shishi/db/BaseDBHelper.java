/*
 * Runs SQLite work off the calling thread. Each insert, query, update and delete wraps its
 * database calls in a DBThread.Execute, posts it as a Message to the worker thread started in the
 * constructor, and returns at once. The worker opens the database, performs the operation, closes
 * it and passes the result to handleResult, which posts the callback to handler. Callbacks
 * therefore run on the thread that constructed the helper, which must have a Looper. No operation
 * returns a value directly; results arrive only through DBCallBack.
 */
package com.free.shishi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

abstract class BaseDBHelper extends SQLiteOpenHelper {

    /**
     * Started in the constructor; its handler receives every queued operation.
     */
    DBThread thread = new DBThread();
    /**
     * Bound to the constructing thread's Looper; all DBCallBack results are delivered there.
     */
    Handler handler = new Handler();

    public BaseDBHelper(Context context, String DBName, int version) {
        super(context, DBName, null, version);
        thread.start();
    }

    public <T> void insert(final String tableName, final T entity,
                           final DBCallBack<T> callBack) {
        // A null entity queues nothing, and the callback never fires.
        if (entity != null) {
            DBThread.Execute exe = new DBThread.Execute() {
                @Override
                public void doExecute() {
                    SQLiteDatabase db = getWritableDatabase();
                    ContentValues values = DBUtils
                            .beanConvertToContentValue(entity);
                    // If the bean converts to null, no row is written, but the callback still
                    // receives the entity.
                    if (values != null) {
                        db.insert(tableName, null, values);
                    }
                    db.close();
                    handleResult(callBack, entity);
                }
            };
            handleExecute(exe);
        }
    }

    public <T> void insert(final String tableName, final List<T> list,
                           final DBCallBack callBack) {
        DBThread.Execute exe = new DBThread.Execute() {
            @Override
            public void doExecute() {
                SQLiteDatabase db = getWritableDatabase();
                // All rows go in one transaction; the callback gets null, not the list. The list
                // must be non-null.
                db.beginTransaction();
                ContentValues values = null;
                for (T entity : list) {
                    values = DBUtils.beanConvertToContentValue(entity);
                    if (values != null) {
                        db.insert(tableName, null, values);
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
                handleResult(callBack, null);
            }
        };
        handleExecute(exe);
    }

    public void query(final Class<?> clazz, final String tableName,
                      final String[] columns, final String selection,
                      final String[] selectionArgs, final String groupBy,
                      final String having, final String orderBy,
                      final String limit, final DBCallBack callBack) {
        DBThread.Execute exe = new DBThread.Execute() {
            @Override
            public void doExecute() {
                List<Object> list = new ArrayList<Object>();
                SQLiteDatabase db = getReadableDatabase();
                Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                // DBUtils fills list with instances of clazz read from the cursor; an empty result
                // delivers an empty list, not null.
                DBUtils.cursorConvertToBeanList(list, cursor, clazz);
                cursor.close();
                db.close();
                handleResult(callBack, list);
            }
        };
        handleExecute(exe);
    }

    public <T> void update(final String tableName, final T entity,
                           final String whereClause, final String whereArgs[], final DBCallBack callBack) {
        if (entity != null) {
            DBThread.Execute exe = new DBThread.Execute() {
                @Override
                public void doExecute() {
                    ContentValues values = DBUtils
                            .beanConvertToContentValue(entity);
                    SQLiteDatabase db = null;
                    // When conversion yields null the database is never opened, yet the callback
                    // still fires with the entity; the number of updated rows is not reported.
                    if (values != null) {
                        db = getWritableDatabase();
                        db.update(tableName, values, whereClause, whereArgs);
                        db.close();
                    }
                    handleResult(callBack, entity);
                }
            };
            handleExecute(exe);
        }
    }

    public void delete(final String tableName, final String whereClause,
                       final String[] whereArgs, final DBCallBack callBack) {
        DBThread.Execute exe = new DBThread.Execute() {
            @Override
            public void doExecute() {
                SQLiteDatabase db = getWritableDatabase();
                db.delete(tableName, whereClause, whereArgs);
                db.close();
                // The callback receives null; the deleted-row count is discarded.
                handleResult(callBack, null);
            }
        };
        handleExecute(exe);
    }

    protected void handleExecute(DBThread.Execute exe) {
        // The Execute object travels as msg.obj for the worker's handler to run.
        Message msg = new Message();
        msg.obj = exe;
        thread.handler.sendMessage(msg);

    }

    protected <T> void handleResult(final DBCallBack callBack, final T entity) {
        // A null callback makes the operation fire-and-forget.
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onResult(entity);
                }
            });
        }
    }
}
