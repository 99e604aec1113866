package unnamed;

import java.io.IOException;

/**
 * Three optional floats, fields 1 to 3, each a fixed 32-bit value.
 */
public final class FloatTriple extends BaseMessage<FloatTriple> implements Cloneable {
    private Float low = null;
    private Float mid = null;
    private Float high = null;

    public FloatTriple() {
        this.low = null;
        this.mid = null;
        this.high = null;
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
    public final FloatTriple copy() {
        FloatTriple copy = null;

        try {
            copy = super.copy();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        // The fields are immutable Floats, so the base copy is complete.
        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.low != null) {
            size += OutputWriter.computeFloatSize(1, this.low);
        }

        if (this.mid != null) {
            size += OutputWriter.computeFloatSize(2, this.mid);
        }

        if (this.high != null) {
            size += OutputWriter.computeFloatSize(3, this.high);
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
                // Tags 13, 21 and 29 are fields 1 to 3 with wire type 5. The last occurrence wins.
                case 13:
                    this.low = input.readFloat();
                    break;
                case 21:
                    this.mid = input.readFloat();
                    break;
                case 29:
                    this.high = input.readFloat();
                    break;
                default:
                    // A declined unknown tag ends the parse early.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(OutputWriter output) throws IOException {
        if (this.low != null) {
            output.writeFloat(1, this.low);
        }

        if (this.mid != null) {
            output.writeFloat(2, this.mid);
        }

        if (this.high != null) {
            output.writeFloat(3, this.high);
        }

        super.writeTo(output);
    }
}
