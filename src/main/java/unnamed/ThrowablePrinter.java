/*
 * Base type for strategies that print a throwable's stack trace.
 */
package unnamed;

abstract class ThrowablePrinter
{
    public abstract void printStackTrace(Throwable throwable);

}
