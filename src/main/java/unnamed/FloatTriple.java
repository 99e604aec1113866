/*
 * Holds up to three optional float values as fields 1 to 3 of a protocol buffer message and
 * converts them to and from the wire format. A null field means absent: computeSerializedSize and
 * writeTo both skip it, and mergeFrom sets a field only when its tag appears.
 * computeSerializedSize must count exactly the fields writeTo emits, because a parent message
 * writes this message's length from that size.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class FloatTriple extends ExtendableMessageNano<FloatTriple> implements Cloneable {
    private Float low = null;
    private Float mid = null;
    private Float high = null;

    public FloatTriple() {
        this.low = null;
        this.mid = null;
        this.high = null;
        this.unknownFieldData = null;
        // -1 marks the serialized size as not yet computed, so the next size request recomputes
        // it.
        this.cachedSize = -1;
    }

    @Override
    public final FloatTriple clone() {
        FloatTriple copy = null;

        try {
            // A shallow copy is enough because every field holds an immutable Float.
            // CloneNotSupportedException cannot occur for a Cloneable class, so it becomes an
            // AssertionError.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.low != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, this.low);
        }

        if (this.mid != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.mid);
        }

        if (this.high != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, this.high);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            // A tag combines field number and wire type as (field << 3) | type. 13 is (1 << 3) |
            // 5, which is field 1 as a 32-bit fixed value, and 21 and 29 are the same for fields 2
            // and 3. A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 13:
                    // If the same tag appears again, the later value overwrites the earlier one,
                    // so the last one read wins.
                    this.low = input.readFloat();
                    break;
                case 21:
                    this.mid = input.readFloat();
                    break;
                case 29:
                    this.high = input.readFloat();
                    break;
                default:
                    // Any other tag is kept as unknown data for writeTo to re-emit. A false
                    // result, as for an end-group tag, ends parsing.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.low != null) {
            output.writeFloat(1, this.low);
        }

        if (this.mid != null) {
            output.writeFloat(2, this.mid);
        }

        if (this.high != null) {
            output.writeFloat(3, this.high);
        }

        // Unknown and extension data is written after the known fields.
        super.writeTo(output);
    }
}
