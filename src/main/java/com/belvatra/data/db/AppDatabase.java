/*
 * Provides one process-wide Room database, built lazily on the first call to Companion.getDatabase
 * and reused after that. The volatile static field holds the instance. The companion checks that
 * field once without a lock and again while holding the class lock, so concurrent first calls
 * build only one database. getItemDao hands out the ItemDao.
 */
package com.belvatra.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.core.DatabaseMigrations;

import com.belvatra.data.db.dao.ItemDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile, so a thread that reads a non-null value also sees the fully built database.
     */
    private static volatile AppDatabase instance;
    public static final com.belvatra.data.db.AppDatabase.Companion companion = new com.belvatra.data.db.AppDatabase.Companion(null);

    public static final AppDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(AppDatabase appDatabase) {
        instance = appDatabase;
    }

    public abstract ItemDao getItemDao();

    public static final class Companion {
        private Companion() {
        }

        public final AppDatabase getDatabase(Context context) {
            AppDatabase instance = AppDatabase.getInstance();
            if (instance != null) {
                return instance;
            }
            synchronized (AppDatabase.class) {
                // Re-read under the lock, because another thread may have built and stored the
                // database after the first check.
                instance = AppDatabase.getInstance();
                if (instance != null) {
                    return instance;
                }
                RoomDatabase.Builder builder = Room.databaseBuilder(context, AppDatabase.class, "db_name");
                // When no migration path covers a schema change, Room drops and recreates the
                // tables, losing their data; the two listed migrations carry versions 18 through
                // 20 without that.
                builder.fallbackToDestructiveMigration();
                builder.addMigrations(DatabaseMigrations.getMigration18To19(), DatabaseMigrations.getMigration19To20());
                RoomDatabase builtCopy = builder.build();
                AppDatabase database = (AppDatabase) builtCopy;
                AppDatabase.setInstance(database);
                return database;
            }
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
