package unnamed;

import java.io.IOException;

/**
 * Wrapper around one optional FloatSettings, stored as field 1.
 */
public final class Header extends BaseMessage<Header> implements Cloneable {
    private FloatSettings value;

    public Header() {
        this.value = null;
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

    @Override
    public final Header deepClone() {
        Header this2;
        try {
            this2 = super.deepClone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        if (this.value != null) {
            this2.value = this.value.deepClone();
        }
        return this2;
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.value != null) {
            computeSerializedSize += OutputWriter.computeMessageSize(1, this.value);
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
                // Tag 10 is field 1, length-delimited. Repeated occurrences merge into the same
                // object.
                case 10: {
                    if (this.value == null) {
                        this.value = new FloatSettings();
                    }
                    inputReader.readMessage(this.value);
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

    /**
     * Write order and null checks must match computeSerializedSize so the declared length is
     * correct.
     */
    @Override
    public final void writeTo(final OutputWriter outputWriter) throws IOException {
        if (this.value != null) {
            outputWriter.writeMessage(1, this.value);
        }
        super.writeTo(outputWriter);
    }
}
