package com.cyvonor.countries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks how DataBaseHelper manages its on-device copy of the bundled countries1.db asset: the
 * first copy, reuse of that copy later, removal of older database files, and recovery after a
 * failed open or query. The countries() helper counts rows and then closes the helper, so each
 * later helper opens the file afresh.
 */
public class DataBaseHelperTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File copy = context.getDatabasePath("countries1.db");

    @Test
    public void firstStartCopiesTheBundledDatabaseAndLaterStartsReuseIt() throws IOException {
        assertFalse(copy.exists());
        new DataBaseHelper(context);
        // After the first construction the copy must match the asset byte for byte.
        assertArrayEquals(asset(), Files.readAllBytes(copy.toPath()));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Deleting one row by hand shows that the second helper reuses the edited copy: it counts
        // 10 countries, not the asset's 11.
        db.execSQL("DELETE FROM countryinfo WHERE iso = 'AQ'");
        db.close();
        assertEquals(10, countries(new DataBaseHelper(context)));
    }

    @Test
    public void firstStartDeletesOneOlderDatabaseCountriesDbFirst() throws IOException {
        // Two older files are present, but a first start removes only countries.db;
        // AssignmentsDB.db goes only at the next first start, after the current copy has been
        // deleted.
        File older = context.getDatabasePath("countries.db");
        File oldest = context.getDatabasePath("AssignmentsDB.db");
        older.getParentFile().mkdirs();
        assertTrue(older.createNewFile() && oldest.createNewFile());

        new DataBaseHelper(context);
        assertFalse(older.exists());
        assertTrue(oldest.exists());

        assertTrue(copy.delete());
        new DataBaseHelper(context);
        assertFalse(oldest.exists());
        assertTrue(copy.exists());
    }

    @Test
    public void failingQueryRestoresTheDatabaseForTheNextStart() {
        new DataBaseHelper(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping the table makes the next query throw SQLCipher's SQLiteException, and the
        // helper after that must find the asset copied back with all 11 rows.
        db.execSQL("DROP TABLE countryinfo");
        db.close();
        try {
            countries(new DataBaseHelper(context));
            fail("the query of a dropped table succeeded");
        } catch (SQLiteException expected) {
        }
        assertEquals(11, countries(new DataBaseHelper(context)));
    }

    @Test
    public void databaseThatCannotBeOpenedIsRestoredForTheNextStart() {
        // A directory in the copy's place cannot be opened as a database, so the query fails; the
        // next helper still ends up with the 11-row copy.
        assertTrue(copy.mkdirs());
        try {
            countries(new DataBaseHelper(context));
            fail("a database that cannot be opened was queried");
        } catch (SQLiteException expected) {
        }
        assertEquals(11, countries(new DataBaseHelper(context)));
    }

    private static int countries(DataBaseHelper helper) {
        Cursor cursor = helper.query("countryinfo", new String[]{"iso"}, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        helper.close();
        return count;
    }

    private byte[] asset() throws IOException {
        try (InputStream in = context.getAssets().open("countries1.db")) {
            return in.readAllBytes();
        }
    }
}
