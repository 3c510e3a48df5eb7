/*
 * Key-value store kept in one binary file. The file holds an int count, then for each entry a UTF
 * key, a char type tag and the value. The constructor loads the file into memory once. An editor
 * queues a clear, puts and removes. Its commit applies them to the map while holding the store's
 * lock, then rewrites the whole file.
 */
package com.ta.utdid2.b.a;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A key-value store kept in one file (String, Integer, Long, Float and Boolean values). Edits go
 * through an editor and reach the file on its commit.
 */
public class b {
    /**
     * The file may be absent; the store then starts empty and the first commit creates it.
     */
    private final File file;
    private final Map<String, Object> map = new HashMap<>();
    /**
     * Shared by every editor of this store: any put or clear sets it, and any commit clears it.
     */
    private boolean pending = false;

    b(File file) {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                char type = in.readChar();
                switch (type) {
                    case 'S': map.put(key, in.readUTF()); break;
                    case 'I': map.put(key, in.readInt()); break;
                    case 'L': map.put(key, in.readLong()); break;
                    case 'F': map.put(key, in.readFloat()); break;
                    // Any tag other than S, I, L or F is read as a boolean, which matches the 'B'
                    // tag that write uses.
                    default: map.put(key, in.readBoolean()); break;
                }
            }
        } catch (Exception ex) {
            // A file that is unreadable or cut short leaves the store empty rather than partly
            // loaded.
            map.clear();
        }
    }

    public Map<String, ?> getAll() {
        // Returns a copy, so callers cannot change the store through it.
        return new HashMap<>(map);
    }

    public long getLong(String key, long def) {
        Object v = map.get(key);
        // Only a stored Long matches. A value put through the int overload is an Integer, so
        // getLong returns def for it.
        return v instanceof Long ? (Long) v : def;
    }

    public String getString(String key, String def) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : def;
    }

    /** True when no edit waits for a commit. */
    public boolean a_5() {
        return !pending;
    }

    public a a() {
        return new a();
    }

    private boolean write() {
        // FileOutputStream truncates the file, so every commit rewrites all entries.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(map.size());
            for (Map.Entry<String, Object> e : map.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof String) { out.writeChar('S'); out.writeUTF((String) v); }
                else if (v instanceof Integer) { out.writeChar('I'); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeChar('L'); out.writeLong((Long) v); }
                else if (v instanceof Float) { out.writeChar('F'); out.writeFloat((Float) v); }
                else { out.writeChar('B'); out.writeBoolean((Boolean) v); }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /** Editor of the store: a clear comes first on commit, then the puts and removes in order. */
    public class a {
        private boolean clear = false;
        private final List<Object[]> edits = new ArrayList<>();

        private a put(String key, Object value) {
            edits.add(new Object[]{key, value});
            pending = true;
            return this;
        }

        public a b() {
            clear = true;
            // A clear discards edits queued earlier in this editor; edits queued after it still
            // apply on commit, following the clear.
            edits.clear();
            pending = true;
            return this;
        }

        public a a(String key, String value) { return put(key, value); }
        public a a(String key, int value) { return put(key, value); }
        public a a(String key, long value) { return put(key, value); }
        public a a(String key, float value) { return put(key, value); }
        public a a(String key, boolean value) { return put(key, value); }
        /**
         * A null value marks a remove. Putting a null String through the String overload therefore
         * removes the key as well.
         */
        public a a(String key) { return put(key, null); }

        public boolean commit() {
            synchronized (b.this) {
                if (clear) {
                    map.clear();
                }
                for (Object[] e : edits) {
                    // Edits apply in queue order, so the last put or remove of a key wins.
                    if (e[1] == null) map.remove((String) e[0]); else map.put((String) e[0], e[1]);
                }
                clear = false;
                edits.clear();
                pending = false;
                // The map keeps the committed changes even when write fails and false is returned.
                return write();
            }
        }
    }
}
