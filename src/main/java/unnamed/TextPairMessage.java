/*
 * Encodes an optional key and value as string fields 1 and 2. During parsing, a later duplicate of
 * either field replaces the earlier string, and the base class keeps unknown fields. Null fields
 * are left out of both the size and the output.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class TextPairMessage extends ExtendableMessageNano<TextPairMessage>
        implements Cloneable {
    private String key = null;
    private String value = null;

    public TextPairMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final TextPairMessage clone() {
        // A shallow copy is enough because both strings are immutable.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (key != null) {
            // Each string costs its tag, a varint length and its UTF-8 bytes; for example, a key
            // "ab" takes four bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, key);
        }
        if (value != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, value);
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
                // Tags 10 and 18 are fields 1 and 2 as length-delimited data.
                case 10:
                    key = input.readString();
                    break;
                case 18:
                    value = input.readString();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (key != null) {
            output.writeString(1, key);
        }
        if (value != null) {
            output.writeString(2, value);
        }
        // Unknown fields and extensions follow the known fields in the output.
        super.writeTo(output);
    }
}
