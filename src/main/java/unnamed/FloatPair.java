/*
 * Holds two optional floats, fields 1 and 2, in the fixed 32-bit wire type, and converts them to
 * and from the nano wire format. Unlike the other messages shown, its fields are public. It also
 * offers a shared zero-length array, built lazily under a lock, for callers that need an empty
 * FloatPair[].
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class FloatPair
    extends ExtendableMessageNano<FloatPair>
    implements Cloneable {

    /**
     * volatile makes the array written inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile FloatPair[] cache;

    public Float weight;
    public Float scale;

    public static FloatPair [ ] emptyArray() {
        // The second null test inside the lock keeps two racing threads from each creating an
        // array; a zero-length array holds no elements, so sharing it is harmless.
        if (cache == null) {
            synchronized (LockHolder.LOCK) {
                if (cache == null) {
                    cache = new FloatPair[0];
                }
            }
        }
        return cache;
    }

    public FloatPair() {
        this.weight = null;
        this.scale = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public FloatPair clone() {
        FloatPair cloned;
        try {
            cloned = (FloatPair) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
        return cloned;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.weight != null) {
            // A float always takes four bytes after its tag, so each present field costs 1 + 4 = 5
            // bytes whatever its value.
            size += CodedOutputByteBufferNano.computeFloatSize(1, this.weight);
        }
        if (this.scale != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.scale);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        tag: while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    break tag;
                }
                // Tag 13 is field 1 with wire type 5 ((1 << 3) | 5), and tag 21 is field 2.
                case 13: {
                    this.weight = input.readFloat();
                    continue;
                }
                case 21: {
                    this.scale = input.readFloat();
                    continue;
                }
            }
            if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        if (this.weight != null) {
            output.writeFloat(1, this.weight);
        }
        if (this.scale != null) {
            output.writeFloat(2, this.scale);
        }
        super.writeTo(output);
    }
}
