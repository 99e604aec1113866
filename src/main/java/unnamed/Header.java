/*
 * Wraps a single nested FloatSettings message as field 1 of a protocol-buffer message; mergeFrom
 * reads it, writeTo writes it and computeSerializedSize measures it, all through the protobuf nano
 * runtime. A null value means the field is absent and contributes no bytes.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Header extends ExtendableMessageNano<Header> implements Cloneable {
    private FloatSettings value;

    public Header() {
        this.value = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final Header clone() {
        Header this2;
        try {
            this2 = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        // The shallow super.clone would share the nested message, so it is cloned separately.
        if (this.value != null) {
            this2.value = this.value.clone();
        }
        return this2;
    }

    @Override
    protected final int computeSerializedSize() {
        // Size is the base-class part for retained unknown fields, plus the tagged,
        // length-prefixed nested message when present.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.value != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.value);
        }
        return computeSerializedSize;
    }

    @Override
    public final MessageNano mergeFrom(final CodedInputByteBufferNano inputReader) throws IOException {
        while (true) {
            final int tag = inputReader.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 10 is field 1 with length-delimited wire type, (1 << 3) | 2; readMessage
                // merges into an existing value rather than replacing it.
                case 10: {
                    if (this.value == null) {
                        this.value = new FloatSettings();
                    }
                    inputReader.readMessage(this.value);
                    continue;
                }
                default: {
                    if (!super.storeUnknownField(inputReader, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano outputWriter) throws IOException {
        // Must write the same field computeSerializedSize counted; unknown data follows via
        // super.writeTo.
        if (this.value != null) {
            outputWriter.writeMessage(1, this.value);
        }
        super.writeTo(outputWriter);
    }
}
