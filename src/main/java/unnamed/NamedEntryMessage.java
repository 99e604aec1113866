/*
 * Encodes an optional name and description as string fields 1 and 2. It also supplies the shared
 * empty array that holders of lists of this type start from. The parse, size and write paths all
 * skip null fields, and the base class keeps unrecognized fields and emits them after the known
 * ones.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class NamedEntryMessage extends ExtendableMessageNano<NamedEntryMessage>
        implements Cloneable {
    private String name = null;
    private String description = null;

    public NamedEntryMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * Stays null until first requested; volatile publishes the created array to threads that read
     * it without the lock.
     */
    private static volatile NamedEntryMessage[] emptyArrayCache = null;

    /**
     * Double-checked: the outer check skips the lock once the array exists, and the inner check
     * under the shared lock keeps concurrent first callers from creating separate arrays. A
     * zero-length array has nothing to modify, so one instance can serve every caller.
     */
    public static NamedEntryMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (LockHolder.INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new NamedEntryMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    public final NamedEntryMessage clone() {
        try {
            // A shallow copy is enough because both strings are immutable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (name != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, name);
        }
        if (description != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, description);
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
                // Tags 10 and 18 are fields 1 and 2 as length-delimited data; a later occurrence
                // of either field replaces the earlier string.
                case 10:
                    name = input.readString();
                    break;
                case 18:
                    description = input.readString();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (name != null) {
            output.writeString(1, name);
        }
        if (description != null) {
            output.writeString(2, description);
        }
        super.writeTo(output);
    }
}
