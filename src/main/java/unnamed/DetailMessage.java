/*
 * Holds sixteen optional scalars (six strings, nine int32 values and one boolean) under field
 * numbers 1 to 16, and converts them to and from the nano wire format. mergeFrom keeps the last
 * value read for each field. Only fields 12 and 13 are range-checked; values outside their sets go
 * to the unknown-field store instead. computeSerializedSize and writeTo walk the fields in the
 * same ascending order with the same null checks, so the size matches the bytes written. clone
 * stays shallow because every field is an immutable boxed value or String.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class DetailMessage
    extends ExtendableMessageNano<DetailMessage>
    implements Cloneable {

    private String title;
    private String subtitle;
    private String author;
    private String publisher;
    private String url;
    /**
     * Declared beside url, but encoded last as field 16, whose tag needs two bytes.
     */
    private Boolean verified;
    /**
     * Fields 6 and 8 to 15 are plain int32 values with no range check on input.
     */
    private Integer code;
    private String description;
    private Integer level;
    private Integer rank;
    private Integer score;
    private Integer weight;
    /**
     * After mergeFrom, mode holds only 0 to 2 and kind only 0 to 3; other values are diverted to
     * unknown fields.
     */
    private Integer mode;
    private Integer kind;
    private Integer total;
    private Integer limit;

    public DetailMessage() {
        this.title = null;
        this.subtitle = null;
        this.author = null;
        this.publisher = null;
        this.url = null;
        this.verified = null;
        this.code = null;
        this.description = null;
        this.level = null;
        this.rank = null;
        this.score = null;
        this.weight = null;
        this.mode = null;
        this.kind = null;
        this.total = null;
        this.limit = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public DetailMessage clone() {
        DetailMessage cloned;
        try {
            cloned = (DetailMessage) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
        return cloned;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.title != null) {
            // computeStringSize counts the tag, a length varint and the UTF-8 bytes, so a title of
            // "abc" costs 1 + 1 + 3 = 5 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        }
        if (this.subtitle != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.subtitle);
        }
        if (this.author != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.author);
        }
        if (this.publisher != null) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.publisher);
        }
        if (this.url != null) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.url);
        }
        if (this.code != null) {
            // A negative int32 is sign-extended to ten bytes on the wire, so code = -1 costs 1 +
            // 10 = 11 bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.code);
        }
        if (this.description != null) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.description);
        }
        if (this.level != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.level);
        }
        if (this.rank != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.rank);
        }
        if (this.score != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, this.score);
        }
        if (this.weight != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.weight);
        }
        if (this.mode != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, this.mode);
        }
        if (this.kind != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(13, this.kind);
        }
        if (this.total != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(14, this.total);
        }
        if (this.limit != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(15, this.limit);
        }
        if (this.verified != null) {
            // Field 16 is the first that needs a two-byte tag (16 << 3 = 128), so verified costs 2
            // + 1 = 3 bytes.
            size += CodedOutputByteBufferNano.computeBoolSize(16, this.verified);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        tag: while (true) {
            int tag = input.readTag();
            // position matters only in the enum cases 96 and 104, which set it before reading the
            // value.
            int position = 0;
            switch (tag) {
                case 0: {
                    break tag;
                }
                case 10: {
                    // Strings and scalars are overwritten, so the last occurrence of a field wins.
                    this.title = input.readString();
                    continue;
                }
                case 18: {
                    this.subtitle = input.readString();
                    continue;
                }
                case 26: {
                    this.author = input.readString();
                    continue;
                }
                case 34: {
                    this.publisher = input.readString();
                    continue;
                }
                case 42: {
                    this.url = input.readString();
                    continue;
                }
                // Tag 48 is field 6 with wire type 0 (6 << 3); the other int32 and boolean tags
                // are likewise field number times 8.
                case 48: {
                    this.code = input.readInt32();
                    continue;
                }
                case 58: {
                    this.description = input.readString();
                    continue;
                }
                case 64: {
                    this.level = input.readInt32();
                    continue;
                }
                case 72: {
                    this.rank = input.readInt32();
                    continue;
                }
                case 80: {
                    this.score = input.readInt32();
                    continue;
                }
                case 88: {
                    this.weight = input.readInt32();
                    continue;
                }
                // Tag 96 is field 12 and accepts values 0 to 2; a value of 5, for example, leaves
                // mode unchanged and is kept as an unknown varint.
                case 96: {
                    position = input.getPosition();
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2: {
                            this.mode = value;
                            continue tag;
                        }
                        default: {
                            // Unknown enum value: keep it as an unknown field
                            input.rewindToPosition(position);
                            storeUnknownField(input, tag);
                            continue tag;
                        }
                    }
                }
                // Tag 104 is field 13 and accepts 0 to 3; the rewind lets storeUnknownField
                // re-read a rejected varint from its start.
                case 104: {
                    position = input.getPosition();
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            this.kind = value;
                            continue tag;
                        }
                        default: {
                            input.rewindToPosition(position);
                            storeUnknownField(input, tag);
                            continue tag;
                        }
                    }
                }
                case 112: {
                    this.total = input.readInt32();
                    continue;
                }
                case 120: {
                    this.limit = input.readInt32();
                    continue;
                }
                // Tag 128 is field 16 with wire type 0; readTag returns it as one int even though
                // it spans two bytes.
                case 128: {
                    this.verified = input.readBool();
                    continue;
                }
            }
            // Any tag not listed here, including a known field number with an unexpected wire
            // type, is handed to the unknown-field store.
            if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        // The write order matches computeSerializedSize, so the precomputed size equals the bytes
        // produced.
        if (this.title != null) {
            output.writeString(1, this.title);
        }
        if (this.subtitle != null) {
            output.writeString(2, this.subtitle);
        }
        if (this.author != null) {
            output.writeString(3, this.author);
        }
        if (this.publisher != null) {
            output.writeString(4, this.publisher);
        }
        if (this.url != null) {
            output.writeString(5, this.url);
        }
        if (this.code != null) {
            output.writeInt32(6, this.code);
        }
        if (this.description != null) {
            output.writeString(7, this.description);
        }
        if (this.level != null) {
            output.writeInt32(8, this.level);
        }
        if (this.rank != null) {
            output.writeInt32(9, this.rank);
        }
        if (this.score != null) {
            output.writeInt32(10, this.score);
        }
        if (this.weight != null) {
            output.writeInt32(11, this.weight);
        }
        if (this.mode != null) {
            output.writeInt32(12, this.mode);
        }
        if (this.kind != null) {
            output.writeInt32(13, this.kind);
        }
        if (this.total != null) {
            output.writeInt32(14, this.total);
        }
        if (this.limit != null) {
            output.writeInt32(15, this.limit);
        }
        if (this.verified != null) {
            output.writeBool(16, this.verified);
        }
        // Unknown fields, including rejected mode and kind values, are written after field 16.
        super.writeTo(output);
    }
}
