/*
 * Holds an enumerated status, a 64-bit timestamp, a string and three nested messages under fields
 * 1 to 6, and converts them to and from the nano wire format. mergeFrom accepts status only in 0
 * to 3 and diverts other values to the unknown-field store. Repeated nested fields are merged into
 * the instances already held. clone deep-copies the three nested messages and shares the immutable
 * scalars. writeTo and computeSerializedSize visit fields in ascending order with matching null
 * checks.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ItemMessage
    extends ExtendableMessageNano<ItemMessage>
    implements Cloneable {

    /**
     * Null means absent; mergeFrom stores only 0 to 3 here.
     */
    private Integer status;
    private Long timestamp;
    private String token;
    private MetaInfo info;
    /**
     * sub holds an ExtraInfo, and extra holds a CountMessage, whose own field 1 is range-checked
     * the same way.
     */
    private ExtraInfo sub;
    private CountMessage extra;

    public ItemMessage() {
        this.status = null;
        this.timestamp = null;
        this.token = null;
        this.info = null;
        this.sub = null;
        this.extra = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public ItemMessage clone() {
        ItemMessage cloned;
        try {
            cloned = (ItemMessage) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
        // Nested messages are mutable, so each is cloned to keep the copy independent of the
        // original.
        if (this.info != null) {
            cloned.info = this.info.clone();
        }
        if (this.sub != null) {
            cloned.sub = this.sub.clone();
        }
        if (this.extra != null) {
            cloned.extra = this.extra.clone();
        }
        return cloned;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.status != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
        }
        if (this.timestamp != null) {
            // computeInt64Size depends on magnitude: a timestamp of 1 costs 1 + 1 bytes, while any
            // negative one takes 1 + 10.
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
        }
        if (this.token != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.token);
        }
        if (this.info != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.info);
        }
        if (this.sub != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.sub);
        }
        if (this.extra != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.extra);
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
                    // Saved before the varint so that a rejected value can be re-read from its
                    // start.
                    int position = input.getPosition();
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            this.status = value;
                            continue tag;
                        }
                        // A status of 7, for example, leaves the field at its previous value and
                        // keeps tag 8 with 7 among the unknown fields.
                        default: {
                            // Unknown enum value: keep it as an unknown field
                            input.rewindToPosition(position);
                            storeUnknownField(input, tag);
                            continue tag;
                        }
                    }
                }
                case 16: {
                    this.timestamp = input.readInt64();
                    continue;
                }
                case 26: {
                    this.token = input.readString();
                    continue;
                }
                case 34: {
                    // Created only on first occurrence; later occurrences of field 4 merge into
                    // the same instance, so their fields combine instead of replacing it.
                    if (this.info == null) {
                        this.info = new MetaInfo();
                    }
                    input.readMessage(this.info);
                    continue;
                }
                case 42: {
                    if (this.sub == null) {
                        this.sub = new ExtraInfo();
                    }
                    input.readMessage(this.sub);
                    continue;
                }
                case 50: {
                    if (this.extra == null) {
                        this.extra = new CountMessage();
                    }
                    input.readMessage(this.extra);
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
        if (this.status != null) {
            output.writeInt32(1, this.status);
        }
        if (this.timestamp != null) {
            output.writeInt64(2, this.timestamp);
        }
        if (this.token != null) {
            output.writeString(3, this.token);
        }
        if (this.info != null) {
            output.writeMessage(4, this.info);
        }
        if (this.sub != null) {
            output.writeMessage(5, this.sub);
        }
        if (this.extra != null) {
            output.writeMessage(6, this.extra);
        }
        // Unknown fields, including rejected status values, follow field 6.
        super.writeTo(output);
    }
}
