/*
 * Encodes four optional numeric fields in protobuf wire format: an enum-checked int, two signed
 * 64-bit integers and a float. Parsing accepts only 0 to 6 for field 1 and keeps any other value
 * as unknown data, which the base class writes back after the known fields. Each field is boxed so
 * that null marks absence, and the parse, size and write paths share the same null checks.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class MetricsMessage extends ExtendableMessageNano<MetricsMessage>
        implements Cloneable {
    private Integer count = null;
    private Long timestamp = null;
    private Float ratio = null;
    private Long total = null;

    public MetricsMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final MetricsMessage clone() {
        try {
            // A shallow copy is enough because every field is an immutable boxed number.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (count != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, count);
        }
        if (timestamp != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, timestamp);
        }
        if (ratio != null) {
            // A float is a fixed 32-bit value, so this field always costs five bytes: a one-byte
            // tag plus four bytes.
            size += CodedOutputByteBufferNano.computeFloatSize(3, ratio);
        }
        if (total != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, total);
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
                // Tag 8 is field 1 as a varint.
                case 8: {
                    // The position is saved so that a value outside 0 to 6 can be rewound and kept
                    // whole as unknown data.
                    int offset = input.getPosition();
                    int enumValue = input.readInt32();
                    switch (enumValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // Example: 4 is stored in count, while 9 leaves count as it was and is
                            // saved under tag 8 with the unknown fields.
                            count = enumValue;
                            break;
                        default:
                            // unrecognized values are kept as unknown field data
                            input.rewindToPosition(offset);
                            storeUnknownField(input, tag);
                            break;
                    }
                    break;
                }
                // Tag 16 is field 2 as a varint, read as a signed 64-bit value.
                case 16:
                    timestamp = input.readInt64();
                    break;
                // Tag 29 is field 3 with wire type 5, fixed 32-bit: 3<<3|5 = 29.
                case 29:
                    ratio = input.readFloat();
                    break;
                // Tag 32 is field 4 as a varint.
                case 32:
                    total = input.readInt64();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (count != null) {
            output.writeInt32(1, count);
        }
        if (timestamp != null) {
            output.writeInt64(2, timestamp);
        }
        if (ratio != null) {
            output.writeFloat(3, ratio);
        }
        if (total != null) {
            output.writeInt64(4, total);
        }
        super.writeTo(output);
    }
}
