package unnamed;

import java.io.IOException;

/**
 * Message with a single optional float, field 1.
 */
public final class FloatValue extends BaseMessage<FloatValue> implements Cloneable {
    private Float scale = null;

    public FloatValue() {
        this.scale = null;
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
    public final FloatValue copy() {
        FloatValue copy = null;

        try {
            copy = super.copy();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        // The only field is an immutable Float, so no deep copy is needed.
        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A null scale is omitted from both the size and the output.
        if (this.scale != null) {
            size += OutputWriter.computeFloatSize(1, this.scale);
        }

        return size;
    }

    @Override
    public final Message2 mergeFrom(InputReader input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 13 is field 1 with wire type 5, a fixed 32-bit float.
                case 13:
                    this.scale = input.readFloat();
                    break;
                default:
                    // An unknown tag the base class refuses ends the parse.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(OutputWriter output) throws IOException {
        if (this.scale != null) {
            output.writeFloat(1, this.scale);
        }

        super.writeTo(output);
    }
}
