/*
 * Maps throwables, by identity, to lists of suppressed throwables without keeping the throwables
 * alive. Stored keys are weak and registered on refQueue, so each get first removes entries whose
 * throwable was collected.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedCache
{
    public SuppressedCache()
    {
        this.suppressedMap = new ConcurrentHashMap<IdentityWeakKey, List<Throwable>>(16, 0.75f, 10);
        this.refQueue = new ReferenceQueue<Throwable>();
    }

    public final List<Throwable> get(final Throwable key, final boolean create) 
    {
        // drop entries whose throwables have been collected
        for (Reference<? extends Throwable> ref = this.refQueue.poll(); ref != null; ref = this.refQueue.poll()) 
        {
            this.suppressedMap.remove(ref);
        }
        // The lookup key has no queue, so only stored keys are ever enqueued.
        final IdentityWeakKey weakKey = new IdentityWeakKey(key, null);
        final List<Throwable> found = this.suppressedMap.get(weakKey);
        if (found != null || !create)
        {
            return found;
        }
        final List<Throwable> created = new Vector<Throwable>();
        // putIfAbsent makes racing creators share whichever list was stored first.
        final List<Throwable> existing = this.suppressedMap.putIfAbsent(new IdentityWeakKey(key, this.refQueue), created);
        return existing != null ? existing : created;
    }

    private final ConcurrentHashMap<IdentityWeakKey, List<Throwable>> suppressedMap;
    private final ReferenceQueue<Throwable> refQueue;
}
