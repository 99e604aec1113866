/*
 * Wraps one optional 64-bit integer as field 1 of a protocol-buffer message, parsed, sized and
 * written through the protobuf nano runtime; SyncPayload holds it as its field 4.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Timestamp extends ExtendableMessageNano<Timestamp> implements Cloneable {
    /**
     * Null means unset, so a stored 0 is still written while an absent value is not.
     */
    private Long timestamp;

    public Timestamp() {
        this.timestamp = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final Timestamp clone() {
        try {
            // The shallow copy from super.clone is enough, as a Long is immutable.
            return super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.timestamp != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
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
                // Tag 8 is field 1 as a varint; readInt64 accepts any 64-bit value, and the last
                // occurrence wins.
                case 8: {
                    this.timestamp = inputReader.readInt64();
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
        // Negative values take the full ten-byte varint encoding, since int64 is not
        // zigzag-encoded.
        if (this.timestamp != null) {
            outputWriter.writeInt64(1, this.timestamp);
        }
        super.writeTo(outputWriter);
    }
}
