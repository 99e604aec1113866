/*
 * Content list whose own content is a CountInfo and whose children hold GroupInfo.
 */
package unnamed;

public class ItemContainer extends ContentList<CountInfo, GroupInfo> {
}
