/*
 * Holds one optional enum-like integer as field 1 and accepts only 0, 1 and 2 when parsing. Any
 * other number is not placed in the field. Instead it is saved as raw unknown data, which writeTo
 * emits through the base class after the known field, so the value survives a round trip.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class LevelMessage extends ExtendableMessageNano<LevelMessage>
        implements Cloneable {
    private Integer level = null;

    public LevelMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final LevelMessage clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (level != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, level);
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
                case 8: {
                    // The position before the value is saved so that a rejected value can be read
                    // again as unknown data.
                    int offset = input.getPosition();
                    int enumValue = input.readInt32();
                    switch (enumValue) {
                        case 0:
                        case 1:
                        case 2:
                            // Example: a value of 2 is stored in level, while 7 leaves level as it
                            // was and takes the default branch.
                            level = enumValue;
                            break;
                        default:
                            // unrecognized values are kept as unknown field data
                            input.rewindToPosition(offset);
                            storeUnknownField(input, tag);
                            break;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (level != null) {
            output.writeInt32(1, level);
        }
        super.writeTo(output);
    }
}
