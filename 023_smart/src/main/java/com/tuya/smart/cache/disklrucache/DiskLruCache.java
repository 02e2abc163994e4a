/*
 * Keeps string values in files under one directory, valueCount files per key. An access-ordered
 * LinkedHashMap records each key's total byte length, so iteration runs from least to most
 * recently used. open checks its arguments, creates the directory and rebuilds the map from the
 * journal, dropping keys whose files are incomplete. Writes go through Editor.commit to
 * completeEdit, which writes the files, updates size and evicts. The journal is written only by
 * flush, so keys added after the last flush are not in it until the next one. get, edit, remove,
 * flush and delete lock the cache object.
 */
package com.tuya.smart.cache.disklrucache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded disk cache: each entry's values are files named by the converter ("name.index"), and a
 * journal holds the keys in least-recently-used order. Entries are evicted oldest first once the
 * total size passes maxSize.
 */
public final class DiskLruCache {

    /**
     * The journal's first line is "appVersion valueCount". After it comes one key per line, least
     * recently used first.
     */
    private static final String JOURNAL = "journal";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final IDiskFileNameConverter converter;
    /**
     * The third argument, true, selects access order. Both get and put move a key to the end, so
     * the iterator in trimToSize starts with the least recently used key.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * The sum of the byte lengths stored in entries.
     */
    private long size;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize, IDiskFileNameConverter converter) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.converter = converter;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, IDiskFileNameConverter converter) throws IOException {
        // A zero or negative maxSize or valueCount is rejected before anything touches the disk.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize, converter);
        cache.readJournal();
        return cache;
    }

    /**
     * With no converter the key itself is the file name, so it must be valid as one.
     */
    private String fileName(String key) {
        return converter == null ? key : converter.convert(key);
    }

    private File valueFile(String key, int index) {
        return new File(directory, fileName(key) + "." + index);
    }

    private void readJournal() throws IOException {
        File journal = new File(directory, JOURNAL);
        if (!journal.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journal), StandardCharsets.UTF_8))) {
            String header = reader.readLine();
            // The header must match exactly: appVersion 3 with valueCount 2 needs "3 2". On a
            // mismatch the directory is deleted with all its files and recreated empty.
            if (header == null || !header.equals(appVersion + " " + valueCount)) {
                // Another version wrote it: start empty.
                delete();
                directory.mkdirs();
                return;
            }
            String key;
            while ((key = reader.readLine()) != null) {
                if (key.isEmpty()) {
                    continue;
                }
                // A key with any value file missing gives -1 and is not loaded.
                long length = entryLength(key);
                if (length >= 0) {
                    entries.put(key, length);
                    // Loading does not trim. A total over maxSize is evicted at the next commit or
                    // flush.
                    size += length;
                }
            }
        }
    }

    /**
     * Adds the file lengths of every index. Files of 10 and 25 bytes give 35, and any missing file
     * gives -1.
     */
    private long entryLength(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File f = valueFile(key, i);
            if (!f.exists()) {
                return -1;
            }
            length += f.length();
        }
        return length;
    }

    public synchronized Value get(String key) throws IOException {
        // This get also moves the key to most recently used.
        if (entries.get(key) == null) {
            return null;
        }
        String[] values = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File f = valueFile(key, i);
            // If a tracked key's file is gone, the result is null but the key stays in entries.
            if (!f.exists()) {
                return null;
            }
            values[i] = readFile(f);
        }
        return new Value(values);
    }

    public synchronized Editor edit(String key) {
        // The key need not exist yet. The entry comes into being on commit.
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        // An unknown key returns false and no files are touched.
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
        size -= length;
        return true;
    }

    public synchronized Collection<String> getAllKey() {
        // Returns a copy in least-to-most recently used order, so callers can iterate while the
        // cache changes.
        return new ArrayList<>(entries.keySet());
    }

    public synchronized void flush() throws IOException {
        // Trimming first keeps evicted keys out of the journal being written.
        trimToSize();
        // The journal is written to a temporary file and replaces the old one only through the
        // rename, which throws if it fails.
        File tmp = new File(directory, JOURNAL + ".tmp");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            w.write(appVersion + " " + valueCount + "\n");
            for (String key : entries.keySet()) {
                w.write(key);
                w.write('\n');
            }
        }
        File journal = new File(directory, JOURNAL);
        if (!tmp.renameTo(journal)) {
            throw new IOException("cannot write journal");
        }
    }

    /** Removes the cache's directory with all its entries. */
    public synchronized void delete() throws IOException {
        entries.clear();
        size = 0;
        deleteContents(directory);
        directory.delete();
    }

    public synchronized long size() {
        return size;
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Eviction stops once size is at most maxSize. With maxSize 100, size 130 and eldest
        // entries of 20 and 40 bytes, both are removed, leaving 70.
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < valueCount; i++) {
                valueFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    private synchronized void completeEdit(String key, String[] values) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            // Every index must either get a value in this edit or already have a file. For a new
            // key with valueCount 2 and only index 0 set, this throws before any file is written.
            if (values[i] == null && !valueFile(key, i).exists()) {
                throw new IllegalStateException("edit didn't create value for index " + i);
            }
        }
        for (int i = 0; i < valueCount; i++) {
            if (values[i] != null) {
                writeFile(valueFile(key, i), values[i]);
            }
        }
        // The length is read back from disk and includes the unchanged indexes. size moves by the
        // difference, so an entry going from 35 to 50 bytes adds 15.
        Long old = entries.put(key, entryLength(key));
        size += entries.get(key) - (old == null ? 0 : old);
        trimToSize();
    }

    private static String readFile(File f) throws IOException {
        try (FileInputStream in = new FileInputStream(f)) {
            // Reads up to the file's length. If the stream ends early, only the bytes that arrived
            // are decoded.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Decoded as UTF-8, the charset writeFile encodes with.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }

    private static void writeFile(File f, String value) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            // A failed delete counts as done if the file no longer exists.
            if (!f.delete() && f.exists()) {
                throw new IOException("failed to delete " + f);
            }
        }
    }

    /** A snapshot of an entry's values. */
    public final class Value {
        /**
         * The snapshot's own array. Later commits write files, not this array.
         */
        private final String[] values;

        private Value(String[] values) {
            this.values = values;
        }

        public String getString(int index) {
            return values[index];
        }
    }

    /** Edits an entry's values; nothing is stored before commit. */
    public final class Editor {
        private final String key;
        /**
         * Sized from valueCount. A null slot leaves that index's existing file as it is.
         */
        private final String[] values = new String[valueCount];

        private Editor(String key) {
            this.key = key;
        }

        public void set(int index, String value) {
            values[index] = value;
        }

        public void commit() throws IOException {
            // completeEdit is synchronized, so a commit locks the cache like its public methods
            // do.
            completeEdit(key, values);
        }
    }
}
