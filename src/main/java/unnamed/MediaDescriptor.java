/*
 * Holds thirteen optional fields, scalar values plus two nested messages (RangeInfo in field 2,
 * TrackInfo in field 9), and converts them to and from the protobuf nano wire format. A null field
 * is unset. computeSerializedSize and writeTo both cover only non-null fields, in field order 1 to
 * 13, and then defer to the base class for unknown fields and extensions, so the size they report
 * must match the bytes written. mergeFrom reads tag by tag until the input ends: scalars take the
 * last value seen, nested messages are merged into any instance already present, and fields 7 and
 * 8 accept only the values 0 to 4. clone deep-copies the two nested messages.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class MediaDescriptor extends
        ExtendableMessageNano<MediaDescriptor>
        implements
        Cloneable {
    public MediaDescriptor() {
        unknownFieldData = null;
        // -1 marks the cached size as stale until getSerializedSize runs computeSerializedSize.
        cachedSize = -1;
    }

    private Long
            duration =
                    null;
    /**
     * Nested message, created on its first read in mergeFrom and merged into after that.
     */
    private RangeInfo
            detail =
                    null;
    private Double
            ratio =
                    null;
    private Integer
            width =
                    null;
    private Integer
            height =
                    null;
    private Integer
            depth =
                    null;
    private Integer
            format =
                    null;
    private Integer
            quality =
                    null;
    /**
     * Nested message, handled like detail but under field 9.
     */
    private TrackInfo
            metadata =
                    null;
    private Integer
            priority =
                    null;
    private Boolean
            enabled =
                    null;
    private Boolean
            visible =
                    null;
    private Boolean
            locked =
                    null;

    @Override
    public final MediaDescriptor clone() {
        MediaDescriptor
                clone =
                null;
        try {
            clone =
                    super.clone();
        } catch (
                CloneNotSupportedException e) {

            // Unreachable because the class implements Cloneable.
            throw new AssertionError(e);
        }
        // super.clone() copies references, so the two mutable sub-messages are replaced with their
        // own clones. The boxed scalars are immutable and can stay shared.
        if (this.detail != null) {
            clone.detail =
                    this.detail.clone();
        }
        if (this.metadata != null) {
            clone.metadata =
                    this.metadata.clone();
        }
        return clone;
    }

    @Override
    protected final int computeSerializedSize() {
        int computedSize =
                super.computeSerializedSize();
        if (this.duration != null) {
            // Example: duration = 300 needs 9 bits, so it takes a 2-byte varint at 7 bits per
            // byte, plus one tag byte, 3 bytes in all.
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt64Size(
                                    1,
                                    this.duration);
        }
        if (detail != null) {
            // Counts the tag, the varint length prefix and the nested message's own size. The call
            // also refreshes the nested message's cached size, which writeMessage later uses as
            // the length prefix.
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeMessageSize(
                                    2,
                                    this.detail);
        }
        if (this.ratio != null) {
            // A double always takes 8 fixed bytes plus its 1-byte tag, 9 bytes in all.
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeDoubleSize(
                                    3,
                                    this.ratio);
        }
        if (this.width != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    4,
                                    this.width);
        }
        if (this.height != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    5,
                                    this.height);
        }
        if (this.depth != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    6,
                                    this.depth);
        }
        if (this.format != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    7,
                                    this.format);
        }
        if (this.quality != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    8,
                                    this.quality);
        }
        if (metadata != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeMessageSize(
                                    9,
                                    this.metadata);
        }
        if (this.priority != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeInt32Size(
                                    10,
                                    this.priority);
        }
        if (this.enabled != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeBoolSize(
                                    11,
                                    this.enabled);
        }
        if (this.visible != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeBoolSize(
                                    12,
                                    this.visible);
        }
        if (this.locked != null) {
            computedSize +=
                    CodedOutputByteBufferNano.
                            computeBoolSize(
                                    13,
                                    this.locked);
        }
        return computedSize;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in)
            throws
            IOException {
        while (true) {
            int tag =
                    in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    duration =
                            in.readInt64();
                    break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2). A repeated occurrence merges
                // into the existing RangeInfo instead of replacing it.
                case 18: {
                    if (this.detail == null) {
                        this.detail =
                                new RangeInfo();
                    }
                    in.readMessage(this.detail);
                    break;
                }
                // Tag 25 is field 3 with the fixed 64-bit wire type (3 << 3 | 1) used for doubles.
                case 25: {
                    ratio =
                            in.readDouble();
                    break;
                }
                case 32: {
                    width =
                            in.readInt32();
                    break;
                }
                case 40: {
                    height =
                            in.readInt32();
                    break;
                }
                case 48: {
                    depth =
                            in.readInt32();
                    break;
                }
                // Tag 56 is field 7. Values 0 to 4 are stored. For any other value, for example 9,
                // the stream is rewound to the value's start and the raw varint is kept with its
                // tag as unknown field data. format then keeps its previous value, but writeTo
                // still reproduces the 9.
                case 56: {
                    int valuePos =
                            in.getPosition();
                    final int value =
                            in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            format =
                                    value;
                            break;
                        default:
                            in.rewindToPosition(valuePos);
                            storeUnknownField(in, tag);
                            break;
                    }
                    break;
                }
                // Same rule as field 7: only the values 0 to 4 reach quality, and other values are
                // kept as unknown fields.
                case 64: {
                    int valuePos =
                            in.getPosition();
                    final int value =
                            in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            quality =
                                    value;
                            break;
                        default:
                            in.rewindToPosition(valuePos);
                            storeUnknownField(in, tag);
                            break;
                    }
                    break;
                }
                // Tag 74 is field 9, length-delimited (9 << 3 | 2), and is merged into any
                // existing TrackInfo.
                case 74: {
                    if (metadata == null) {
                        metadata =
                                new TrackInfo();
                    }
                    in.readMessage(metadata);
                    break;
                }
                // Tags 80 to 104 are fields 10 to 13, all varints. A boolean reads as false for 0
                // and true for any non-zero value.
                case 80: {
                    priority =
                            in.readInt32();
                    break;
                }
                case 88: {
                    enabled =
                            in.readBool();
                    break;
                }
                case 96: {
                    visible =
                            in.readBool();
                    break;
                }
                case 104: {
                    locked =
                            in.readBool();
                    break;
                }
                default:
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
    public final void writeTo(CodedOutputByteBufferNano out)
            throws
            IOException {
        // The length prefixes for detail and metadata come from their cached sizes.
        // getSerializedSize should therefore run on this message after the last mergeFrom and
        // before writing.
        if (duration != null) {
            out.writeInt64(1, duration);
        }
        if (detail != null) {
            out.writeMessage(2, detail);
        }
        if (ratio != null) {
            out.writeDouble(3, ratio);
        }
        if (width != null) {
            out.writeInt32(4, width);
        }
        if (height != null) {
            out.writeInt32(5, height);
        }
        if (depth != null) {
            out.writeInt32(6, depth);
        }
        if (format != null) {
            // format and quality are written as plain int32. Because mergeFrom sets them only in
            // range, a value written under field 7 or 8 is one of 0 to 4.
            out.writeInt32(7, format);
        }
        if (quality != null) {
            out.writeInt32(8, quality);
        }
        if (metadata != null) {
            out.writeMessage(9, metadata);
        }
        if (priority != null) {
            out.writeInt32(10, priority);
        }
        if (enabled != null) {
            out.writeBool(11, enabled);
        }
        if (visible != null) {
            out.writeBool(12, visible);
        }
        if (locked != null) {
            out.writeBool(13, locked);
        }
        super.writeTo(out);
    }
}
