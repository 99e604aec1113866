/*
 * Holds a repeated list of ResourceEntry sub-messages under field 2 and converts it to and from
 * the protobuf nano wire format. mergeFrom appends each run of field-2 entries to the existing
 * array rather than replacing it. computeSerializedSize and writeTo both walk the array and skip
 * null slots, and the base class adds unknown fields and extensions after the list. clone copies
 * the array and clones each element, so the copy and the original share no entries.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ItemList2 extends
        ExtendableMessageNano<ItemList2>
        implements Cloneable {
    public ItemList2() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * Starts as the array returned by ResourceEntry.emptyArray() rather than null, though every
     * method here still checks for null.
     */
    private ResourceEntry[]
            items =
                    ResourceEntry.
                            emptyArray();

    @Override
    public final ItemList2 clone() {
        ItemList2
                clone =
                null;
        try {
            clone =
                    super.clone();
        } catch (
                CloneNotSupportedException e) {

            throw new AssertionError(e);
        }
        // An empty array stays shared with the original, which is harmless because it has no slots
        // to change.
        if (this.items != null
                && this.items.length > 0) {
            clone.items =
                    new ResourceEntry[this.items.length];
            for (
                    int i =
                            0;
                    i < this.items.length;
                    i++) {
                if (this.items[i] != null) {
                    clone.items[i] =
                            this.items[i].
                                    clone();
                }
            }
        }
        return clone;
    }

    @Override
    protected final int computeSerializedSize() {
        int computedSize =
                super.computeSerializedSize();
        if (this.items != null
                && this.items.length > 0) {
            for (
                    int i =
                            0;
                    i < this.items.length;
                    i++) {
                ResourceEntry
                        element =
                        this.items[i];
                if (element != null) {
                    // Each element costs its one-byte tag (18), a varint length and the element's
                    // own serialized size.
                    computedSize +=
                            CodedOutputByteBufferNano.
                                    computeMessageSize(
                                            2,
                                            element);
                }
            }
        }
        return computedSize;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in)
            throws
            IOException {
        while (true) {
            int tag =
                    in.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 18 is field 2 with the length-delimited wire type (2 << 3 | 2).
                // getRepeatedFieldArrayLength counts this entry and any field-2 entries that
                // directly follow it, then rewinds to just after the first tag. The whole run is
                // therefore read into one array that is grown once.
                case 18: {
                    final int arrayLength =
                            WireFormatNano.
                                    getRepeatedFieldArrayLength(
                                            in,
                                            18);
                    int i =
                            this.items ==
                                    null
                                    ? 0
                                    : this.items.length;
                    final ResourceEntry[]
                            newArray =
                            new ResourceEntry[i +
                                    arrayLength];
                    if (i != 0) {
                        System.
                                arraycopy(
                                        this.items,
                                        0,
                                        newArray,
                                        0,
                                        i);
                    }
                    // Example: 2 existing items and a run of 3 give newArray a length of 5. Slots
                    // 0 and 1 are copied, and the loop fills slots 2 and 3, reading the next tag
                    // 18 after each. The last slot is read after the loop without consuming
                    // another tag, which leaves that tag for the outer loop.
                    for (
                            ;
                            i <
                                    newArray.
                                            length -
                                            1;
                            i++) {
                        newArray[i] =
                                new ResourceEntry();
                        in.readMessage(newArray[i]);
                        in.readTag();
                    }
                    newArray[i] =
                            new ResourceEntry();
                    in.readMessage(newArray[i]);
                    this.items =
                            newArray;
                    break;
                }
                default:
                    if (!super.storeUnknownField(
                            in,
                            tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out)
            throws
            IOException {
        if (this.items != null
                && this.items.length > 0) {
            for (
                    int i =
                            0;
                    i < this.items.length;
                    i++) {
                ResourceEntry
                        element =
                        this.items[i];
                if (element != null) {
                    // Each non-null element is written as its own field-2 record, so the count
                    // written can be lower than items.length.
                    out.writeMessage(2, element);
                }
            }
        }
        super.writeTo(out);
    }
}
