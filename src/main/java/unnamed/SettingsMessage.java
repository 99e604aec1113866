/*
 * Holds nine optional fields: two range-checked enumerations, an int32 count, a boolean and five
 * nested messages of four types. It converts them to and from the nano wire format. mergeFrom
 * checks typeCode against a sparse set of accepted codes and subtype against 0 to 8, and diverts
 * any other value to the unknown-field store so writeTo still emits it. Nested messages are
 * created on first sight and merged into afterwards. clone deep-copies all five nested messages,
 * and computeSerializedSize and writeTo visit fields 1 to 9 in order under the same null checks.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class SettingsMessage
    extends ExtendableMessageNano<SettingsMessage>
    implements Cloneable {

    /**
     * Set only by mergeFrom, and then only to an accepted code: 0, 1, 101 to 129, 151 to 153, 176
     * to 192, 201 to 203, 301, 401, 402, 501, 502, 510 or 520.
     */
    private Integer typeCode;
    /**
     * After mergeFrom, subtype ranges over 0 to 8.
     */
    private Integer subtype;
    /**
     * primaryInfo and secondaryInfo share the type MetaInfo but travel as fields 3 and 5.
     */
    private MetaInfo primaryInfo;
    private Integer count;
    private MetaInfo secondaryInfo;
    /**
     * extraInfo holds a DetailMessage, metadata an ItemMessage and detailInfo a FlagMessage, as
     * fields 6, 7 and 9.
     */
    private DetailMessage extraInfo;
    private ItemMessage metadata;
    private Boolean enabled;
    private FlagMessage detailInfo;

    public SettingsMessage() {
        this.typeCode = null;
        this.subtype = null;
        this.primaryInfo = null;
        this.count = null;
        this.secondaryInfo = null;
        this.extraInfo = null;
        this.metadata = null;
        this.enabled = null;
        this.detailInfo = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public SettingsMessage clone() {
        SettingsMessage cloned;
        try {
            cloned = (SettingsMessage) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
        // Each of the five nested messages is cloned, so merges into the copy leave the original
        // untouched.
        if (this.primaryInfo != null) {
            cloned.primaryInfo = this.primaryInfo.clone();
        }
        if (this.secondaryInfo != null) {
            cloned.secondaryInfo = this.secondaryInfo.clone();
        }
        if (this.extraInfo != null) {
            cloned.extraInfo = this.extraInfo.clone();
        }
        if (this.metadata != null) {
            cloned.metadata = this.metadata.clone();
        }
        if (this.detailInfo != null) {
            cloned.detailInfo = this.detailInfo.clone();
        }
        return cloned;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.typeCode != null) {
            // A typeCode above 127 needs two varint bytes, so 520 costs 1 + 2 = 3 bytes while 101
            // costs 1 + 1 = 2.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.typeCode);
        }
        if (this.subtype != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.subtype);
        }
        if (this.primaryInfo != null) {
            // A nested field costs its tag, its length prefix and the nested size, which comes
            // from that message's own computeSerializedSize.
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.primaryInfo);
        }
        if (this.count != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.count);
        }
        if (this.secondaryInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.secondaryInfo);
        }
        if (this.extraInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.extraInfo);
        }
        if (this.metadata != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.metadata);
        }
        if (this.enabled != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(8, this.enabled);
        }
        if (this.detailInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.detailInfo);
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
                    // Saved so that a rejected code can be re-read from the start of its varint.
                    int position = input.getPosition();
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 101:
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                        case 106:
                        case 107:
                        case 108:
                        case 109:
                        case 110:
                        case 111:
                        case 112:
                        case 113:
                        case 114:
                        case 115:
                        case 116:
                        case 117:
                        case 118:
                        case 119:
                        case 120:
                        case 121:
                        case 122:
                        case 123:
                        case 124:
                        case 125:
                        case 126:
                        case 127:
                        case 128:
                        case 129:
                        case 151:
                        case 152:
                        case 153:
                        case 176:
                        case 177:
                        case 178:
                        case 179:
                        case 180:
                        case 181:
                        case 182:
                        case 183:
                        case 184:
                        case 185:
                        case 186:
                        case 187:
                        case 188:
                        case 189:
                        case 190:
                        case 191:
                        case 192:
                        case 201:
                        case 202:
                        case 203:
                        case 301:
                        case 401:
                        case 402:
                        case 501:
                        case 502:
                        case 510:
                        case 520: {
                            this.typeCode = value;
                            continue tag;
                        }
                        // A value in a gap, such as 130 or 200, leaves typeCode unchanged and is
                        // kept with tag 8 among the unknown fields.
                        default: {
                            // Unknown enum value: keep it as an unknown field
                            input.rewindToPosition(position);
                            storeUnknownField(input, tag);
                            continue tag;
                        }
                    }
                }
                // Tag 16 is field 2 and accepts values 0 to 8; a value of 9, for example, goes to
                // the unknown fields.
                case 16: {
                    int position = input.getPosition();
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8: {
                            this.subtype = value;
                            continue tag;
                        }
                        default: {
                            input.rewindToPosition(position);
                            storeUnknownField(input, tag);
                            continue tag;
                        }
                    }
                }
                // Tag 26 is field 3, length-delimited ((3 << 3) | 2).
                case 26: {
                    if (this.primaryInfo == null) {
                        this.primaryInfo = new MetaInfo();
                    }
                    input.readMessage(this.primaryInfo);
                    continue;
                }
                // count is read as a plain int32 with no range check.
                case 32: {
                    this.count = input.readInt32();
                    continue;
                }
                // Two fields share the type MetaInfo, so only the tag (26 or 42) decides which
                // instance receives the bytes.
                case 42: {
                    if (this.secondaryInfo == null) {
                        this.secondaryInfo = new MetaInfo();
                    }
                    input.readMessage(this.secondaryInfo);
                    continue;
                }
                case 50: {
                    if (this.extraInfo == null) {
                        this.extraInfo = new DetailMessage();
                    }
                    input.readMessage(this.extraInfo);
                    continue;
                }
                case 58: {
                    if (this.metadata == null) {
                        this.metadata = new ItemMessage();
                    }
                    input.readMessage(this.metadata);
                    continue;
                }
                // Tag 64 is field 8 with wire type 0.
                case 64: {
                    this.enabled = input.readBool();
                    continue;
                }
                case 74: {
                    if (this.detailInfo == null) {
                        this.detailInfo = new FlagMessage();
                    }
                    input.readMessage(this.detailInfo);
                    continue;
                }
            }
            // Tags not handled above are stored as unknown fields, and a false result ends
            // reading.
            if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        // The order follows field numbers, and each check mirrors computeSerializedSize so the
        // written length equals the computed size.
        if (this.typeCode != null) {
            output.writeInt32(1, this.typeCode);
        }
        if (this.subtype != null) {
            output.writeInt32(2, this.subtype);
        }
        if (this.primaryInfo != null) {
            output.writeMessage(3, this.primaryInfo);
        }
        if (this.count != null) {
            output.writeInt32(4, this.count);
        }
        if (this.secondaryInfo != null) {
            output.writeMessage(5, this.secondaryInfo);
        }
        if (this.extraInfo != null) {
            output.writeMessage(6, this.extraInfo);
        }
        if (this.metadata != null) {
            output.writeMessage(7, this.metadata);
        }
        if (this.enabled != null) {
            output.writeBool(8, this.enabled);
        }
        if (this.detailInfo != null) {
            output.writeMessage(9, this.detailInfo);
        }
        // Unknown fields, including rejected typeCode and subtype values, are written after field
        // 9.
        super.writeTo(output);
    }
}
