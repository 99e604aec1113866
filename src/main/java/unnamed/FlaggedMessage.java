package unnamed;

import java.io.IOException;

/**
 * Holds a nested RangeInfo as field 1 and a boolean as field 2. Only the nested message needs a
 * deep copy, since Boolean cannot be changed.
 */
public final class FlaggedMessage extends BaseMessage<FlaggedMessage>
        implements Cloneable {
    private RangeInfo detail = null;
    private Boolean active = null;

    public FlaggedMessage() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final Message2 cloneMessage() throws CloneNotSupportedException {
        return cloneSelf();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return cloneSelf();
    }

    @Override
    public final FlaggedMessage cloneSelf() {
        FlaggedMessage copy;
        try {
            copy = super.cloneSelf();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (detail != null) {
            copy.detail = detail.cloneSelf();
        }
        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (detail != null) {
            size += OutputWriter.computeMessageSize(1, detail);
        }
        if (active != null) {
            size += OutputWriter.computeBoolSize(2, active);
        }
        return size;
    }

    @Override
    public final Message2 mergeFrom(InputReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // A repeated field 1 merges into the existing detail object rather than replacing
                // it.
                case 10:
                    if (detail == null) {
                        detail = new RangeInfo();
                    }
                    input.readMessage(detail);
                    break;
                // Tag 16 is field 2 as a varint, which is how the boolean is encoded.
                case 16:
                    active = input.readBool();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(OutputWriter output) throws IOException {
        if (detail != null) {
            output.writeMessage(1, detail);
        }
        if (active != null) {
            output.writeBool(2, active);
        }
        super.writeTo(output);
    }
}
