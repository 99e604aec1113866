/*
 * Pairs an optional nested message with an optional boolean flag for protobuf wire encoding. The
 * parse, size and write paths branch on the same null checks, which keeps the computed size equal
 * to the bytes written.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class FlaggedMessage extends ExtendableMessageNano<FlaggedMessage>
        implements Cloneable {
    private RangeInfo detail = null;
    /**
     * Boxed so that null (absent) can be told apart from false; a false value that has been set is
     * still written.
     */
    private Boolean active = null;

    public FlaggedMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final FlaggedMessage clone() {
        FlaggedMessage copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // Only the nested message needs a deep copy, because Boolean is immutable and the copy can
        // share it.
        if (detail != null) {
            copy.detail = detail.clone();
        }
        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, detail);
        }
        if (active != null) {
            // A bool under field 2 always costs two bytes: a one-byte tag and a one-byte varint.
            size += CodedOutputByteBufferNano.computeBoolSize(2, active);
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
                // Tag 10 is field 1, length-delimited; tag 16 below is field 2, varint.
                case 10:
                    // The existing nested message is reused, so a repeated field 1 merges into it.
                    if (detail == null) {
                        detail = new RangeInfo();
                    }
                    input.readMessage(detail);
                    break;
                case 16:
                    active = input.readBool();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (detail != null) {
            output.writeMessage(1, detail);
        }
        if (active != null) {
            output.writeBool(2, active);
        }
        super.writeTo(output);
    }
}
