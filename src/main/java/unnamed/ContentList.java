/*
 * Content holder that also owns child holders, tracking all of them and those visible while
 * expanded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ContentList<T, E> extends ContentHolder<T> {
    public boolean expanded = true;
    public List<ContentHolder<E>> items = new ArrayList<>();
    protected List<ContentHolder<E>> visibleItems = new ArrayList<>();

    public void add(ContentHolder<E> content) {
        items.add(content);
        // Children added while collapsed go only into items.
        if (expanded) {
            visibleItems.add(content);
        }
    }

    public List<ContentHolder<E>> getItems() {
        return items;
    }
}
