package app.di;

import android.content.Context;

import app.data.repository.DBRepoImpl;

import com.belvatra.data.db.AppDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class RepositoryFactory {

    /**
     * Each call returns a new DBRepoImpl around the database from
     * AppDatabase.Companion.getInstance.
     */
    public final static DBRepoImpl create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        AppDatabase db = AppDatabase.companion.getDatabase(context);
        return new DBRepoImpl(db);
    }
}
