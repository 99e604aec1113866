/*
 * Wraps one optional boolean, field 1, encoded as a varint. mergeFrom keeps the last value read
 * and stores any other tag as an unknown field, which writeTo re-emits after field 1.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class FlagMessage
    extends ExtendableMessageNano<FlagMessage>
    implements Cloneable {

    /**
     * Null means absent and adds no bytes; a set value costs 1 + 1 = 2 bytes.
     */
    private Boolean flag;

    public FlagMessage() {
        this.flag = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public FlagMessage clone() {
        FlagMessage cloned;
        try {
            // A shallow copy is enough because the only field is an immutable Boolean.
            cloned = (FlagMessage) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
        return cloned;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.flag != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.flag);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        tag: while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    break tag;
                }
                case 8: {
                    // readBool treats any non-zero varint as true.
                    this.flag = input.readBool();
                    continue;
                }
            }
            if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        if (this.flag != null) {
            output.writeBool(1, this.flag);
        }
        super.writeTo(output);
    }
}
