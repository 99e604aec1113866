/*
 * Prints a throwable's stack trace to standard error through Throwable.printStackTrace.
 */
package unnamed;

final class PlainPrinter extends ThrowablePrinter
{
    /**
     * {@inheritDoc}
     * @see java.lang.Throwable#printStackTrace()
     */
    @Override
    public final void printStackTrace(final Throwable throwable) 
    {
        throwable.printStackTrace();
    }
}
