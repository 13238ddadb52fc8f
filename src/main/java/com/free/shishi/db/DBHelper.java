/*
 * Concrete database for the app: a process-wide instance created by createInstance and fetched
 * with getInstance, stored in a file under the app root directory. onCreate builds ten tables from
 * model classes through DBDao, two of them as virtual tables. onUpgrade drops all ten and rebuilds
 * them, so any version change discards stored data. Reads and writes go through BaseDBHelper's
 * queued methods, while clearTable and clearData run synchronously on the caller's thread.
 */
package com.free.shishi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.dao.DBDao;
import com.free.shishi.db.dao.ShishiGroupChatDao;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.dao.TGroupChatMessageDao;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.dao.TNoticeDao;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.dao.VChatMsgDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.db.model.TGroupChatMessage;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.db.model.TNotice;
import com.free.shishi.db.model.TUser;
import com.free.shishi.db.model.VChatMsg;
import com.free.shishi.utils.FileUtils;

/**
 * SQLite数据库
 */
public class DBHelper extends BaseDBHelper {
    protected static DBHelper dbHelper;
    /**
     * Raising this number triggers onUpgrade on existing installs, which wipes every table.
     */
    protected static final int version = 68;
    /**
     * Evaluated when the class loads, so the application object must already exist; the result is
     * a path in the root directory rather than in the default database folder.
     */
    protected static final String DBName =
            FileUtils.getRootDir(ShiShiApplication.getApplication()) + "/shishi_test5.db";

    public DBHelper(Context context) {
        super(context, DBName, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBDao.getCreateTableSql(TUserDao.tableName, TUser.class));
        db.execSQL(DBDao.getCreateTableSql(TFriendsDao.tableName, TFriends.class));
        db.execSQL(DBDao.getCreateTableSql(TMessageDao.tableName, TMessage.class));
        db.execSQL(DBDao.getCreateTableSql(TChatMessageDao.tableName, TChatMessage.class));
        db.execSQL(DBDao.getCreateTableSql(TGroupChatMessageDao.tableName, TGroupChatMessage.class));
        // The company table takes its columns from MangerEmployee.
        db.execSQL(DBDao.getCreateTableSql(TCompanyDao.tableName, MangerEmployee.class));
        db.execSQL(DBDao.getCreateTableSql(TNoticeDao.tableName, TNotice.class));
        db.execSQL(DBDao.getCreateTableSql(TGroupDao.tableName, TGroup.class));
        // These two tables use getCreateVirTableSql; the group-chat table reuses TMessage's
        // fields.
        db.execSQL(DBDao.getCreateVirTableSql(VChatMsgDao.tableName, VChatMsg.class));
        db.execSQL(DBDao.getCreateVirTableSql(ShishiGroupChatDao.tableName, TMessage.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DBDao.getDropTableSql(TUserDao.tableName));
        db.execSQL(DBDao.getDropTableSql(TFriendsDao.tableName));
        db.execSQL(DBDao.getDropTableSql(TMessageDao.tableName));
        db.execSQL(DBDao.getDropTableSql(TChatMessageDao.tableName));
        db.execSQL(DBDao.getDropTableSql(TGroupChatMessageDao.tableName));
        db.execSQL(DBDao.getDropTableSql(TCompanyDao.tableName));
        db.execSQL(DBDao.getDropTableSql(TGroupDao.tableName));
        db.execSQL(DBDao.getDropTableSql(VChatMsgDao.tableName));
        db.execSQL(DBDao.getDropTableSql(TNoticeDao.tableName));
        db.execSQL(DBDao.getDropTableSql(ShishiGroupChatDao.tableName));
        // Rebuilds the dropped schema with the same statements a fresh install runs.
        onCreate(db);
    }

    public static void createInstance() {
        // The class lock stops two threads from each building a helper, which would also start two
        // worker threads.
        synchronized (DBHelper.class) {
            if (dbHelper == null) {
                dbHelper = new DBHelper(ShiShiApplication.getApplication());
            }
        }
    }

    public static DBHelper getInstance() {
        // Returns null until createInstance has run; it takes no lock.
        return dbHelper;
    }

    public void clearTable(String tableName) {
        // The table name goes into the SQL verbatim, so it must be an exact table name; rows are
        // removed but the table stays.
        String sql = "DELETE FROM " + tableName + ";";
        // Uses the static instance rather than this and runs at once on the calling thread,
        // leaving the database open.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(sql);
    }

    public void clearData() {
        // Clears the same ten tables that onUpgrade drops and keeps their structure.
        clearTable(TUserDao.tableName);
        clearTable(TFriendsDao.tableName);
        clearTable(TMessageDao.tableName);
        clearTable(TChatMessageDao.tableName);
        clearTable(TGroupChatMessageDao.tableName);
        clearTable(TCompanyDao.tableName);
        clearTable(TGroupDao.tableName);
        clearTable(VChatMsgDao.tableName);
        clearTable(TNoticeDao.tableName);
        clearTable(ShishiGroupChatDao.tableName);
    }

}
