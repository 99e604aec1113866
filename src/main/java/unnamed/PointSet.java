package unnamed;

import java.io.IOException;

/**
 * Four optional FloatTriple messages, fields 1 to 4, each deep-copied and merged independently.
 */
public final class PointSet extends BaseMessage<PointSet> implements Cloneable {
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
        this.cachedSize = -1;
    }

    @Override
    public final Message2 copyMessage() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final PointSet copy() {
        PointSet copy = null;

        try {
            copy = super.copy();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        // Each present point is copied so the copies are separate objects; absent points stay
        // null.
        if (this.firstPoint != null) {
            copy.firstPoint = this.firstPoint.copy();
        }

        if (this.secondPoint != null) {
            copy.secondPoint = this.secondPoint.copy();
        }

        if (this.thirdPoint != null) {
            copy.thirdPoint = this.thirdPoint.copy();
        }

        if (this.fourthPoint != null) {
            copy.fourthPoint = this.fourthPoint.copy();
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Fields are sized in the same order and with the same null checks as writeTo, so the
        // cached size matches the output.
        if (this.firstPoint != null) {
            size += OutputWriter.computeMessageSize(1, this.firstPoint);
        }

        if (this.secondPoint != null) {
            size += OutputWriter.computeMessageSize(2, this.secondPoint);
        }

        if (this.thirdPoint != null) {
            size += OutputWriter.computeMessageSize(3, this.thirdPoint);
        }

        if (this.fourthPoint != null) {
            size += OutputWriter.computeMessageSize(4, this.fourthPoint);
        }

        return size;
    }

    @Override
    public final Message2 mergeFrom(InputReader input) throws IOException {
        while(true) {
            int tag = input.readTag();
            BaseMessage message;
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 18, 26 and 34 are fields 1 to 4, each length-delimited (field << 3 |
                // 2).
                case 10:
                    // A message is created only when its field first appears, and later
                    // occurrences merge into it.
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
                    // A declined unknown tag ends the parse and keeps the points read so far.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(OutputWriter output) throws IOException {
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

        super.writeTo(output);
    }
}
