/*
 * Mutable box for one content value, plus a public modified flag this class never sets.
 */
package unnamed;

public class ContentHolder<T> {
    T content;
    public boolean modified = false;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
