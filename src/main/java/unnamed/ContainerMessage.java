/*
 * Holds up to three optional nested messages and converts them to and from the protobuf wire
 * format through the nano runtime. mergeFrom fills the fields from a coded input,
 * computeSerializedSize predicts the byte count, and writeTo emits the same fields in field-number
 * order. A null field means absent, and all three paths skip it in the same way, so the predicted
 * size matches the bytes written.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ContainerMessage extends ExtendableMessageNano<ContainerMessage>
        implements Cloneable {
    private RecordMessage record = null;
    private SessionInfo extra = null;
    private RangeMessage summary = null;

    public ContainerMessage() {
        unknownFieldData = null;
        // A cached size of -1 marks the size as not yet computed, so the runtime calls
        // computeSerializedSize before relying on it.
        cachedSize = -1;
    }

    @Override
    public final ContainerMessage clone() {
        ContainerMessage copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // super.clone copies only the field references, so each nested message is cloned here;
        // otherwise the copy and the original would share and mutate the same submessages.
        if (record != null) {
            copy.record = record.clone();
        }
        if (extra != null) {
            copy.extra = extra.clone();
        }
        if (summary != null) {
            copy.summary = summary.clone();
        }
        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        // The base size covers unknown fields and extensions; the known fields are added on top.
        int size = super.computeSerializedSize();
        if (record != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, record);
        }
        if (extra != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, extra);
        }
        if (summary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, summary);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left by three, ORed with the wire type, so 10, 18
            // and 26 are fields 1, 2 and 3 as length-delimited data (for example, 3<<3|2 = 26).
            switch (tag) {
                // readTag yields 0 at the end of input, which ends the merge.
                case 0:
                    return this;
                default:
                    // An unrecognized tag is stored so it can be written back later, and a false
                    // result stops parsing.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // An existing submessage is reused, so a repeated occurrence of the field
                    // merges into it instead of replacing it.
                    if (record == null) {
                        record = new RecordMessage();
                    }
                    input.readMessage(record);
                    break;
                case 18:
                    if (extra == null) {
                        extra = new SessionInfo();
                    }
                    input.readMessage(extra);
                    break;
                case 26:
                    if (summary == null) {
                        summary = new RangeMessage();
                    }
                    input.readMessage(summary);
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (record != null) {
            output.writeMessage(1, record);
        }
        if (extra != null) {
            output.writeMessage(2, extra);
        }
        if (summary != null) {
            output.writeMessage(3, summary);
        }
        // Unknown fields and extensions are written after all known fields.
        super.writeTo(output);
    }
}
