/*
 * Inserts one MODEL_DATA row through the application's DBHelper, then reads the raw table to show
 * that the id and name columns are not stored as given. Finally it looks the row up with
 * searchByID to show that the helper returns the original name and e-mail values.
 */
package com.belvatra.CALOpen.DBTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.application.CALopenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void storesRowEncryptedAndReadsItBack() {
        DBHelper db = ((CALopenApplication) RuntimeEnvironment.getApplication()).getDbHelper();
        MODEL_DATA row = new MODEL_DATA();
        row.fields[MODEL_DATA.Key.ID].value = "A123456789";
        row.fields[MODEL_DATA.Key.TYPE].value = "A";
        row.fields[MODEL_DATA.Key.OPEN_TYPE].value = "C";
        row.fields[MODEL_DATA.Key.NAME].value = "王小明";
        row.fields[MODEL_DATA.Key.EMAIL].value = "amy@example.com";
        db.insert(row, "A123456789", "A", "C");

        // Raw SQL goes around DBHelper, so the columns appear as stored. Only inequality with the
        // plain values is checked, not any particular stored form.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT id, name FROM MODEL_DATA", null)) {
            assertTrue(cursor.moveToFirst());
            assertNotEquals("A123456789", cursor.getString(0));
            assertNotEquals("王小明", cursor.getString(1));
        }
        MODEL_DATA read = new MODEL_DATA();
        // The lookup passes the same id, type and open-type values that insert was given.
        assertTrue(db.searchByID(read, "A123456789", "A", "C"));
        assertEquals("王小明", read.fields[MODEL_DATA.Key.NAME].value);
        assertEquals("amy@example.com", read.fields[MODEL_DATA.Key.EMAIL].value);
    }
}
