package unnamed;

import java.io.IOException;

/**
 * Wraps a single optional 64-bit value as field 1. null means the value is absent, as opposed to
 * zero.
 */
public final class Timestamp extends BaseMessage<Timestamp> implements Cloneable {
    private Long timestamp;

    public Timestamp() {
        this.timestamp = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final Message2 cloneAsMessage() throws CloneNotSupportedException {
        return this.deepClone();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.deepClone();
    }

    /**
     * A shallow copy is enough because the only field is an immutable Long.
     */
    @Override
    public final Timestamp deepClone() {
        try {
            return super.deepClone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.timestamp != null) {
            computeSerializedSize += OutputWriter.computeInt64Size(1, this.timestamp);
        }
        return computeSerializedSize;
    }

    @Override
    public final Message2 mergeFrom(final InputReader inputReader) throws IOException {
        while (true) {
            final int tag = inputReader.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 8 is field 1 as a varint. A repeated occurrence overwrites the earlier
                // value.
                case 8: {
                    this.timestamp = inputReader.readInt64();
                    continue;
                }
                default: {
                    if (!super.storeUnknownField(inputReader, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    @Override
    public final void writeTo(final OutputWriter outputWriter) throws IOException {
        if (this.timestamp != null) {
            outputWriter.writeInt64(1, this.timestamp);
        }
        super.writeTo(outputWriter);
    }
}
