/*
 * Stores three optional strings as fields 1 to 3 of a protocol buffer message and converts them to
 * and from the wire format, where each is a UTF-8 length-delimited value. A null field is absent:
 * it adds nothing to the size and is not written. mergeFrom sets only the strings whose tags it
 * meets.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class StringTriple extends ExtendableMessageNano<StringTriple> implements Cloneable {
    private String name = null;
    private String alias = null;
    private String note = null;

    public StringTriple() {
        this.name = null;
        this.alias = null;
        this.note = null;
        this.unknownFieldData = null;
        // -1 means the size must be computed before use.
        this.cachedSize = -1;
    }

    @Override
    public final StringTriple clone() {
        StringTriple copy = null;

        try {
            // Strings are immutable, so the shallow copy is a complete copy of the three fields.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.name != null) {
            // The size counts the tag, a varint length and the UTF-8 bytes, so a non-ASCII
            // character takes more than one byte.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }

        if (this.alias != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.alias);
        }

        if (this.note != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.note);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10, 18 and 26 are fields 1, 2 and 3 with the length-delimited wire type, (n <<
                // 3) | 2. A repeated occurrence replaces the earlier string.
                case 10:
                    this.name = input.readString();
                    break;
                case 18:
                    this.alias = input.readString();
                    break;
                case 26:
                    this.note = input.readString();
                    break;
                default:
                    // Other tags are stored as unknown data, and a false return ends parsing.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.name != null) {
            output.writeString(1, this.name);
        }

        if (this.alias != null) {
            output.writeString(2, this.alias);
        }

        if (this.note != null) {
            output.writeString(3, this.note);
        }

        // Unknown fields are written last, after the three strings.
        super.writeTo(output);
    }
}
