/*
 * Holds an enumerated count as field 1 (varint) and a boolean as field 2, in the nano wire format.
 * mergeFrom accepts field 1 only when its value is 0 to 7. Other values stay in the unknown-field
 * store, so writeTo still emits them through the base class. clone is a plain shallow copy because
 * both fields are immutable boxed values.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class CountMessage
    extends ExtendableMessageNano<CountMessage>
    implements Cloneable {

    /**
     * Null means absent; mergeFrom is the only place that sets it, and it stores only 0 to 7.
     */
    private Integer amount;
    private Boolean active;

    public CountMessage() {
        this.amount = null;
        this.active = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public CountMessage clone() {
        CountMessage cloned;
        try {
            cloned = (CountMessage) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
        return cloned;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For amount 3 and active true, the total is (1 + 1) + (1 + 1) = 4 bytes: a one-byte tag
        // and a one-byte varint for each field.
        if (this.amount != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.amount);
        }
        if (this.active != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.active);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        tag: while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    break tag;
                }
                case 8: {
                    // The position before the value is saved so that storeUnknownField can re-read
                    // a rejected value from its first byte.
                    int position = input.getPosition();
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7: {
                            this.amount = value;
                            continue tag;
                        }
                        // A value such as 9 leaves amount unchanged, and the tag and value are
                        // kept for writeTo.
                        default: {
                            // Unknown enum value: keep it as an unknown field
                            input.rewindToPosition(position);
                            storeUnknownField(input, tag);
                            continue tag;
                        }
                    }
                }
                case 16: {
                    this.active = input.readBool();
                    continue;
                }
            }
            // Tags other than 0, 8 and 16 end up here and are kept as unknown fields.
            if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        if (this.amount != null) {
            output.writeInt32(1, this.amount);
        }
        if (this.active != null) {
            output.writeBool(2, this.active);
        }
        super.writeTo(output);
    }
}
