/*
 * Models one protocol-buffer message with two optional fields and moves it to and from the wire
 * through the protobuf nano runtime: an integer in field 1 limited to 0, 1 or 2, and a nested
 * FloatSettings message in field 2. mergeFrom reads tags until the input ends and fills the
 * fields. writeTo emits the set fields in field-number order, then any retained unknown data.
 * computeSerializedSize adds up the same fields under the same null checks, so the size it reports
 * matches the bytes writeTo produces. A null field means unset and writeTo skips it.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Annotation extends ExtendableMessageNano<Annotation> implements Cloneable {
    /**
     * Zero-length array shared by every emptyArray caller and built on first use; volatile so the
     * double-checked lock in emptyArray publishes the finished array to other threads.
     */
    private static volatile Annotation[] emptyCache;
    private Integer kind;
    private FloatSettings detail;

    public Annotation() {
        this.kind = null;
        this.detail = null;
        this.unknownFieldData = null;
        // -1 means no serialized size has been computed yet for the current contents.
        this.cachedSize = -1;
    }

    /**
     * Lets containers such as SyncPayload start a repeated Annotation field empty instead of null;
     * the second null check inside the lock stops two racing threads from each building an array.
     */
    public static Annotation[] emptyArray() {
        if (Annotation.emptyCache == null) {
            synchronized (LockHolder.LAZY_INIT_LOCK) {
                if (Annotation.emptyCache == null) {
                    Annotation.emptyCache = new Annotation[0];
                }
            }
        }
        return Annotation.emptyCache;
    }

    @Override
    public final Annotation clone() {
        Annotation this2;
        try {
            this2 = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        // super.clone copies references only, so the nested message is cloned to stop the copy and
        // the original from sharing it; the Integer is immutable and can stay shared.
        if (this.detail != null) {
            this2.detail = this.detail.clone();
        }
        return this2;
    }

    @Override
    protected final int computeSerializedSize() {
        // Starts from the base-class size, which covers unknown fields kept by storeUnknownField
        // and written last by writeTo.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.kind != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        }
        if (this.detail != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.detail);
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
                // Tag 8 is field 1 as a varint, (1 << 3) | 0. A value other than 0, 1 or 2, for
                // example 7, is not stored in kind: the reader rewinds to the value's start so
                // storeUnknownField keeps the whole field, which writeTo later emits unchanged.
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
                // Tag 18 is field 2, length-delimited; a second occurrence merges into the
                // existing message instead of replacing it.
                case 18: {
                    if (this.detail == null) {
                        this.detail = new FloatSettings();
                    }
                    inputReader.readMessage(this.detail);
                    continue;
                }
                default: {
                    // Unrecognised tags are kept as unknown data; a false return from the base
                    // class stops parsing with the fields read so far.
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
        if (this.kind != null) {
            outputWriter.writeInt32(1, this.kind);
        }
        if (this.detail != null) {
            outputWriter.writeMessage(2, this.detail);
        }
        super.writeTo(outputWriter);
    }
}
