/*
 * Groups an optional string with three optional nested messages under fields 1 to 4. During
 * parsing, a repeated nested field merges into the existing object, while a repeated string
 * replaces the earlier one. The size and write paths walk the fields in the same order with the
 * same null checks, so the computed size matches the bytes written, and the base class adds
 * unknown fields and extensions.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class RecordMessage extends ExtendableMessageNano<RecordMessage>
        implements Cloneable {
    private String label = null;
    private MediaDescriptor metadata = null;
    private FlaggedMessage status = null;
    private StatsMessage stats = null;

    public RecordMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final RecordMessage clone() {
        RecordMessage copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // label is left shared because String is immutable; the nested messages are cloned so that
        // edits to the copy never reach the original.
        if (metadata != null) {
            copy.metadata = metadata.clone();
        }
        if (status != null) {
            copy.status = status.clone();
        }
        if (stats != null) {
            copy.stats = stats.clone();
        }
        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each field adds its tag, and message fields also add a length prefix plus the nested
        // message's own size.
        if (label != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, label);
        }
        if (metadata != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, metadata);
        }
        if (status != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, status);
        }
        if (stats != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, stats);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited; for example, 4<<3|2
            // = 34.
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // A repeated field 1 replaces the earlier string.
                    label = input.readString();
                    break;
                case 18:
                    // The nested message is created only on first sight and reused after that, so
                    // repeated records merge field by field.
                    if (metadata == null) {
                        metadata = new MediaDescriptor();
                    }
                    input.readMessage(metadata);
                    break;
                case 26:
                    if (status == null) {
                        status = new FlaggedMessage();
                    }
                    input.readMessage(status);
                    break;
                case 34:
                    if (stats == null) {
                        stats = new StatsMessage();
                    }
                    input.readMessage(stats);
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (label != null) {
            output.writeString(1, label);
        }
        if (metadata != null) {
            output.writeMessage(2, metadata);
        }
        if (status != null) {
            output.writeMessage(3, status);
        }
        if (stats != null) {
            output.writeMessage(4, stats);
        }
        super.writeTo(output);
    }
}
