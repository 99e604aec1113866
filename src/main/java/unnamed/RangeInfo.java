package unnamed;

import java.io.IOException;

/**
 * Message with two optional int32 fields, count (1) and offset (2); null means unset.
 */
public final class RangeInfo extends
        BaseMessage<RangeInfo>
        implements Cloneable {
    public RangeInfo() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private Integer
            count =
                    null;
    private Integer
            offset =
                    null;

    @Override
    public final Message2 clone_2()
            throws
            CloneNotSupportedException {
        return clone_3();
    }

    @Override
    public final Object clone()
            throws
            CloneNotSupportedException {
        return clone_3();
    }

    /**
     * Only immutable boxed values are held, so the superclass shallow copy is a full copy.
     */
    @Override
    public final RangeInfo clone_3() {
        RangeInfo
                clone =
                null;
        try {
            clone =
                    super.clone_3();
        } catch (
                CloneNotSupportedException e) {

            throw new AssertionError(e);
        }
        return clone;
    }

    @Override
    protected final int computeSerializedSize() {
        int computedSize =
                super.computeSerializedSize();
        if (count != null) {
            computedSize +=
                    OutputWriter.
                            computeInt32Size(
                                    1,
                                    count);
        }
        if (offset != null) {
            computedSize +=
                    OutputWriter.
                            computeInt32Size(
                                    2,
                                    offset);
        }
        return computedSize;
    }

    @Override
    public final Message2 mergeFrom(InputReader in)
            throws
            IOException {
        while (true) {
            int tag =
                    in.readTag();
            // Tag 8 is field 1 varint, tag 16 is field 2 varint; any int32 is accepted with no
            // range check.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    count =
                            in.readInt32();
                    break;
                }
                case 16: {
                    offset =
                            in.readInt32();
                    break;
                }
                default:
                    // Unrecognised tags are kept as unknown data; a false return stops the loop.
                    if (!super.storeUnknownField(
                            in,
                            tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(OutputWriter out)
            throws
            IOException {
        if (count != null) {
            out.writeInt32(1, count);
        }
        if (offset != null) {
            out.writeInt32(2, offset);
        }
        // Unknown fields are appended after the known ones.
        super.writeTo(out);
    }
}
