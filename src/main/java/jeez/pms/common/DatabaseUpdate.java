package jeez.pms.common;

import android.content.Context;

/**
 * 处理数据库：在后台线程打开一次 pms.db，让 DbHelper 在此建表或逐级升级，
 * 而不是在界面线程第一次查询时才做。
 */
public class DatabaseUpdate {

    public DatabaseUpdate(Context context) {
    }

    public void update() {
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.openDatabase();
        manager.closeDatabase();
    }
}
