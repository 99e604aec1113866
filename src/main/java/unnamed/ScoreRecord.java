/*
 * Holds a repeated list of FloatPair messages (field 1), a single FloatPair (field 2) and an
 * optional float (field 3) as a protocol buffer message. Its fields are public, so callers may
 * leave null entries in items; size and write skip those entries, and clone keeps them null.
 * Reading appends each run of consecutive field-1 entries to items rather than replacing the
 * array, so merging two inputs concatenates their lists.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ScoreRecord extends ExtendableMessageNano<ScoreRecord> implements Cloneable {
    public FloatPair[] items;
    public FloatPair head;
    public Float weight;

    public ScoreRecord() {
        // items starts as an empty array rather than null, though every method here also handles a
        // null items.
        this.items = FloatPair.emptyArray();
        this.head = null;
        this.weight = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final ScoreRecord clone() {
        // clone() wraps the base copy so callers get no checked exception, since this class
        // implements Cloneable.
        ScoreRecord copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        if (this.items != null && this.items.length > 0) {
            // A fresh array means that adding or replacing entries on the copy does not touch this
            // record, and each element is cloned as well. A null or empty items is kept as is.
            copy.items = new FloatPair[this.items.length];

            for(int i = 0; i < this.items.length; ++i) {
                if (this.items[i] != null) {
                    copy.items[i] = this.items[i].clone();
                }
            }
        }

        if (this.head != null) {
            copy.head = this.head.clone();
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int idx;
        if (this.items != null && this.items.length > 0) {
            for(idx = 0; idx < this.items.length; ++idx) {
                FloatPair element = this.items[idx];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }

        if (this.head != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.head);
        }

        if (this.weight != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, this.weight);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            int idx;
            int arrayLength;
            FloatPair[] values;
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Append the run of repeated entries to the existing array
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    if (this.items == null) {
                        idx = 0;
                    } else {
                        idx = this.items.length;
                    }

                    // Example: with 2 items already present and a run of 3, values has 5 slots.
                    // The first 2 are copied over and slots 2 to 4 are filled from the input.
                    values = new FloatPair[idx + arrayLength];
                    if (idx != 0) {
                        System.arraycopy(this.items, 0, values, 0, idx);
                    }

                    for(; idx < values.length - 1; ++idx) {
                        values[idx] = new FloatPair();
                        input.readMessage(values[idx]);
                        // Between entries, this consumes the next tag, already known to be 10 from
                        // the count. The last entry skips this step so that the outer loop's
                        // readTag sees the tag that follows the run.
                        input.readTag();
                    }

                    values[idx] = new FloatPair();
                    input.readMessage(values[idx]);
                    // The new array is swapped in only after all entries are read, so a parse
                    // failure midway leaves items unchanged.
                    this.items = values;
                    break;
                case 18:
                    // On repeat, the single head entry merges into the existing instance, unlike
                    // items, which grows.
                    if (this.head == null) {
                        this.head = new FloatPair();
                    }

                    input.readMessage(this.head);
                    break;
                // 29 is field 3 with the 32-bit fixed wire type, (3 << 3) | 5.
                case 29:
                    this.weight = input.readFloat();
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
        if (this.items != null && this.items.length > 0) {
            for(int idx = 0; idx < this.items.length; ++idx) {
                FloatPair element = this.items[idx];
                if (element != null) {
                    // Each non-null entry is written as its own field-1 message in array order,
                    // matching the per-entry sizes counted in computeSerializedSize.
                    output.writeMessage(1, element);
                }
            }
        }

        if (this.head != null) {
            output.writeMessage(2, this.head);
        }

        if (this.weight != null) {
            output.writeFloat(3, this.weight);
        }

        super.writeTo(output);
    }
}
