/*
 * Plain mutable data holder that pairs a name with an integer count.
 */
package unnamed;

public class CountedItem {
    public String name;
    public int count;
}
