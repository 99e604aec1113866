/*
 * Holds three optional int32 values, fields 1 to 3, and converts them to and from the protobuf
 * nano wire format; MediaDescriptor stores it as field 9. Null means unset: computeSerializedSize
 * and writeTo handle only non-null fields and then the base class's unknown fields and extensions.
 * mergeFrom keeps the last value read for each field, and only field 2 is range-checked. clone
 * needs no extra work because all fields are immutable boxed values.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class TrackInfo extends
        ExtendableMessageNano<TrackInfo>
        implements
        Cloneable {
    public TrackInfo() {
        unknownFieldData = null;
        // -1 marks the cached size as not yet computed.
        cachedSize = -1;
    }

    private Integer
            code =
                    null;
    private Integer
            flags =
                    null;
    private Integer
            size =
                    null;

    @Override
    public final TrackInfo clone() {
        TrackInfo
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
        if (code != null) {
            // Example: code = 200 needs 8 bits, so it takes a 2-byte varint plus one tag byte, 3
            // bytes in all.
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    1,
                                    code);
        }
        if (flags != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    2,
                                    flags);
        }
        if (size != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    3,
                                    size);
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
                case 8: {
                    code =
                            in.readInt32();
                    break;
                }
                // Tag 16 is field 2. Values 0 to 4 are stored in flags. Any other value is rewound
                // and kept as unknown field data, which leaves flags at its previous value while
                // writeTo still re-emits the raw value after the known fields.
                case 16: {
                    int valuePos =
                            in.getPosition();
                    final int value =
                            in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            flags =
                                    value;
                            break;
                        default:
                            in.rewindToPosition(valuePos);
                            storeUnknownField(in, tag);
                            break;
                    }
                    break;
                }
                // Tag 24 is field 3. Unlike flags, it accepts any int32.
                case 24: {
                    size =
                            in.readInt32();
                    break;
                }
                // Unknown tags are skipped and stored. A false return marks an end-group tag and
                // ends the message.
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
        if (code != null) {
            out.writeInt32(1, code);
        }
        if (flags != null) {
            out.writeInt32(2, flags);
        }
        if (size != null) {
            out.writeInt32(3, size);
        }
        super.writeTo(out);
    }
}
