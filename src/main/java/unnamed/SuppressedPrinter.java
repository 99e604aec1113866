/*
 * Prints a throwable's stack trace, then the trace of each throwable its cache lists for it, each
 * prefixed with "Suppressed: ".
 */
package unnamed;

import java.util.List;

final class SuppressedPrinter extends ThrowablePrinter
{
    /**
     * {@inheritDoc}
     * @see java.lang.Throwable#printStackTrace()
     */
    @Override
    public final void printStackTrace(final Throwable throwable) 
    {
        throwable.printStackTrace();
        // Passing false means printing never adds an empty entry to the cache.
        final List<Throwable> suppressedList = this.suppressedCache.get(throwable, false);
        if (suppressedList == null)
            return;
        
        // Holding the Vector's lock stops additions while the list is being iterated.
        synchronized (suppressedList) 
        {
            for (Throwable suppressed : suppressedList) 
            {
                System.err.print("Suppressed: ");
                suppressed.printStackTrace();
            }
        }
    }

    private final SuppressedCache suppressedCache = new SuppressedCache();
}
