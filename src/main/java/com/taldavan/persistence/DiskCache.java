/*
 * Stores values under string keys on disk, each key holding valueCount files, and keeps a bounded
 * total size by deleting the least recently used entries. Callers must use open() first; after
 * that, edit() hands out one Editor per key, which writes .tmp files that commit() renames into
 * place, and get() returns a Snapshot that reads the committed files. Every change is appended to
 * a journal, which open() replays to rebuild lruEntries and size. The public operations are
 * synchronized on the cache, and trimming and journal rewrites are queued on a single background
 * thread through CleanupTask.
 */
package com.taldavan.persistence;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 硬盘图片缓存：目录下每个条目的第 i 个值存为文件 key.i，journal 按使用先后记录条目
 * （CLEAN 写入完成，READ 读取，REMOVE 删除），总大小超过 maxSize 时由 CleanupTask 删除最久未用的文件。
 * appVersion 或 valueCount 与 journal 不符时清空整个目录。
 */
public final class DiskCache {

    private static final String JOURNAL_FILE = "journal";
    /**
     * The first journal line is MAGIC, appVersion and valueCount joined by spaces, for example
     * "taldavan.DiskCache 3 2"; any difference means the cache is wiped on open.
     */
    private static final String MAGIC = "taldavan.DiskCache";
    private static final String CLEAN = "CLEAN";
    private static final String READ = "READ";
    private static final String REMOVE = "REMOVE";

    private final File directory;
    private final File journalFile;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of the recorded lengths of every value of every entry, kept up to date on each commit,
     * replay and removal.
     */
    private long size = 0;
    /**
     * Opened in append mode, so new operations follow the lines already replayed; writes are
     * buffered until flush() or a rebuild.
     */
    Writer journalWriter;
    /** journal 中多于条目数的行数，过多时重写 journal */
    int redundantOpCount;
    // 访问顺序，最久未用的在前
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    /**
     * A single thread means cleanups run one at a time and off the caller's thread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private DiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        DiskCache cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        // Deleting .tmp files also removes a leftover journal.tmp from a rebuild that was
        // interrupted.
        directory.mkdirs();
        // 未写完的文件（进程在写入时退出）
        File[] files = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".tmp"))
                files[i].delete();
        }
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
                return cache;
            } catch (IOException e) {
                // journal 损坏或版本变化：清空目录重新开始
                for (int i = 0; files != null && i < files.length; i++)
                    files[i].delete();
                // A fresh instance is used because the failed replay may already have filled
                // lruEntries and size.
                cache = new DiskCache(directory, appVersion, valueCount, maxSize);
            }
        }
        // Reached when no journal exists or replay failed; with no entries, the new journal holds
        // only the header.
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journalFile));
        int lineCount = 0;
        try {
            if (!(MAGIC + " " + appVersion + " " + valueCount).equals(reader.readLine()))
                throw new IOException("unexpected journal header");
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                lineCount++;
                // With valueCount 2, a valid line looks like "CLEAN abc 100 200", which has 4
                // parts.
                if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
                    Entry entry = lruEntries.get(parts[1]);
                    if (entry == null) {
                        entry = new Entry(parts[1]);
                        lruEntries.put(parts[1], entry);
                    }
                    entry.readable = true;
                    for (int i = 0; i < valueCount; i++) {
                        // The old length is subtracted before the new one is added, so a key
                        // cleaned twice is counted once: CLEAN 100 then CLEAN 150 leaves size at
                        // 150.
                        size -= entry.lengths[i];
                        entry.lengths[i] = Long.parseLong(parts[2 + i]);
                        size += entry.lengths[i];
                    }
                } else if (parts[0].equals(READ) && parts.length == 2) {
                    lruEntries.get(parts[1]);
                } else if (parts[0].equals(REMOVE) && parts.length == 2) {
                    // A REMOVE for a key that is not known does nothing.
                    Entry entry = lruEntries.remove(parts[1]);
                    for (int i = 0; entry != null && i < valueCount; i++)
                        size -= entry.lengths[i];
                } else {
                    // Unknown verbs or wrong field counts throw, which open() treats as a corrupt
                    // journal.
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } finally {
            reader.close();
        }
        // Lines not needed to describe the current entries: for example, 10 lines for 4 entries
        // gives 6.
        redundantOpCount = lineCount - lruEntries.size();
    }

    /**
     * 只保留现有条目重写 journal
     */
    synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null)
            journalWriter.close();
        // The new journal is written to a temporary file and then renamed, so a crash midway
        // leaves the old journal plus a .tmp file that open() deletes.
        File journalTmp = new File(directory, JOURNAL_FILE + ".tmp");
        Writer writer = new BufferedWriter(new FileWriter(journalTmp));
        writer.write(MAGIC + " " + appVersion + " " + valueCount + "\n");
        for (Entry entry : lruEntries.values()) {
            // Entries still being written for the first time are left out; they have no committed
            // lengths to record.
            if (entry.readable)
                writer.write(CLEAN + " " + entry.key + entry.getLengths() + "\n");
        }
        writer.close();
        journalTmp.renameTo(journalFile);
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
    }

    boolean journalRebuildRequired() {
        // Both limits must hold: 2500 redundant lines with 3000 entries does not trigger a
        // rebuild, but 2500 with 1000 does.
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    /**
     * 删除最久未用的条目，直到总大小不超过 maxSize（正在写入的条目保留）
     */
    synchronized void trimToSize() throws IOException {
        Iterator<Entry> it = lruEntries.values().iterator();
        // Iteration runs from the least recently used entry, so the oldest entries go first.
        while (size > maxSize && it.hasNext()) {
            Entry entry = it.next();
            // An entry with an open editor is skipped; this also covers new entries, which are
            // never readable before their first commit.
            if (entry.currentEditor != null)
                continue;
            for (int i = 0; i < valueCount; i++) {
                entry.getCleanFile(i).delete();
                size -= entry.lengths[i];
            }
            it.remove();
            redundantOpCount++;
            journalWriter.write(REMOVE + " " + entry.key + "\n");
        }
    }

    /**
     * 读取条目，没有写入完成的条目时返回 null
     */
    public synchronized Snapshot get(String key) throws IOException {
        // The lookup also marks the key as most recently used.
        Entry entry = lruEntries.get(key);
        // An entry that exists only because an edit is in progress has no committed files, so it
        // yields null.
        if (entry == null || !entry.readable)
            return null;
        redundantOpCount++;
        journalWriter.write(READ + " " + key + "\n");
        if (journalRebuildRequired())
            executorService.submit(new CleanupTask(this));
        // The Snapshot opens files only when getInputStream is called, so it reads whatever clean
        // file exists at that moment.
        return new Snapshot(entry);
    }

    /**
     * 开始写入条目，该条目正在被写入时返回 null
     */
    public synchronized Editor edit(String key) throws IOException {
        // A new entry is registered before anything is written, so a second edit() on the same key
        // sees the open editor and returns null until commit or abort.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        entry.currentEditor = new Editor(entry);
        return entry.currentEditor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // Only indexes actually written are swapped in; the others keep their old clean file
            // and length.
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                // size changes by the difference: replacing a 100-byte value with a 150-byte one
                // adds 50.
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        // A commit, or an abort on an entry that already had data, records a CLEAN line; aborting
        // the first write of a key drops the entry.
        if (success || entry.readable) {
            entry.readable = true;
            redundantOpCount++;
            journalWriter.write(CLEAN + " " + entry.key + entry.getLengths() + "\n");
        } else {
            lruEntries.remove(entry.key);
        }
        // Trimming and journal rewrites are queued on the background thread, so commit does not
        // wait for them.
        if (size > maxSize || journalRebuildRequired())
            executorService.submit(new CleanupTask(this));
    }

    public synchronized void flush() throws IOException {
        // Trimming runs on the caller's thread here, and the buffered journal lines reach disk
        // only when the writer is flushed.
        trimToSize();
        journalWriter.flush();
    }

    public final class Snapshot {
        private final Entry entry;

        private Snapshot(Entry entry) {
            this.entry = entry;
        }

        /**
         * index ranges from 0 to valueCount - 1 and names the file "key.index".
         */
        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(entry.getCleanFile(index));
        }
    }

    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * 写入临时文件，commit 后才可读取
         */
        public OutputStream newOutputStream(int index) throws IOException {
            // Each call opens the .tmp file fresh and overwrites it, so rewriting an index before
            // commit replaces the earlier bytes.
            return new FileOutputStream(entry.getDirtyFile(index));
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    private final class Entry {
        private final String key;
        /**
         * Sized by the enclosing cache's valueCount; an index that was never committed stays at 0.
         */
        private final long[] lengths = new long[valueCount];
        private boolean readable;
        /**
         * Non-null while an edit is open; this is what blocks a second edit and keeps the entry
         * safe from trimming.
         */
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
        }

        /**
         * Each length gets a leading space so the result appends directly after the key: {100,
         * 200} becomes " 100 200".
         */
        private String getLengths() {
            StringBuilder sb = new StringBuilder();
            for (long length : lengths)
                sb.append(' ').append(length);
            return sb.toString();
        }

        private File getCleanFile(int index) {
            return new File(directory, key + "." + index);
        }

        private File getDirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }
    }
}
