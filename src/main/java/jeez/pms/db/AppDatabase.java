/*
 * Declares the Room database with one SingleAuthority table at schema version 17, and hands out
 * one shared instance per process. getInstance builds the database on its first call while holding
 * the class lock, so concurrent first calls cannot create two instances. It builds from the
 * application context, so the instance holds no Activity, and later calls return the same object
 * whatever context they pass.
 */
package jeez.pms.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import jeez.pms.db.dao.SingleAuthorityDao;
import jeez.pms.db.entity.SingleAuthority;

@Database(entities = {SingleAuthority.class}, version = 17,exportSchema = true)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "pms.db";
    private static AppDatabase databaseInstance;
    public static synchronized AppDatabase getInstance(Context context) {
        if (databaseInstance == null) {
            databaseInstance = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, DB_NAME)
                    .build();
        }
        return databaseInstance;
    }

    // Implemented by AppDatabase_Impl, which caches one DAO per database, so repeated calls return
    // the same object.
    public abstract SingleAuthorityDao singleAuthorityDao();

    // Not registered with the builder
    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `SingleAuthority` (`sid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interfaceName` TEXT, `code` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        }
    };

}
