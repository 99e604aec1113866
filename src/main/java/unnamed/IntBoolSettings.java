/*
 * Holds an optional enumerated int32 in field 1 and an optional bool in field 2, read and written
 * in protobuf nano form. When parsing, field 1 accepts only 0, 1 and 2. Any other number is not
 * assigned but kept as an unknown field, so the superclass writes it back unchanged after the
 * known fields.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class IntBoolSettings
        extends ExtendableMessageNano<IntBoolSettings>
        implements Cloneable {

    /**
     * Null means the field is absent and is left out of both the size and the output.
     */
    private Integer kind = null;
    private Boolean enabled = null;

    public IntBoolSettings() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final IntBoolSettings clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each present field adds one tag byte plus its value's varint length. A bool value always
     * takes one byte.
     */
    @Override
    protected final int computeSerializedSize() {
        int sz = super.computeSerializedSize();
        if (kind != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(1, kind);
        }
        if (enabled != null) {
            sz += CodedOutputByteBufferNano.computeBoolSize(2, enabled);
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
                // prePos is taken after the tag but before the value. For an unlisted number such
                // as 5, the input is rewound and the raw varint is stored as an unknown field
                // under the same tag, while kind keeps its previous value.
                case 0x00000008: {
                    int prePos = input.getPosition();
                    int id = input.readInt32();
                    boolean found = true;
                    switch (id) {
                        case 0:
                        case 1:
                        case 2:
                            break;
                        default:
                            found = false;
                            break;
                    }
                    if (found) {
                        kind = id;
                    } else {
                        input.rewindToPosition(prePos);
                        storeUnknownField(input, tag);
                    }
                    break;
                }
                // Field 2 with the varint wire type (2*8+0 = 16).
                case 0x00000010: {
                    enabled = input.readBool();
                    break;
                }
                // A false return from the superclass ends parsing.
                default: {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (kind != null) {
            output.writeInt32(1, kind);
        }
        if (enabled != null) {
            output.writeBool(2, enabled);
        }
        super.writeTo(output);
    }
}
