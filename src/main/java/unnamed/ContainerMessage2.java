/*
 * Holds up to four nested messages, as fields 1 to 4, each length-delimited, and converts them to
 * and from the protocol buffer wire format through the nano runtime. mergeFrom reads tags until
 * input ends, creating each nested message the first time it appears and merging later occurrences
 * into it. writeTo emits the present fields in field order and then whatever the base class holds.
 * computeSerializedSize counts exactly what writeTo emits, under the same null checks, so the
 * computed size matches the bytes written. clone gives the copy its own nested messages.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ContainerMessage2
    extends ExtendableMessageNano<ContainerMessage2>
    implements Cloneable {

    /**
     * Each of the four fields is null when absent, and a null field is neither counted nor
     * written.
     */
    private HeaderBlock header;
    private EntryListMessage body;
    private FooterBlock footer;
    private ExtraBlock extras;

    public ContainerMessage2() {
        this.header = null;
        this.body = null;
        this.footer = null;
        this.extras = null;
        // -1 marks the serialized size as not yet computed, so the runtime computes it on first
        // request rather than reusing an earlier value.
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public ContainerMessage2 clone() {
        ContainerMessage2 cloned;
        try {
            cloned = (ContainerMessage2) super.clone();
        } catch (CloneNotSupportedException ex) {
            // super.clone cannot fail because the class implements Cloneable, so the checked
            // exception is turned into an error.
            throw new AssertionError(ex);
        }
        // super.clone copies references only; cloning each nested message keeps later merges into
        // the copy from changing the original.
        if (this.header != null) {
            cloned.header = this.header.clone();
        }
        if (this.body != null) {
            cloned.body = this.body.clone();
        }
        if (this.footer != null) {
            cloned.footer = this.footer.clone();
        }
        if (this.extras != null) {
            cloned.extras = this.extras.clone();
        }
        return cloned;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.header != null) {
            // computeMessageSize adds the one-byte tag, the length prefix and the nested size;
            // e.g. a 5-byte header costs 1 + 1 + 5 = 7 bytes.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.header);
        }
        if (this.body != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.body);
        }
        if (this.footer != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.footer);
        }
        if (this.extras != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.extras);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        tag: while (true) {
            // readTag returns 0 at end of input, and case 0 turns that into leaving the loop.
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    break tag;
                }
                // Tag 10 is field 1 with wire type 2 ((1 << 3) | 2); 18, 26 and 34 follow the same
                // rule for fields 2 to 4.
                case 10: {
                    // The message is created only when absent, so a repeated field 1 merges into
                    // the instance already read instead of replacing it.
                    if (this.header == null) {
                        this.header = new HeaderBlock();
                    }
                    input.readMessage(this.header);
                    continue;
                }
                case 18: {
                    if (this.body == null) {
                        this.body = new EntryListMessage();
                    }
                    input.readMessage(this.body);
                    continue;
                }
                case 26: {
                    if (this.footer == null) {
                        this.footer = new FooterBlock();
                    }
                    input.readMessage(this.footer);
                    continue;
                }
                case 34: {
                    if (this.extras == null) {
                        this.extras = new ExtraBlock();
                    }
                    input.readMessage(this.extras);
                    continue;
                }
            }
            // Any other tag is kept in the unknown-field store; a false result, which comes from
            // an end-group tag, stops reading.
            if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        if (this.header != null) {
            output.writeMessage(1, this.header);
        }
        if (this.body != null) {
            output.writeMessage(2, this.body);
        }
        if (this.footer != null) {
            output.writeMessage(3, this.footer);
        }
        if (this.extras != null) {
            output.writeMessage(4, this.extras);
        }
        // Unknown fields and extensions kept by the base class are written last, after fields 1 to
        // 4.
        super.writeTo(output);
    }
}
