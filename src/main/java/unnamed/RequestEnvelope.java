/*
 * Bundles an integer count (field 1) with a nested ModeSettings (field 2) and a nested FloatValue
 * (field 3) as a protocol buffer message. count is a plain varint with no range check, unlike the
 * integers inside ModeSettings. Nested messages are created when first read, merged into when
 * repeated, and deep-copied by clone. Absent fields are null and are skipped when sizing and
 * writing.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class RequestEnvelope extends ExtendableMessageNano<RequestEnvelope> implements Cloneable {
    private Integer count = null;
    private ModeSettings first = null;
    private FloatValue second = null;

    public RequestEnvelope() {
        this.count = null;
        this.first = null;
        this.second = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final RequestEnvelope clone() {
        RequestEnvelope copy = null;

        try {
            // count is an immutable Integer and needs no copy. Only the two nested messages are
            // cloned below.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        if (this.first != null) {
            copy.first = this.first.clone();
        }

        if (this.second != null) {
            copy.second = this.second.clone();
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.count != null) {
            // A negative count costs ten bytes as a sign-extended varint. For example, -1 gives
            // one tag byte plus ten, eleven bytes in all.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.count);
        }

        if (this.first != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.first);
        }

        if (this.second != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.second);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            ExtendableMessageNano message;
            switch (tag) {
                case 0:
                    return this;
                // 8 is field 1 as a varint. 18 and 26 are fields 2 and 3, length-delimited.
                case 8:
                    // Any int32 is accepted here, and a later occurrence overwrites an earlier
                    // one.
                    this.count = input.readInt32();
                    break;
                case 18:
                    // Reusing the existing ModeSettings lets a repeated field 2 merge its values
                    // in. An out-of-range mode inside it is stored as that message's unknown data,
                    // not here.
                    if (this.first == null) {
                        this.first = new ModeSettings();
                    }

                    message = this.first;
                    input.readMessage(message);
                    break;
                case 26:
                    if (this.second == null) {
                        this.second = new FloatValue();
                    }

                    message = this.second;
                    input.readMessage(message);
                    break;
                default:
                    // Other tags become unknown data that writeTo re-emits, and a false return
                    // stops parsing.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.count != null) {
            output.writeInt32(1, this.count);
        }

        if (this.first != null) {
            output.writeMessage(2, this.first);
        }

        if (this.second != null) {
            output.writeMessage(3, this.second);
        }

        // Unknown and extension data is written after field 3.
        super.writeTo(output);
    }
}
