/*
 * Holds eight optional int32 fields, numbered 1 to 8, and reads and writes them in protobuf nano
 * wire form. When parsing, field 1 is treated as an enumeration limited to 0 through 4.
 * Out-of-range numbers are kept as unknown fields rather than assigned. The other seven fields
 * take any int32, and later occurrences overwrite earlier ones. Null marks a field absent, leaving
 * it out of both the size and the output, and the superclass writes unknown fields last.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class IntSettings
        extends ExtendableMessageNano<IntSettings>
        implements Cloneable {

    private Integer mode = null;
    private Integer count = null;
    private Integer limit = null;

    private Integer level = null;

    private Integer flags = null;
    private Integer priority = null;
    private Integer timeout = null;
    private Integer size = null;

    /**
     * Starts with no unknown fields and the size cache marked as not computed.
     */
    public IntSettings() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * A shallow copy is enough because every field is an immutable boxed Integer.
     */
    @Override
    public final IntSettings clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each present field adds one tag byte plus its varint length. A value from 0 to 127 takes 1
     * byte, while a negative int32 is sign-extended to 64 bits and takes 10.
     */
    @Override
    protected final int computeSerializedSize() {
        int sz = super.computeSerializedSize();
        if (mode != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(1, mode);
        }
        if (count != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(2, count);
        }
        if (limit != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(3, limit);
        }
        if (level != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(4, level);
        }
        if (flags != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(5, flags);
        }
        if (priority != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(6, priority);
        }
        if (timeout != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(7, timeout);
        }
        if (size != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(8, size);
        }
        return sz;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0x00000000:
                    return this;
                // Listed values 0 to 4 are assigned directly. For an unlisted value such as 9, the
                // position saved after the tag lets storeUnknownField re-read the varint under tag
                // 8, and mode keeps its previous value.
                case 0x00000008: {
                    int prePos = input.getPosition();
                    int id = input.readInt32();
                    boolean found = true;
                    switch (id) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            break;
                        default:
                            found = false;
                            break;
                    }
                    if (found) {
                        mode = id;
                    } else {
                        input.rewindToPosition(prePos);
                        storeUnknownField(input, tag);
                    }
                    break;
                }
                // Tags 0x10 to 0x40 are fields 2 to 8 with the varint wire type: the field number
                // times 8.
                case 0x00000010: {
                    count = input.readInt32();
                    break;
                }
                case 0x00000018: {
                    limit = input.readInt32();
                    break;
                }
                case 0x00000020: {
                    level = input.readInt32();
                    break;
                }
                case 0x00000028: {
                    flags = input.readInt32();
                    break;
                }
                case 0x00000030: {
                    priority = input.readInt32();
                    break;
                }
                case 0x00000038: {
                    timeout = input.readInt32();
                    break;
                }
                case 0x00000040: {
                    size = input.readInt32();
                    break;
                }
                // Unrecognized tags are stored as unknown, including a known field number that
                // arrives with the wrong wire type. A false return ends parsing.
                default: {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Writes fields in number order, matching computeSerializedSize byte for byte. mode is written
     * as held, with no range check on output.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (mode != null) {
            output.writeInt32(1, mode);
        }
        if (count != null) {
            output.writeInt32(2, count);
        }
        if (limit != null) {
            output.writeInt32(3, limit);
        }
        if (level != null) {
            output.writeInt32(4, level);
        }
        if (flags != null) {
            output.writeInt32(5, flags);
        }
        if (priority != null) {
            output.writeInt32(6, priority);
        }
        if (timeout != null) {
            output.writeInt32(7, timeout);
        }
        if (size != null) {
            output.writeInt32(8, size);
        }
        super.writeTo(output);
    }
}
