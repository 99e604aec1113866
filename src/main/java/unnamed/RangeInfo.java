/*
 * Holds two optional int32 values, fields 1 and 2, and converts them to and from the protobuf nano
 * wire format. Null means unset: computeSerializedSize and writeTo cover only non-null fields and
 * then the base class's unknown fields and extensions. mergeFrom overwrites a field each time its
 * tag appears, so the last value wins. clone relies on super.clone() alone because both fields are
 * immutable boxed values.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class RangeInfo extends
        ExtendableMessageNano<RangeInfo>
        implements Cloneable {
    public RangeInfo() {
        unknownFieldData = null;
        // -1 marks the cached size as not yet computed.
        cachedSize = -1;
    }

    private Integer
            count =
                    null;
    private Integer
            offset =
                    null;

    @Override
    public final RangeInfo clone() {
        RangeInfo
                clone =
                null;
        try {
            clone =
                    super.clone();
        } catch (
                CloneNotSupportedException e) {

            throw new AssertionError(e);
        }
        return clone;
    }

    @Override
    protected final int computeSerializedSize() {
        int computedSize =
                super.computeSerializedSize();
        if (count != null) {
            // Example: count = 5 costs one tag byte plus one varint byte. offset = -1 costs 1 +
            // 10, since negative int32 values are sign-extended to ten-byte varints.
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    1,
                                    count);
        }
        if (offset != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    2,
                                    offset);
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
                // Tags 8 and 16 are fields 1 and 2 with the varint wire type, and any int32 is
                // accepted for either.
                case 8: {
                    count =
                            in.readInt32();
                    break;
                }
                case 16: {
                    offset =
                            in.readInt32();
                    break;
                }
                // Unknown tags are kept for writeTo. A false return from storeUnknownField means
                // an end-group tag, which ends parsing.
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
        if (count != null) {
            out.writeInt32(1, count);
        }
        if (offset != null) {
            out.writeInt32(2, offset);
        }
        super.writeTo(out);
    }
}
