/*
 * Pairs an IntSettings message (field 1) with an IntBoolSettings message (field 2) as a protocol
 * buffer message. Both are optional nested messages. Size and write skip a null one, reading
 * creates one on first sight and merges into it, and clone copies each so the copy owns its own
 * nested instances. computeSerializedSize and writeTo must cover the same fields so that the
 * length prefix a parent writes matches the bytes.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class LinkedPair extends ExtendableMessageNano<LinkedPair> implements Cloneable {
    private IntSettings left = null;
    private IntBoolSettings right = null;

    public LinkedPair() {
        this.left = null;
        this.right = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final LinkedPair clone() {
        LinkedPair copy = null;

        try {
            // super.clone only copies the references, so the nested messages are cloned below.
            // Without that, changing a nested message on the copy would also change this one.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        if (this.left != null) {
            copy.left = this.left.clone();
        }

        if (this.right != null) {
            copy.right = this.right.clone();
        }

        return copy;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.left != null) {
            // computeMessageSize includes the tag, the length prefix and the nested message's own
            // serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.left);
        }

        if (this.right != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.right);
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
                // 10 and 18 are fields 1 and 2 with the length-delimited wire type, (1 << 3) | 2
                // and (2 << 3) | 2.
                case 10:
                    // The instance is created only when absent. A second occurrence of the field
                    // therefore merges into the existing message instead of replacing it.
                    if (this.left == null) {
                        this.left = new IntSettings();
                    }

                    message = this.left;
                    input.readMessage(message);
                    break;
                case 18:
                    if (this.right == null) {
                        this.right = new IntBoolSettings();
                    }

                    message = this.right;
                    input.readMessage(message);
                    break;
                default:
                    // Other tags are kept as unknown data, and a false result ends the loop.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.left != null) {
            output.writeMessage(1, this.left);
        }

        if (this.right != null) {
            output.writeMessage(2, this.right);
        }

        super.writeTo(output);
    }
}
