/*
 * Groups four optional FloatTriple messages, fields 1 to 4, into one protocol buffer message. Each
 * nested triple is created lazily while reading and merged into if its field repeats. clone copies
 * each triple so the copy owns its own, and size and write skip any that are null. The four fields
 * are handled identically, so a change to one field in computeSerializedSize must be matched in
 * writeTo, mergeFrom and clone.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class PointSet extends ExtendableMessageNano<PointSet> implements Cloneable {
    private FloatTriple firstPoint = null;
    private FloatTriple secondPoint = null;
    private FloatTriple thirdPoint = null;
    private FloatTriple fourthPoint = null;

    public PointSet() {
        this.firstPoint = null;
        this.secondPoint = null;
        this.thirdPoint = null;
        this.fourthPoint = null;
        this.unknownFieldData = null;
        // -1 marks the size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public final PointSet clone() {
        PointSet copy = null;

        try {
            // The base copy shares the four nested triples. Each non-null one is replaced below
            // with its own clone, so edits to the copy do not reach this instance.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        if (this.firstPoint != null) {
            copy.firstPoint = this.firstPoint.clone();
        }

        if (this.secondPoint != null) {
            copy.secondPoint = this.secondPoint.clone();
        }

        if (this.thirdPoint != null) {
            copy.thirdPoint = this.thirdPoint.clone();
        }

        if (this.fourthPoint != null) {
            copy.fourthPoint = this.fourthPoint.clone();
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.firstPoint != null) {
            // Each present triple adds its tag, its length prefix and its own size. A present
            // triple with no floats set still adds two bytes: one for the tag and one for a zero
            // length.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.firstPoint);
        }

        if (this.secondPoint != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.secondPoint);
        }

        if (this.thirdPoint != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.thirdPoint);
        }

        if (this.fourthPoint != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.fourthPoint);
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
                // Tags 10, 18, 26 and 34 are fields 1 to 4 with the length-delimited wire type, (n
                // << 3) | 2.
                case 10:
                    // Reusing an existing triple makes a repeated field merge. A later occurrence
                    // sets only the floats it carries and keeps the others.
                    if (this.firstPoint == null) {
                        this.firstPoint = new FloatTriple();
                    }

                    message = this.firstPoint;
                    input.readMessage(message);
                    break;
                case 18:
                    if (this.secondPoint == null) {
                        this.secondPoint = new FloatTriple();
                    }

                    message = this.secondPoint;
                    input.readMessage(message);
                    break;
                case 26:
                    if (this.thirdPoint == null) {
                        this.thirdPoint = new FloatTriple();
                    }

                    message = this.thirdPoint;
                    input.readMessage(message);
                    break;
                case 34:
                    if (this.fourthPoint == null) {
                        this.fourthPoint = new FloatTriple();
                    }

                    message = this.fourthPoint;
                    input.readMessage(message);
                    break;
                default:
                    // Other tags go to unknown data, and a false return ends parsing.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.firstPoint != null) {
            output.writeMessage(1, this.firstPoint);
        }

        if (this.secondPoint != null) {
            output.writeMessage(2, this.secondPoint);
        }

        if (this.thirdPoint != null) {
            output.writeMessage(3, this.thirdPoint);
        }

        if (this.fourthPoint != null) {
            output.writeMessage(4, this.fourthPoint);
        }

        // Unknown and extension data follows the four triples.
        super.writeTo(output);
    }
}
