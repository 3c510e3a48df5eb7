package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Key-value store that keeps a SharedPreferences file and a copy in an external storage folder in
 * step. Puts go to both stores, and reads prefer the preference file.
 */
public class c {
    private String a = "";
    private String b = "";
    private boolean c = false;
    /**
     * True when external storage is mounted read-write or read-only.
     */
    private boolean d = false;

    /**
     * True only when external storage is mounted read-write. Only then is an external editor
     * created.
     */
    private boolean e = false;

    private SharedPreferences a_5 = null;

    /** store on external storage */
    private b a_6 = null;

    /** editor to internal storage */
    private SharedPreferences.Editor a_7 = null;

    /** editor to sdcard storage */
    private b.a a_8 = null;

    private Context mContext = null;

    /** sdcard store */
    private d a_9 = null;

    /**
     * When set, sync direction follows the "t2" stamp and commit stops writing "t".
     */
    private boolean f_2 = false;

    /**
     * Opens both stores and copies one over the other by comparing stamps, then writes a fresh
     * "t2" stamp when the stamps differ or both are 0.
     */
    public c(Context ctx, String sdFolderName, String sharePrefName, boolean useAltCommitLogic, boolean useAltTimeLogic) {
        long utTimes = 0L;
        long ctTimes = 0L;
        this.c = useAltCommitLogic;
        this.f_2 = useAltTimeLogic;
        this.a = sharePrefName;
        this.b = sdFolderName;
        this.mContext = ctx;

        if (this.mContext != null) {
            // load the shared preferences store
            this.a_5 = this.mContext.getSharedPreferences(sharePrefName, 0);
            // "t" holds the last commit time in ms. 0 means it was never committed.
            utTimes = this.a_5.getLong("t", 0L);
        }

        // check the external storage state
        String status = null;
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!f.isEmpty(status)) {
            if (status.equals("mounted")) {
                this.e = true;
                this.d = true;
            } else if (status.equals("mounted_ro")) {
                this.d = true;
                this.e = false;
            } else {
                this.e = false;
                this.d = false;
            }
        } else {
            this.e = false;
            this.d = false;
        }

        // open the external storage store and sync it with the shared preferences
        if ((this.d || this.e) && this.mContext != null && !f.isEmpty(sdFolderName)) {
            d dir = a(sdFolderName);
            this.a_9 = dir;
            if (dir != null) {
                try {
                    this.a_6 = this.a_9.a(sharePrefName, 0);
                    ctTimes = this.a_6.getLong("t", 0L);

                    // Default mode: the store with the larger "t" wins. Equal stamps copy the
                    // preference file outward.
                    if (!useAltTimeLogic) {
                        if (utTimes > ctTimes) {
                            a(this.a_5, this.a_6);
                            this.a_6 = this.a_9.a(sharePrefName, 0);

                        } else if (utTimes < ctTimes) {
                            a(this.a_6, this.a_5);
                            this.a_5 = this.mContext.getSharedPreferences(sharePrefName, 0);
                        } else if (utTimes == ctTimes) {
                            a(this.a_5, this.a_6);
                            this.a_6 = this.a_9.a(sharePrefName, 0);
                        }

                    } else {
                        // Alternate mode compares "t2". Here the smaller nonzero stamp wins, and 0
                        // always loses to a nonzero stamp. Example: preference 100, external 200
                        // copies the preference outward. Both 0 also copies outward.
                        utTimes = this.a_5.getLong("t2", 0L);
                        ctTimes = this.a_6.getLong("t2", 0L);
                        if (utTimes < ctTimes && utTimes > 0L) {
                            a(this.a_5, this.a_6);
                            this.a_6 = this.a_9.a(sharePrefName, 0);
                        } else if (utTimes > ctTimes && ctTimes > 0L) {
                            a(this.a_6, this.a_5);
                            this.a_5 = this.mContext.getSharedPreferences(sharePrefName, 0);
                        } else if (utTimes == 0L && ctTimes > 0L) {
                            a(this.a_6, this.a_5);
                            this.a_5 = this.mContext.getSharedPreferences(sharePrefName, 0);
                        } else if (ctTimes == 0L && utTimes > 0L) {
                            a(this.a_5, this.a_6);
                            this.a_6 = this.a_9.a(sharePrefName, 0);
                        } else if (utTimes == ctTimes) {
                            a(this.a_5, this.a_6);
                            this.a_6 = this.a_9.a(sharePrefName, 0);
                        }
                    }
                } catch (Exception ex) {

                }

            }
        }

        // ctTimes stays 0 when the external store was not opened. In alternate mode, a new "t2" is
        // written only when both stamps are 0.
        if (utTimes != ctTimes || (utTimes == 0L && ctTimes == 0L)) {
            long curMs = System.currentTimeMillis();
            if (!this.f_2 || (this.f_2 && utTimes == 0L && ctTimes == 0L)) {
                if (this.a_5 != null) {
                    SharedPreferences.Editor editor = this.a_5.edit();
                    editor.putLong("t2", curMs);
                    editor.commit();
                }

                try {
                    if (this.a_6 != null) {
                        b.a aEditor = this.a_6.a();
                        aEditor.a("t2", curMs);
                        aEditor.commit();
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Caches the folder store in a_9. Returns null only when there is no external storage
     * directory.
     */
    private d a(String folderPath) {

        File sdcardDir = a_5(folderPath);
        if (sdcardDir != null) {
            this.a_9 = new d(sdcardDir.getAbsolutePath());
            return this.a_9;
        }
        return null;
    }

    private File a_5(String folderPath) {
        File sdcardPath = Environment.getExternalStorageDirectory();

        if (sdcardPath != null) {
            // Example: directory /storage/emulated/0 and folder "x" give /storage/emulated/0/x.
            String sdcardFolderPath = String.format("%s%s%s", sdcardPath.getAbsolutePath(), File.separator, folderPath);
            File sdcardDir = new File(sdcardFolderPath);

            if (!sdcardDir.exists()) {
                // The path is returned whether or not mkdirs succeeds.
                sdcardDir.mkdirs();
            }

            return sdcardDir;
        }

        return null;
    }

    /**
     * Copies preference entries of type String, Integer, Long, Float or Boolean in one commit.
     * Other value types, such as string sets, are skipped.
     */
    private void a(SharedPreferences src, b dest) {
        if (src != null && dest != null) {
            b.a destEditor = dest.a();
            if (destEditor != null) {
                destEditor.b();
                Map<String, ?> all = src.getAll();
                Iterator iterator = all.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, ?> entry = (Entry) iterator.next();
                    String key = entry.getKey();

                    Object val = entry.getValue();
                    if (val instanceof String) {
                        destEditor.a(key, (String) val);
                    } else if (val instanceof Integer) {
                        destEditor.a(key, ((Integer) val).intValue());
                    } else if (val instanceof Long) {
                        destEditor.a(key, ((Long) val).longValue());
                    } else if (val instanceof Float) {
                        destEditor.a(key, ((Float) val).floatValue());
                    } else if (val instanceof Boolean) {
                        destEditor.a(key, ((Boolean) val).booleanValue());
                    }
                }

                destEditor.commit();
            }
        }
    }

    /**
     * Copies from the external store into the preference file. clear applies first, so keys absent
     * from src are removed.
     */
    private void a(b src, SharedPreferences dest) {
        if (src != null && dest != null) {
            SharedPreferences.Editor destEditor = dest.edit();
            if (destEditor != null) {
                destEditor.clear();
                Map<String, ?> all = src.getAll();
                Iterator iterator = all.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, ?> entry = (Entry) iterator.next();
                    String key = entry.getKey();

                    Object val = entry.getValue();
                    if (val instanceof String) {
                        destEditor.putString(key, (String) val);
                    } else if (val instanceof Integer) {
                        destEditor.putInt(key, ((Integer) val).intValue());
                    } else if (val instanceof Long) {
                        destEditor.putLong(key, ((Long) val).longValue());
                    } else if (val instanceof Float) {
                        destEditor.putFloat(key, ((Float) val).floatValue());
                    } else if (val instanceof Boolean) {
                        destEditor.putBoolean(key, ((Boolean) val).booleanValue());
                    }
                }

                destEditor.commit();
            }
        }
    }

    /**
     * When the external store reports false, commit is called to flush pending edits. Returns that
     * report, or false when no external store is open.
     */
    private boolean b() {
        if (this.a_6 != null) {

            boolean a = this.a_6.a_5();
            if (!a) {
                commit();
            }

            return a;

        } else {
            return false;
        }
    }

    /**
     * Creates the editors on first use. Edits then accumulate until commit.
     */
    private void b_4() {
        if (this.a_7 == null && this.a_5 != null) {
            this.a_7 = this.a_5.edit();
        }

        if (this.e && this.a_8 == null && this.a_6 != null) {
            this.a_8 = this.a_6.a();
        }

        b();
    }

    public void putString(String key, String value) {
        if (!f.isEmpty(key)) {
            // "t" is reserved for the commit stamp and cannot be written through this method.
            if (!key.equals("t")) {
                b_4();
                if (this.a_7 != null) {
                    this.a_7.putString(key, value);
                }

                if (this.a_8 != null) {
                    this.a_8.a(key, value);
                }
            }
        }
    }

    public void remove(String key) {
        if (!f.isEmpty(key)) {
            // The reserved "t" key cannot be removed.
            if (!key.equals("t")) {
                b_4();
                if (this.a_7 != null) {
                    this.a_7.remove(key);
                }

                if (this.a_8 != null) {
                    this.a_8.a(key);
                }

            }
        }
    }

    /**
     * Returns false if either editor's commit fails. If no external store was open and storage is
     * now mounted, it is opened and synced instead of committed.
     */
    public boolean commit() {
        boolean bUt = true;
        boolean bCt = true;
        long curMs = System.currentTimeMillis();

        if (this.a_7 != null) {
            if (!this.f_2 && this.a_5 != null) {
                this.a_7.putLong("t", curMs);
            }

            if (!this.a_7.commit()) {
                bUt = false;
            }

        }

        if (this.a_5 != null && this.mContext != null) {
            this.a_5 = this.mContext.getSharedPreferences(this.a, 0);
        }

        String status = null;
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!f.isEmpty(status)) {
            if (status.equals("mounted")) {
                if (this.a_6 == null) {
                    d dir = a(this.b);
                    if (dir != null) {
                        this.a_6 = dir.a(this.a, 0);
                        // Default mode copies the preference file outward. Alternate mode copies
                        // the external data in, replacing the preference file.
                        if (!this.f_2) {
                            a(this.a_5, this.a_6);
                        } else {
                            a(this.a_6, this.a_5);
                        }
                        this.a_8 = this.a_6.a();
                    }
                } else if (this.a_8 != null) {
                    if (!this.a_8.commit()) {
                        bCt = false;
                    }
                }
            }

            if (status.equals("mounted") || (status.equals("mounted_ro") && this.a_6 != null)) {

                try {
                    if (this.a_9 != null) {
                        this.a_6 = this.a_9.a(this.a, 0);
                    }
                } catch (Exception e) {

                }

            }
        }

        return bUt && bCt;
    }

    /**
     * Pending edits may be committed first. The preference value is used when non-empty. "" is
     * returned when no external store is open and the preference has no non-empty value.
     */
    public String getString(String key) {
        b();
        String result = "";
        if (this.a_5 != null) {
            result = this.a_5.getString(key, result);
            if (!f.isEmpty(result)) {
                return result;
            }
        }

        if (this.a_6 != null) {
            result = this.a_6.getString(key, result);
        }

        return result;

    }
}
