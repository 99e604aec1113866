/*
 * Joins two PhotoAdItem ends with a label; type is 1 by default and 2 when both ends are given.
 */
package unnamed;

public class LinkedCell {
    public PhotoAdItem start;
    public PhotoAdItem end;
    public String label;

    public int type = 1;

    public LinkedCell() {
    }

    public LinkedCell(PhotoAdItem start, PhotoAdItem end) {
        this.end = end;
        this.start = start;
        this.type = 2;
    }
}
