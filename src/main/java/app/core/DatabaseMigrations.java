/*
 * Provides two Room schema migrations, built once in the static initializer and returned by
 * getters: one from version 18 to 19 and one from 19 to 20. When both are registered with Room, a
 * database at version 18 is upgraded by running them one after the other by their start and end
 * versions. The second one adds eighteen TEXT columns to MODEL_DATA_CAL.
 */
package app.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseMigrations {

    /**
     * Assigned only in the static block below, so the getters return these objects once class
     * initialization has finished.
     */
    private static final Migration migration18To19;
    private static final Migration migration19To20;

    public static final Migration getMigration18To19() {
        return migration18To19;
    }

    public static final Migration getMigration19To20() {
        return migration19To20;
    }

    private static final class DatabaseMigration18To19 extends Migration {

        /**
         * The versions come from the caller; the static block passes 18 and 19.
         */
        DatabaseMigration18To19(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Throws NullPointerException for a null database before any SQL runs.
            Intrinsics.checkNotNullParameter(database, "database");

            database.execSQL("");

        }
    }

    static{

        migration18To19 = new DatabaseMigration18To19(18, 19);

        // Anonymous subclass whose versions are fixed here at construction.
        migration19To20 = new Migration(19, 20) {

            /**
             * Adds the customer risk columns to MODEL_DATA_CAL.
             *
             * @param database The database instance
             */
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                Intrinsics.checkNotNullParameter(database, "database");

                // Each ADD COLUMN gives existing rows NULL in the new column; SQLite rejects a
                // column name that already exists, and that exception skips every statement after
                // it.
                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_AGE TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_EDU TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_INC TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_PROP TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_FIN TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_DOMT TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_TAG TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_EXP TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_FDAT TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_FQC TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_FEXP TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_PRF TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_LVR TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_BB TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_FIF TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_DWN TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN CUS_LOSS TEXT");

                database.execSQL("ALTER TABLE MODEL_DATA_CAL ADD COLUMN RISK_TOTAL TEXT");

            }
        };
    }
}
