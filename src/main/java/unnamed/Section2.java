/*
 * Models a protocol-buffer message and converts it through the protobuf nano runtime. It holds a
 * nested FloatSettings in field 2, a repeated list of Constraint messages in field 3, and two
 * integers in fields 4 and 5, each limited to 0, 1 or 2. mergeFrom loops over tags until the input
 * ends and appends each run of field-3 entries to the constraints array. It routes other tags,
 * including field 1, which this class does not define, to unknown-field storage. writeTo and
 * computeSerializedSize walk the same fields in the same order and both skip null entries; clone
 * copies the nested message and rebuilds a non-empty array with each element cloned.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class Section2 extends ExtendableMessageNano<Section2> implements Cloneable {
    private static volatile Section2[] emptyCache;
    private FloatSettings detail;
    /**
     * Every assignment in this class leaves it non-null: it starts as the shared empty array and
     * mergeFrom only replaces it with a longer copy.
     */
    private Constraint[] constraints;
    private Integer priority;
    private Integer mode;

    public Section2() {
        this.detail = null;
        this.constraints = Constraint.emptyArray();
        this.priority = null;
        this.mode = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    public static Section2[] emptyArray() {
        if (Section2.emptyCache == null) {
            synchronized (LockHolder.LAZY_INIT_LOCK) {
                if (Section2.emptyCache == null) {
                    Section2.emptyCache = new Section2[0];
                }
            }
        }
        return Section2.emptyCache;
    }

    @Override
    public final Section2 clone() {
        Section2 this2;
        try {
            this2 = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        if (this.detail != null) {
            this2.detail = this.detail.clone();
        }
        // A fresh array keeps the copy's list independent of the original; null slots stay null,
        // and an empty array is left shared because it cannot change.
        if (this.constraints != null && this.constraints.length > 0) {
            this2.constraints = new Constraint[this.constraints.length];
            for (int i = 0; i < this.constraints.length; ++i) {
                if (this.constraints[i] != null) {
                    this2.constraints[i] = this.constraints[i].clone();
                }
            }
        }
        return this2;
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.detail != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.detail);
        }
        // Each element is sized as its own field-3 entry with tag and length prefix; null elements
        // are skipped, matching writeTo.
        if (this.constraints != null && this.constraints.length > 0) {
            for (int i = 0; i < this.constraints.length; ++i) {
                final Constraint constraint = this.constraints[i];
                if (constraint != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, constraint);
                }
            }
        }
        if (this.priority != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.priority);
        }
        if (this.mode != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, this.mode);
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
                // Tag 18 is field 2; later occurrences merge into the same nested message.
                case 18: {
                    if (this.detail == null) {
                        this.detail = new FloatSettings();
                    }
                    inputReader.readMessage(this.detail);
                    continue;
                }
                // Tag 26 is field 3. getRepeatedFieldArrayLength counts the back-to-back entries
                // with this tag, including the one just read, then restores the reader position.
                // Example: with 2 constraints already held and 3 consecutive entries ahead, the
                // new array has 5 slots. The old 2 are copied in and slots 2, 3 and 4 are parsed,
                // so entries are appended rather than replaced.
                case 26: {
                    final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(inputReader, 26);
                    int length;
                    if (this.constraints == null) {
                        length = 0;
                    }
                    else {
                        length = this.constraints.length;
                    }
                    final Constraint[] constraints = new Constraint[repeatedFieldArrayLength + length];
                    if (length != 0) {
                        System.arraycopy(this.constraints, 0, constraints, 0, length);
                    }
                    // Each pass parses one entry and then consumes the next tag, which the count
                    // guarantees is another 26; stopping one short leaves the tag after the last
                    // entry for the outer loop.
                    while (length < constraints.length - 1) {
                        constraints[length] = new Constraint();
                        inputReader.readMessage(constraints[length]);
                        inputReader.readTag();
                        ++length;
                    }
                    // The last slot is parsed without reading a tag after it, so the outer readTag
                    // sees whatever field comes next.
                    constraints[length] = new Constraint();
                    inputReader.readMessage(constraints[length]);
                    this.constraints = constraints;
                    continue;
                }
                // Tag 32 is field 4 as a varint; an out-of-range value such as 3 is rewound and
                // kept as unknown data with its tag, leaving priority unchanged.
                case 32: {
                    final int position = inputReader.getPosition();
                    final int int32 = inputReader.readInt32();
                    switch (int32) {
                        case 0:
                        case 1:
                        case 2: {
                            this.priority = int32;
                            continue;
                        }
                        default: {
                            inputReader.rewindToPosition(position);
                            this.storeUnknownField(inputReader, tag);
                            continue;
                        }
                    }
                }
                // Tag 40 is field 5, handled the same way with the same 0 to 2 range.
                case 40: {
                    final int position2 = inputReader.getPosition();
                    final int modeValue = inputReader.readInt32();
                    switch (modeValue) {
                        case 0:
                        case 1:
                        case 2: {
                            this.mode = modeValue;
                            continue;
                        }
                        default: {
                            inputReader.rewindToPosition(position2);
                            this.storeUnknownField(inputReader, tag);
                            continue;
                        }
                    }
                }
                default:
                    // A false result from the base class stops parsing and returns the message as
                    // built so far.
                    if (!super.storeUnknownField(inputReader, tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano outputWriter) throws IOException {
        if (this.detail != null) {
            outputWriter.writeMessage(2, this.detail);
        }
        // Each non-null constraint becomes a separate field-3 entry; the order matches
        // computeSerializedSize, with unknown data written last.
        if (this.constraints != null && this.constraints.length > 0) {
            for (int i = 0; i < this.constraints.length; ++i) {
                final Constraint constraint = this.constraints[i];
                if (constraint != null) {
                    outputWriter.writeMessage(3, constraint);
                }
            }
        }
        if (this.priority != null) {
            outputWriter.writeInt32(4, this.priority);
        }
        if (this.mode != null) {
            outputWriter.writeInt32(5, this.mode);
        }
        super.writeTo(outputWriter);
    }
}
