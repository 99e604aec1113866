package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference wrapper which compares only the identity hash code and
 * reference equality of the contained key
 */
final class IdentityWeakKey extends WeakReference<Throwable>
{
    /**
     * Constructs a new instance of WeakReference referring to the given
     * non-null referent Object. The new WeakReference is registered with the
     * given queue.
     *
     * @param referent
     *            The non-null Object to refer to.
     * @param q
     *            The queue to register the new WeakReference to
     * @throws NullPointerException
     *             If referent is null.
     */
    public IdentityWeakKey(final Throwable referent, final ReferenceQueue<Throwable> q)
    {
        super(referent, q);
        if (referent == null)
            throw new NullPointerException("The referent cannot be null");
        
        // The hash is captured now so it stays the same after the referent is collected and get()
        // returns null; otherwise the map could not locate the entry to remove it.
        this.identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(final Object obj) 
    {
        if (obj == null || obj.getClass() != getClass())
            return false;
        
        // A cleared key still equals itself here, since its referent can no longer be compared.
        if (this == obj)
            return true;
        
        final IdentityWeakKey other = (IdentityWeakKey) obj;
        if (this.identityHash != other.identityHash)
            return false;
        
        return get() == other.get();
    }

    @Override
    public final int hashCode() 
    {
        return this.identityHash;
    }

    private final int identityHash;
}
