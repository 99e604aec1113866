/*
 * Holds a single Content value in a public field and has no behavior of its own.
 */
package unnamed;

public class ContentWrapper {
    public Content content;
}
