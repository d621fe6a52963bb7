/*
 * Performs disk cache maintenance as a Callable: trims the cache to its size limit and rebuilds
 * the journal when required.
 */
package com.taldavan.persistence;

import java.util.concurrent.Callable;

class CleanupTask implements Callable<Void> {
    final DiskCache diskCache;

    CleanupTask(DiskCache diskCache) {
        this.diskCache=diskCache;
    }
    
    @Override
    public Void call() throws Exception {
        return cleanUpDiskCache();
    }
    
    /**
     * 对存储空间进行清理
     * 
     * @throws Exception
     */
    public Void cleanUpDiskCache() throws Exception {
        // Holds the cache's own lock throughout; a null journal writer skips all work.
        synchronized (diskCache) {
            if (diskCache.journalWriter == null) {
                return null;
            }
            diskCache.trimToSize();
            if (diskCache.journalRebuildRequired()) {
                diskCache.rebuildJournal();
                // Zeroed so the next rebuild check counts from the rebuilt journal.
                diskCache.redundantOpCount = 0;
            }
            return null;
        }
    }
}
