/*
 * Wraps a single optional float, field 1, as a protocol buffer message that can size, write, read
 * and clone itself. A null scale means the field is absent, and it is neither counted nor written.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class FloatValue extends ExtendableMessageNano<FloatValue> implements Cloneable {
    private Float scale = null;

    public FloatValue() {
        this.scale = null;
        this.unknownFieldData = null;
        // -1 means the size has not been computed yet.
        this.cachedSize = -1;
    }

    @Override
    public final FloatValue clone() {
        FloatValue copy = null;

        try {
            // Float is immutable, so the shallow copy from super.clone shares nothing mutable with
            // this instance. The checked exception cannot arise for a Cloneable class.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.scale != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, this.scale);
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
                // 13 is field 1 with the 32-bit fixed wire type, (1 << 3) | 5. A later occurrence
                // replaces an earlier value.
                case 13:
                    this.scale = input.readFloat();
                    break;
                default:
                    // Unrecognised tags are stored so writeTo can re-emit them. Parsing stops when
                    // storeUnknownField returns false.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.scale != null) {
            output.writeFloat(1, this.scale);
        }

        // Stored unknown and extension data follows the scale field.
        super.writeTo(output);
    }
}
