/*
 * Models a protocol-buffer message with three optional fields and converts it to and from the wire
 * through the protobuf nano runtime: an integer in field 1 limited to 0 to 2, a nested
 * FloatSettings in field 2, and an integer in field 3 limited to 0 to 4. mergeFrom keeps reading
 * tags until the input ends. writeTo emits the set fields in field-number order and then retained
 * unknown data, and computeSerializedSize must count exactly the fields writeTo writes. Section2
 * holds these messages in its repeated constraints field, using emptyArray for its initial value.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Constraint extends ExtendableMessageNano<Constraint> implements Cloneable {
    /**
     * Shared zero-length array created once on demand; volatile so threads that skip the lock
     * still see the fully built array.
     */
    private static volatile Constraint[] emptyCache;
    private Integer kind;
    private FloatSettings detail;
    private Integer level;

    public Constraint() {
        this.kind = null;
        this.detail = null;
        this.level = null;
        this.unknownFieldData = null;
        // A cachedSize of -1 marks the size as not yet computed for the current contents.
        this.cachedSize = -1;
    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the array exists, and
     * the inner one stops a thread that waited on the lock from replacing an array another thread
     * just built.
     */
    public static Constraint[] emptyArray() {
        if (Constraint.emptyCache == null) {
            synchronized (LockHolder.LAZY_INIT_LOCK) {
                if (Constraint.emptyCache == null) {
                    Constraint.emptyCache = new Constraint[0];
                }
            }
        }
        return Constraint.emptyCache;
    }

    @Override
    public final Constraint clone() {
        Constraint this2;
        try {
            this2 = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        // Only the nested message needs its own copy after the shallow super.clone; kind and level
        // are immutable Integers.
        if (this.detail != null) {
            this2.detail = this.detail.clone();
        }
        return this2;
    }

    @Override
    protected final int computeSerializedSize() {
        // Each field adds its tag plus encoded value; null fields add nothing, mirroring the
        // checks in writeTo.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.kind != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        }
        if (this.detail != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.detail);
        }
        if (this.level != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.level);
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
                // Tag 8 is field 1 with varint wire type. Values outside 0 to 2 are rewound and
                // stored with the tag as an unknown field, so they survive a parse and rewrite
                // without ever appearing in kind.
                case 8: {
                    final int position = inputReader.getPosition();
                    final int int32 = inputReader.readInt32();
                    switch (int32) {
                        case 0:
                        case 1:
                        case 2: {
                            this.kind = int32;
                            continue;
                        }
                        default: {
                            inputReader.rewindToPosition(position);
                            this.storeUnknownField(inputReader, tag);
                            continue;
                        }
                    }
                }
                // Tag 18 is field 2; readMessage merges into any message already present, so
                // repeated occurrences combine.
                case 18: {
                    if (this.detail == null) {
                        this.detail = new FloatSettings();
                    }
                    inputReader.readMessage(this.detail);
                    continue;
                }
                // Tag 24 is field 3, (3 << 3) | 0. level accepts 0 through 4; a value such as 5 is
                // left out of level and preserved as unknown data, in the same way as an
                // out-of-range kind.
                case 24: {
                    final int position2 = inputReader.getPosition();
                    final int levelValue = inputReader.readInt32();
                    switch (levelValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            this.level = levelValue;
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
                    // Any other tag, including field numbers this class does not define, goes to
                    // the base class; parsing stops if it reports false.
                    if (!super.storeUnknownField(inputReader, tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano outputWriter) throws IOException {
        // Fields go out in ascending field number 1, 2, 3, then the base writes unknown data;
        // computeSerializedSize must keep the same set of fields.
        if (this.kind != null) {
            outputWriter.writeInt32(1, this.kind);
        }
        if (this.detail != null) {
            outputWriter.writeMessage(2, this.detail);
        }
        if (this.level != null) {
            outputWriter.writeInt32(3, this.level);
        }
        super.writeTo(outputWriter);
    }
}
