/*
 * Checks the t_person table that DBHelper creates, where accounts are kept by username, password
 * and time. The tests cover newest-first order, updating one row by username, and deletion. Each
 * test opens a writable database from a new helper on the test Application and closes it
 * afterwards.
 */
package com.raldeto.maiysdk.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    /**
     * JUnit makes a new instance for each test, so each test opens its own connection, and close()
     * releases it after the test.
     */
    private final SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

    @After
    public void close() {
        db.close();
    }

    private void remember(String name, String password, long time) {
        ContentValues values = new ContentValues();
        values.put("username", name);
        values.put("password", password);
        values.put("time", time);
        db.insert("t_person", null, values);
    }

    /**
     * Reads usernames by time, descending, joined with single spaces; trim removes the trailing
     * space, so two rows give "bob alice".
     */
    private String namesNewestFirst() {
        Cursor cursor = db.rawQuery("select * from t_person order by time desc", null);
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) names.append(cursor.getString(cursor.getColumnIndex("username"))).append(' ');
        cursor.close();
        return names.toString().trim();
    }

    @Test
    public void rememberedAccountsComeNewestFirstAndALoginUpdatesItsRow() {
        remember("alice", "a1", 1000L);
        remember("bob", "b1", 2000L);
        assertEquals("bob alice", namesNewestFirst());

        // The login screen stores the new time as text (updateDatas); it still sorts as a number.
        ContentValues values = new ContentValues();
        // Time 3000 is above bob's 2000, so alice moves to the front, and only alice's row changes
        // because the where clause matches her username.
        values.put("time", "3000");
        values.put("password", "a2");
        db.update("t_person", values, "username = ?", new String[]{"alice"});
        assertEquals("alice bob", namesNewestFirst());

        // Time 999 is below 2000, so alice falls behind bob. Compared as text, "999" would sort
        // above "2000", so this result shows the values are ordered as numbers.
        values.put("time", "999");
        db.update("t_person", values, "username = ?", new String[]{"alice"});
        assertEquals("bob alice", namesNewestFirst());
    }

    @Test
    public void aDeletedAccountIsNoLongerRemembered() {
        remember("alice", "a1", 1000L);
        remember("bob", "b1", 2000L);
        // Deleting by username removes only alice. The password query for her then returns no row,
        // so moveToFirst is false.
        db.delete("t_person", "username = ?", new String[]{"alice"});
        assertEquals("bob", namesNewestFirst());
        Cursor cursor = db.rawQuery("select password from t_person where username = ?", new String[]{"alice"});
        assertFalse(cursor.moveToFirst());
        cursor.close();
    }
}
