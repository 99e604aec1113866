/*
 * Encodes one signed 64-bit and four 32-bit optional integers as varint fields 1 to 5, with field
 * 4 limited to 0 through 4 during parsing. A value outside that set is rewound and kept as raw
 * unknown data, and writeTo emits it through the base class after the known fields. Null marks an
 * absent field in the parse, size and write paths alike.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class StatsMessage extends ExtendableMessageNano<StatsMessage>
        implements Cloneable {
    /**
     * This field shares its name with the running total in computeSerializedSize, which is why the
     * code reaches it through this.size.
     */
    private Long size = null;
    private Integer width = null;
    private Integer height = null;
    private Integer mode = null;
    private Integer depth = null;

    public StatsMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final StatsMessage clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // this.size is the 64-bit field, while plain size is the byte count being summed.
        if (this.size != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.size);
        }
        if (width != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, width);
        }
        if (height != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, height);
        }
        if (mode != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, mode);
        }
        if (depth != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, depth);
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
                // Tags 8, 16 and 24 are fields 1 to 3 as varints; a later occurrence overwrites an
                // earlier one.
                case 8:
                    this.size = input.readInt64();
                    break;
                case 16:
                    width = input.readInt32();
                    break;
                case 24:
                    height = input.readInt32();
                    break;
                case 32: {
                    // The position is saved so that a value outside 0 to 4 can be reread whole by
                    // storeUnknownField.
                    int offset = input.getPosition();
                    int enumValue = input.readInt32();
                    switch (enumValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // Example: 3 is stored in mode, while 5 leaves mode as it was and goes
                            // to the unknown data under tag 32.
                            mode = enumValue;
                            break;
                        default:
                            // unrecognized values are kept as unknown field data
                            input.rewindToPosition(offset);
                            storeUnknownField(input, tag);
                            break;
                    }
                    break;
                }
                // Tag 40 is field 5 as a varint: 5<<3|0 = 40.
                case 40:
                    depth = input.readInt32();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.size != null) {
            output.writeInt64(1, this.size);
        }
        if (width != null) {
            output.writeInt32(2, width);
        }
        if (height != null) {
            output.writeInt32(3, height);
        }
        if (mode != null) {
            output.writeInt32(4, mode);
        }
        if (depth != null) {
            output.writeInt32(5, depth);
        }
        super.writeTo(output);
    }
}
