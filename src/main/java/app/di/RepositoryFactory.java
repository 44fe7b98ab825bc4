package app.di;

import android.content.Context;

import app.data.DbRepositoryImpl;

import com.belvatra.data.db.AppDatabase;

import j.z.d.g_2;

public final class RepositoryFactory {

    /**
     * Each call returns a new DbRepositoryImpl around the database from
     * AppDatabase.Companion.getInstance.
     */
    public final static DbRepositoryImpl create(Context context) {
        g_2.e(context, "context");

        AppDatabase db = AppDatabase.Companion.getInstance(context);
        return new DbRepositoryImpl(db);
    }
}
