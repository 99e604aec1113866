/*
 * Serializes a repeated list of entry messages, each as its own field 1 record in protobuf wire
 * format. The array starts as a shared empty array rather than null. Parsing grows it by
 * allocating a larger array and appending. Both the size and the write paths skip null slots, so a
 * null element is left out of the output.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class EntryListMessage extends ExtendableMessageNano<EntryListMessage>
        implements Cloneable {
    /**
     * Starts as the shared zero-length array, so an empty list allocates nothing.
     */
    private NamedEntryMessage[] entries = NamedEntryMessage.emptyArray();

    public EntryListMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final EntryListMessage clone() {
        EntryListMessage copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // An empty list keeps the shared empty array in the copy; no allocation is needed.
        if (entries != null && entries.length > 0) {
            // A fresh array is required because super.clone leaves the copy pointing at the
            // original array; null slots stay null in the copy.
            copy.entries = new NamedEntryMessage[entries.length];
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null) {
                    copy.entries[i] = entries[i].clone();
                }
            }
        }
        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each non-null entry adds its own tag, length prefix and body, because repeated messages
        // are never packed.
        if (entries != null && entries.length > 0) {
            for (final NamedEntryMessage element : entries) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // Counts how many tag-10 records follow back to back, starting with the one
                    // whose tag was just read, without consuming any input.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // New entries are appended after any that are already present, so merging
                    // twice accumulates entries instead of replacing them.
                    int i = entries == null ? 0 : entries.length;
                    final NamedEntryMessage[] newArray =
                            new NamedEntryMessage[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(entries, 0, newArray, 0, i);
                    }
                    // Example: with two existing entries and three consecutive records, the new
                    // length is 5. Indices 2 and 3 each read a message and then consume the next
                    // tag 10. Index 4 reads the last message without consuming a tag, which leaves
                    // the following tag for the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new NamedEntryMessage();
                        input.readMessage(newArray[i]);
                        // This consumes the tag of the next record in the run, which the earlier
                        // count showed to be 10.
                        input.readTag();
                    }
                    newArray[i] = new NamedEntryMessage();
                    input.readMessage(newArray[i]);
                    // The array is assigned only after every read succeeds, so if readMessage
                    // throws, the field keeps its old array.
                    this.entries = newArray;
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (entries != null && entries.length > 0) {
            for (final NamedEntryMessage element : entries) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }
}
