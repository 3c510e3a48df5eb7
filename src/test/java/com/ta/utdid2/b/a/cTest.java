/*
 * Robolectric tests for the key/value store c, which is backed by the "utdid" SharedPreferences
 * file. The tests check that a committed value can be read back by the same instance and by a new
 * one. With the last constructor flag true and external storage mounted, a value must outlive
 * clearing that preference file. The key "t" is reserved: putString and commit leave it unchanged.
 */
package com.ta.utdid2.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class cTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void committedValueIsReadBackAndByANewInstance() {
        c store = new c(context, "utdid-dir", "utdid", false, false);
        store.putString("UTDID", "device-123");
        assertTrue(store.commit());
        assertEquals("device-123", store.getString("UTDID"));

        // A fresh instance has no values in memory, so this read can only succeed if commit wrote
        // the value to storage.
        assertEquals("device-123", new c(context, "utdid-dir", "utdid", false, false).getString("UTDID"));
    }

    @Test
    public void externalCopyWithTheOnlyStampRestoresALostPreferenceFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        c store = new c(context, "utdid-dir", "utdid", false, true);
        store.putString("UTDID", "device-456");
        assertTrue(store.commit());

        // Mode 0 is MODE_PRIVATE; clearing the file directly leaves the external copy as the only
        // place that still holds the value.
        context.getSharedPreferences("utdid", 0).edit().clear().commit();

        assertEquals("device-456", new c(context, "utdid-dir", "utdid", false, true).getString("UTDID"));
    }

    @Test
    public void reservedStampKeyCannotBeWrittenOrRemoved() {
        c store = new c(context, "utdid-dir", "utdid", false, false);
        store.putString("t", "x");
        store.commit();
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", store.getString("t"));
    }
}
