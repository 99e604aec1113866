/*
 * Encodes two optional signed 32-bit integers as varint fields 1 and 2. It also provides a lazily
 * created shared empty array for holders of lists of this type. Null means absent, and only
 * non-null values count toward the size and reach the output.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class IntPairMessage extends ExtendableMessageNano<IntPairMessage>
        implements Cloneable {
    private Integer minimum = null;
    private Integer maximum = null;

    public IntPairMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * volatile makes the array created inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile IntPairMessage[] emptyArrayCache = null;

    /**
     * Double-checked creation: the unlocked check avoids taking the lock after the first call, and
     * the check inside the lock stops two first callers from each creating an array. A zero-length
     * array has no elements to modify, so every caller can share one instance.
     */
    public static IntPairMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (LockHolder.INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new IntPairMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    public final IntPairMessage clone() {
        try {
            // A shallow copy is enough because both fields are immutable boxed integers.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (minimum != null) {
            // Negative int32 values are sign-extended to ten-byte varints, so a minimum of -1
            // costs eleven bytes including its tag.
            size += CodedOutputByteBufferNano.computeInt32Size(1, minimum);
        }
        if (maximum != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, maximum);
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
                // Tag 8 is field 1 and tag 16 is field 2, both varints; a later occurrence
                // overwrites an earlier one.
                case 8:
                    minimum = input.readInt32();
                    break;
                case 16:
                    maximum = input.readInt32();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (minimum != null) {
            output.writeInt32(1, minimum);
        }
        if (maximum != null) {
            output.writeInt32(2, maximum);
        }
        super.writeTo(output);
    }
}
