/*
 * Holds seven optional float fields, numbered 1 to 7, and moves them to and from the protobuf nano
 * wire format. A null field is absent: it is skipped when sizing and writing. A parsed value
 * overwrites any earlier one, so the last occurrence on the wire wins. Tags the switch does not
 * recognize are kept by the superclass and written after the known fields.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class FloatSettings
        extends ExtendableMessageNano<FloatSettings>
        implements Cloneable {

    private Float valueOne = null;
    private Float valueTwo = null;
    private Float valueThree = null;
    private Float valueFour = null;
    private Float valueFive = null;
    private Float valueSix = null;
    private Float valueSeven = null;

    /**
     * Starts with no unknown fields and the size cache marked as not computed.
     */
    public FloatSettings() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * The superclass copy is enough here because every field is an immutable boxed Float, so the
     * original and the clone can share them.
     */
    @Override
    public final FloatSettings clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each present value costs 5 bytes: one tag byte, since the tags 0x0d to 0x3d are below 128,
     * plus four float bytes. With three fields set, the result is the unknown-field size plus 15.
     */
    @Override
    protected final int computeSerializedSize() {
        int sz = super.computeSerializedSize();
        if (valueOne != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(1, valueOne);
        }
        if (valueTwo != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(2, valueTwo);
        }
        if (valueThree != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(3, valueThree);
        }
        if (valueFour != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(4, valueFour);
        }
        if (valueFive != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(5, valueFive);
        }
        if (valueSix != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(6, valueSix);
        }
        if (valueSeven != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(7, valueSeven);
        }
        return sz;
    }

    /**
     * Each tag is the field number times 8 plus wire type 5 for fixed 32-bit values. So 0x0d is
     * field 1 and 0x3d is field 7 (7*8+5 = 61). A zero tag means the input is exhausted.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0x00000000:
                    return this;
                case 0x0000000d: {
                    valueOne = input.readFloat();
                    break;
                }
                case 0x00000015: {
                    valueTwo = input.readFloat();
                    break;
                }
                case 0x0000001d: {
                    valueThree = input.readFloat();
                    break;
                }
                case 0x00000025: {
                    valueFour = input.readFloat();
                    break;
                }
                case 0x0000002d: {
                    valueFive = input.readFloat();
                    break;
                }
                case 0x00000035: {
                    valueSix = input.readFloat();
                    break;
                }
                case 0x0000003d: {
                    valueSeven = input.readFloat();
                    break;
                }
                // Unknown tags go to the superclass, including a known field number that arrives
                // with another wire type. A false return ends parsing.
                default: {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Writes fields in number order with unknown fields last, producing exactly the bytes counted
     * by computeSerializedSize.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (valueOne != null) {
            output.writeFloat(1, valueOne);
        }
        if (valueTwo != null) {
            output.writeFloat(2, valueTwo);
        }
        if (valueThree != null) {
            output.writeFloat(3, valueThree);
        }
        if (valueFour != null) {
            output.writeFloat(4, valueFour);
        }
        if (valueFive != null) {
            output.writeFloat(5, valueFive);
        }
        if (valueSix != null) {
            output.writeFloat(6, valueSix);
        }
        if (valueSeven != null) {
            output.writeFloat(7, valueSeven);
        }
        super.writeTo(output);
    }
}
