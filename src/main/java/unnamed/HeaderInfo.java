/*
 * Holds three optional scalar values and converts them to and from the protobuf nano wire format;
 * SessionInfo nests it as field 4. A null field means unset, so computeSerializedSize counts and
 * writeTo emits only non-null fields, in field order 1 to 3, and the base class then adds any
 * unknown fields and extensions. The two methods must stay in step, or the length prefix written
 * for an enclosing message will not match the bytes written. mergeFrom reads tags until the input
 * ends and overwrites only the fields it sees, so merging a second buffer keeps earlier values.
 * clone can share the boxed fields because they are immutable.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class HeaderInfo extends
        ExtendableMessageNano<HeaderInfo>
        implements Cloneable {
    public HeaderInfo() {
        // A cachedSize of -1 marks the size as not yet computed, so the first getSerializedSize
        // call runs computeSerializedSize.
        unknownFieldData = null;
        cachedSize = -1;
    }

    private Integer
            kind =
                    null;
    private Boolean
            active =
                    null;
    private Integer
            retries =
                    null;

    @Override
    public final HeaderInfo clone() {
        HeaderInfo
                clone =
                null;
        try {
            clone =
                    super.clone();
        } catch (
                CloneNotSupportedException e) {

            // This cannot happen because the class implements Cloneable; wrapping it keeps clone
            // free of checked exceptions.
            throw new AssertionError(e);
        }
        return clone;
    }

    @Override
    protected final int computeSerializedSize() {
        int computedSize =
                super.computeSerializedSize();
        if (kind != null) {
            // Example: kind = 1 costs one tag byte plus one varint byte, 2 bytes in all. A
            // negative int32 would be sign-extended to a 10-byte varint.
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    1,
                                    kind);
        }
        if (active != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeBoolSize(
                                    2,
                                    active);
        }
        if (retries != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    3,
                                    retries);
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
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0). Only the values 0, 1
                // and 2 are kept in kind. For any other value the stream is rewound to the value's
                // start and the raw varint is stored as an unknown field, so writeTo still emits
                // it.
                case 8: {
                    int valuePos =
                            in.getPosition();
                    final int value =
                            in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            kind =
                                    value;
                            break;
                        default:
                            in.rewindToPosition(valuePos);
                            storeUnknownField(in, tag);
                            break;
                    }
                    break;
                }
                case 16: {
                    active =
                            in.readBool();
                    break;
                }
                case 24: {
                    retries =
                            in.readInt32();
                    break;
                }
                // Unrecognized tags are skipped and stored. storeUnknownField returns false on an
                // end-group tag, which ends this message.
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
        if (kind != null) {
            out.writeInt32(1, kind);
        }
        if (active != null) {
            out.writeBool(2, active);
        }
        if (retries != null) {
            out.writeInt32(3, retries);
        }
        super.writeTo(out);
    }
}
