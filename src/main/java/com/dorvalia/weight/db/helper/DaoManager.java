/*
 * Gives the app one greenDAO session for the "weight_diary.db" database. The session is opened
 * lazily on the first getDaoSession call, using the application context, and is then reused for
 * the rest of the process. The holder class creates the manager once, when getInstance first runs.
 */
package com.dorvalia.weight.db.helper;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.weight.db.gen.DaoMaster;
import com.dorvalia.weight.db.gen.DaoSession;

/**
 * @Description: 数据库管理，首次获取会话时用应用上下文打开数据库
 */
public class DaoManager {

    private static final String DB_NAME = "weight_diary.db";

    private DaoSession mDaoSession;

    /**
     * The JVM initializes this holder class once, on first access, which makes getInstance lazy
     * without locking.
     */
    private static class SingleInstanceHolder {
        private static final DaoManager INSTANCE = new DaoManager();
    }

    public static DaoManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private DaoManager() {
    }

    /**
     * synchronized so that two threads calling first at the same time cannot each open a helper
     * and a session.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises, so changing the schema version clears stored records.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BasicApplication.getContext(), DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
