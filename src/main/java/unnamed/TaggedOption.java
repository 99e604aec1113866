/*
 * Pairs an enum-like integer kind (field 1) with a string label (field 2) as a protocol buffer
 * message. mergeFrom accepts kind values 0 to 3 only. Any other value is left out of kind and kept
 * as raw unknown data, which super.writeTo emits again after the known fields. Absent fields are
 * null and are skipped when sizing and writing.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class TaggedOption extends ExtendableMessageNano<TaggedOption> implements Cloneable {
    private Integer kind = null;
    private String label = null;

    public TaggedOption() {
        this.kind = null;
        this.label = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final TaggedOption clone() {
        TaggedOption copy = null;

        try {
            // Integer and String are immutable, so the shallow copy needs nothing more.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.kind != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        }

        if (this.label != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.label);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            int value;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The offset before the varint lets a value outside the accepted range be
                    // rewound and stored whole as an unknown field under its tag.
                    int position = input.getPosition();
                    value = input.readInt32();
                    // For example, kind 5 rewinds, is saved as unknown data and leaves any earlier
                    // kind in place, while kind 2 is stored directly.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.kind = value;
                            // continue resumes the outer loop. A break would leave only the inner
                            // switch and fall through into the case 18 code, which would read a
                            // string that is not there.
                            continue;
                        default:
                            // Out-of-range enum value: keep it as an unknown field
                            input.rewindToPosition(position);
                            this.storeUnknownField(input, tag);
                            continue;
                    }
                case 18:
                    // 18 is field 2, length-delimited: (2 << 3) | 2. A later occurrence replaces
                    // the earlier label.
                    this.label = input.readString();
                    break;
                default:
                    // Other tags are kept as unknown data, and a false return ends parsing.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.kind != null) {
            output.writeInt32(1, this.kind);
        }

        if (this.label != null) {
            output.writeString(2, this.label);
        }

        super.writeTo(output);
    }
}
