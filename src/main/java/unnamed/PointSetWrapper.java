/*
 * Wraps a single optional PointSet as field 1 of a protocol buffer message, adding one more
 * length-delimited layer around it. Reading creates the PointSet on first sight and merges into
 * it. clone gives the copy its own deep copy, because PointSet.clone in turn clones its triples.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class PointSetWrapper extends ExtendableMessageNano<PointSetWrapper> implements Cloneable {
    private PointSet inner = null;

    public PointSetWrapper() {
        this.inner = null;
        this.unknownFieldData = null;
        // -1 marks the size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public final PointSetWrapper clone() {
        PointSetWrapper copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        if (this.inner != null) {
            // Without this, the copy and the original would share one PointSet and its triples.
            copy.inner = this.inner.clone();
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.inner != null) {
            // The size covers the tag, the length prefix and the whole nested PointSet with its
            // triples.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.inner);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1, length-delimited: (1 << 3) | 2.
                case 10:
                    // The PointSet is created only if absent, so repeated occurrences merge into
                    // the same instance.
                    if (this.inner == null) {
                        this.inner = new PointSet();
                    }

                    input.readMessage(this.inner);
                    break;
                default:
                    // Unrecognised tags are kept as unknown data, and a false return ends the
                    // loop.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.inner != null) {
            output.writeMessage(1, this.inner);
        }

        super.writeTo(output);
    }
}
