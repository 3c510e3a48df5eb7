/*
 * Opens key-value stores kept as files in one folder, one file per store name.
 */
package com.ta.utdid2.b.a;

import java.io.File;

/**
 * A folder of stores on external storage: each store is one file named after it.
 */
public class d {
    private final File dir;

    public d(String path) {
        this.dir = new File(path);
    }

    /** Opens (reads afresh) the store of the given name. */
    public b a(String name, int mode) {
        // Every call builds a new b that reads the file afresh, so two stores opened under the
        // same name do not share their in-memory maps. mode is not read.
        return new b(new File(dir, name + ".xml"));
    }
}
