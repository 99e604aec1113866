/*
 * Encodes an optional start and end as signed 32-bit varint fields 1 and 2. The two values are
 * independent: the code imposes no ordering between them and stores and writes each exactly as
 * given. Null means absent.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class RangeMessage extends ExtendableMessageNano<RangeMessage>
        implements Cloneable {
    private Integer start = null;
    private Integer end = null;

    public RangeMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final RangeMessage clone() {
        // A shallow copy is enough because both fields are immutable boxed integers.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (start != null) {
            // The size is a one-byte tag plus the varint. For example, a start of 300 needs two
            // varint bytes, three in all, while any negative value takes ten.
            size += CodedOutputByteBufferNano.computeInt32Size(1, start);
        }
        if (end != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, end);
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
                // Tag 8 is field 1 and tag 16 is field 2, both varints; a repeated field
                // overwrites the earlier value.
                case 8:
                    start = input.readInt32();
                    break;
                case 16:
                    end = input.readInt32();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (start != null) {
            output.writeInt32(1, start);
        }
        if (end != null) {
            output.writeInt32(2, end);
        }
        super.writeTo(output);
    }
}
