/*
 * Carries two enum-like integers and a boolean as fields 1 to 3 of a protocol buffer message.
 * mergeFrom accepts only 0 to 4 for modeA and 0 to 3 for modeB. Any other value is kept as raw
 * unknown data instead, so it is not lost and super.writeTo writes it back out. Absent fields stay
 * null and are neither sized nor written.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ModeSettings extends ExtendableMessageNano<ModeSettings> implements Cloneable {
    private Integer modeA = null;
    private Integer modeB = null;
    private Boolean enabled = null;

    public ModeSettings() {
        this.modeA = null;
        this.modeB = null;
        this.enabled = null;
        this.unknownFieldData = null;
        // -1 marks the cached size as stale.
        this.cachedSize = -1;
    }

    @Override
    public final ModeSettings clone() {
        ModeSettings copy = null;

        try {
            // Integer and Boolean are immutable, so the shallow copy is a full copy of the field
            // values.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.modeA != null) {
            // computeInt32Size counts a negative value as a ten-byte varint, which matches how
            // writeInt32 sign-extends it.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.modeA);
        }

        if (this.modeB != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.modeB);
        }

        if (this.enabled != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, this.enabled);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            int position;
            int value;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The position before the varint is saved so that a value outside the accepted
                    // range can be re-read whole as an unknown field.
                    position = input.getPosition();
                    value = input.readInt32();
                    // Example: a value of 7 falls to the default branch. The input rewinds to
                    // before the 7, storeUnknownField copies the tag and varint into the unknown
                    // data, and modeA keeps its previous value.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.modeA = value;
                            // continue restarts the outer read loop directly. A break here would
                            // only leave the inner switch and fall through into the case 16 code.
                            continue;
                        default:
                            // Out-of-range enum value: keep it as an unknown field
                            input.rewindToPosition(position);
                            this.storeUnknownField(input, tag);
                            continue;
                    }
                case 16:
                    position = input.getPosition();
                    value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // modeB accepts one value fewer than modeA: 0 to 3.
                            this.modeB = value;
                            continue;
                        default:
                            input.rewindToPosition(position);
                            this.storeUnknownField(input, tag);
                            continue;
                    }
                case 24:
                    // 24 is field 3 as a varint, (3 << 3) | 0. Any nonzero varint reads as true.
                    this.enabled = input.readBool();
                    break;
                default:
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.modeA != null) {
            output.writeInt32(1, this.modeA);
        }

        if (this.modeB != null) {
            output.writeInt32(2, this.modeB);
        }

        if (this.enabled != null) {
            output.writeBool(3, this.enabled);
        }

        super.writeTo(output);
    }
}
