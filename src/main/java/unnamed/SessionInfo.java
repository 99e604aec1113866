/*
 * Holds five optional fields and converts them to and from the protobuf nano wire format. Two are
 * int32 values whose allowed range is checked on read, one is an int64, and two are nested
 * messages (HeaderInfo in field 4, LevelMessage in field 5). Null means unset:
 * computeSerializedSize and writeTo cover only non-null fields, in order 1 to 5, and then append
 * the base class's unknown fields and extensions. mergeFrom reads tags until the input ends and
 * merges nested messages into existing instances. clone replaces both nested references with
 * clones so the copy does not share them.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class SessionInfo extends
        ExtendableMessageNano<SessionInfo>
        implements
        Cloneable {
    public SessionInfo() {
        unknownFieldData = null;
        // -1 marks the cached size as not yet computed; getSerializedSize fills it in.
        cachedSize = -1;
    }

    private Integer
            status =
                    null;
    private Long
            timestamp =
                    null;
    private Integer
            level =
                    null;
    private HeaderInfo
            header =
                    null;
    /**
     * Here LevelMessage is only created, merged into, sized, written and cloned. Its own fields
     * are read through in.readMessage and written through writeMessage.
     */
    private LevelMessage
            body =
                    null;

    @Override
    public final SessionInfo clone() {
        SessionInfo
                clone =
                null;
        try {
            clone =
                    super.clone();
        } catch (
                CloneNotSupportedException e) {

            throw new AssertionError(e);
        }
        // super.clone() shares references, and the nested messages are the only mutable fields, so
        // only they are cloned.
        if (this.header != null) {
            clone.header =
                    this.header.clone();
        }
        if (this.body != null) {
            clone.body =
                    this.body.clone();
        }
        return clone;
    }

    @Override
    protected final int computeSerializedSize() {
        int computedSize =
                super.computeSerializedSize();
        if (status != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    1,
                                    status);
        }
        if (timestamp != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt64Size(
                                    2,
                                    timestamp);
        }
        if (level != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    3,
                                    level);
        }
        if (header != null) {
            // Adds the tag, the length prefix and the header's own size. The call also caches that
            // size, which writeMessage uses as the prefix.
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeMessageSize(
                                    4,
                                    header);
        }
        if (body != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeMessageSize(
                                    5,
                                    this.body);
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
                // Tag 8 is field 1, a varint. Values 0 to 3 go into status. Any other value, for
                // example 7, is rewound to its start and kept as unknown field data, so status
                // keeps its prior value while writeTo still re-emits the 7 after the known fields.
                case 8: {
                    int valuePos =
                            in.getPosition();
                    final int value =
                            in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            status =
                                    value;
                            break;
                        default:
                            in.rewindToPosition(valuePos);
                            storeUnknownField(in, tag);
                            break;
                    }
                    break;
                }
                // Tag 16 is field 2, read as a 64-bit varint with no range check.
                case 16: {
                    timestamp =
                            in.readInt64();
                    break;
                }
                // Tag 24 is field 3, with the narrower range 0 to 2. A 3 here is kept as an
                // unknown field, even though 3 is accepted for status.
                case 24: {
                    int valuePos =
                            in.getPosition();
                    final int value =
                            in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            level =
                                    value;
                            break;
                        default:
                            in.rewindToPosition(valuePos);
                            storeUnknownField(in, tag);
                            break;
                    }
                    break;
                }
                // Tags 34 and 42 are fields 4 and 5, length-delimited (4 << 3 | 2 and 5 << 3 | 2).
                // Each occurrence merges into the existing sub-message.
                case 34: {
                    if (header == null) {
                        header =
                                new HeaderInfo();
                    }
                    in.readMessage(header);
                    break;
                }
                case 42: {
                    if (this.body == null) {
                        this.body =
                                new LevelMessage();
                    }
                    in.readMessage(this.body);
                    break;
                }
                // Other tags are skipped and kept. A false return from storeUnknownField signals
                // an end-group tag and ends this message.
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
        if (status != null) {
            out.writeInt32(1, status);
        }
        if (timestamp != null) {
            out.writeInt64(2, timestamp);
        }
        if (level != null) {
            out.writeInt32(3, level);
        }
        if (header != null) {
            out.writeMessage(4, header);
        }
        if (body != null) {
            out.writeMessage(5, this.body);
        }
        super.writeTo(out);
    }
}
