/*
 * Carries one optional string as protobuf field 1, reading and writing it through the nano runtime
 * while the base class keeps any other fields as unknown data.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class LabelMessage extends ExtendableMessageNano<LabelMessage>
        implements Cloneable {
    private String text = null;

    public LabelMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final LabelMessage clone() {
        try {
            // A shallow copy is enough because String is immutable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (text != null) {
            // The size counts the tag, the varint length and the UTF-8 bytes, so it can exceed the
            // character count; for example, "é" takes two bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, text);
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
                // Tag 10 is field 1 as length-delimited data; a repeated field 1 replaces the
                // earlier string.
                case 10:
                    text = input.readString();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (text != null) {
            output.writeString(1, text);
        }
        super.writeTo(output);
    }
}
