/*
 * Holds one message with six optional scalar fields and three repeated float fields, and converts
 * it to and from the protobuf nano wire format. A null scalar means the field is absent, so it is
 * neither sized nor written. mergeFrom overwrites scalars and appends to the float arrays,
 * accepting each float field either packed or as one tag per element. writeTo always emits the
 * floats unpacked, one tag per element, and computeSerializedSize counts bytes for that same
 * layout, so the two must change together. Tags the switch does not recognize are kept by the
 * superclass and written after the known fields.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class FloatMesh
        extends ExtendableMessageNano<FloatMesh>
        implements Cloneable {

    /**
     * Volatile so that the unlocked first check in emptyArray sees the reference another thread
     * published under the lock.
     */
    private static volatile FloatMesh[] cachedEmpty;

    /**
     * Returns one shared zero-length array, created on the first call. The second null check
     * inside the lock stops two racing threads from each installing their own array. ItemList3
     * uses it as the default for its empty list.
     */
    public static FloatMesh[] emptyArray() {
        if (cachedEmpty == null) {
            synchronized (LockHolder.LAZY_INIT_LOCK) {
                if (cachedEmpty == null) {
                    cachedEmpty = new FloatMesh[0];
                }
            }
        }
        return cachedEmpty;
    }

    private Integer type = null;
    private Float weight = null;
    private Integer level = null;
    private Integer flags = null;
    private Integer priority = null;
    private Integer count = null;
    /**
     * Float fields 7, 8 and 9. The shared empty array stands for no elements, and parsing replaces
     * each array with a longer one rather than growing it in place.
     */
    private float[] positions = WireFormatNano.EMPTY_FLOAT_ARRAY;
    private float[] normals = WireFormatNano.EMPTY_FLOAT_ARRAY;
    private float[] uvs = WireFormatNano.EMPTY_FLOAT_ARRAY;

    /**
     * A cachedSize of -1 marks the serialized size as not yet computed.
     */
    public FloatMesh() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * Copies the fields through the superclass, then gives the clone fresh copies of non-empty
     * float arrays, so changing the clone's elements leaves this message unchanged. Zero-length
     * arrays stay shared because they hold no elements.
     */
    @Override
    public final FloatMesh clone() {
        FloatMesh clone;
        try {
            clone = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (positions != null && positions.length > 0) {
            clone.positions = positions.clone();
        }
        if (normals != null && normals.length > 0) {
            clone.normals = normals.clone();
        }
        if (uvs != null && uvs.length > 0) {
            clone.uvs = uvs.clone();
        }
        return clone;
    }

    /**
     * Starts from the superclass total and adds each present field. Each float element costs one
     * tag byte plus four data bytes, so 3 positions add 3*4 + 3 = 15 bytes, matching one
     * writeFloat per element in writeTo.
     */
    @Override
    protected final int computeSerializedSize() {
        int sz = super.computeSerializedSize();
        if (type != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (weight != null) {
            sz += CodedOutputByteBufferNano.computeFloatSize(2, weight);
        }
        if (level != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(3, level);
        }
        if (flags != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(4, flags);
        }
        if (priority != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(5, priority);
        }
        if (count != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(6, count);
        }
        if (positions != null && positions.length > 0) {
            // Tags for fields 7 to 9 with the fixed 32-bit wire type, such as 7*8+5 = 61, are
            // below 128 and fit in one varint byte, hence the 1 per element.
            sz += positions.length * 4
                    + 1 * positions.length;
        }
        if (normals != null && normals.length > 0) {
            sz += normals.length * 4
                    + 1 * normals.length;
        }
        if (uvs != null && uvs.length > 0) {
            sz += uvs.length * 4
                    + 1 * uvs.length;
        }
        return sz;
    }

    /**
     * Reads tags until the input ends (tag 0) or the superclass declines a tag. A tag is the field
     * number times 8 plus the wire type, so 0x08 is field 1 as a varint and 0x15 is field 2 as a
     * fixed 32-bit value.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0x00000000:
                    return this;
                case 0x00000008: {
                    type = input.readInt32();
                    break;
                }
                case 0x00000015: {
                    weight = input.readFloat();
                    break;
                }
                case 0x00000018: {
                    level = input.readInt32();
                    break;
                }
                case 0x00000020: {
                    flags = input.readInt32();
                    break;
                }
                case 0x00000028: {
                    priority = input.readInt32();
                    break;
                }
                case 0x00000030: {
                    count = input.readInt32();
                    break;
                }
                // Field 7 packed: a length prefix followed by raw 4-byte floats. The pushed limit
                // confines reads to this block, and popping it lets the outer loop resume after
                // the block. Example: with 2 existing positions and a 12-byte block, numElements
                // is 3, the new array has length 5, and slots 2 to 4 are filled.
                case 0x0000003a: {
                    int dataLen = input.readRawVarint32();
                    int limit = input.pushLimit(dataLen);
                    int numElements = dataLen / 4;

                    int oldLen = positions == null ? 0 : positions.length;
                    int targetLen = oldLen + numElements;
                    float[] newList = new float[targetLen];
                    if (oldLen != 0) {
                        System.arraycopy(positions, 0, newList, 0, oldLen);
                    }

                    int lastIdx = newList.length;
                    for (int i = oldLen; i < lastIdx; i++) {
                        newList[i] = input.readFloat();
                    }
                    positions = newList;


                    input.popLimit(limit);
                    break;
                }
                // Field 7 unpacked, tag 61. The library counts this tag and its immediate repeats
                // without consuming them, so the array is sized once. Between elements the next
                // tag is read and discarded, since it is known to be 61. No tag is read after the
                // last element, so the outer loop sees whatever comes next.
                case 0x0000003d: {
                    int oldLen = positions == null ? 0 : positions.length;
                    int targetLen = oldLen + WireFormatNano.getRepeatedFieldArrayLength(input, 61);
                    float[] newList = new float[targetLen];
                    if (oldLen != 0) {
                        System.arraycopy(positions, 0, newList, 0, oldLen);
                    }

                    // The repeat count is at least 1, so lastIdx is never below oldLen and the
                    // final slot is always filled.
                    int lastIdx = newList.length - 1;
                    for (int i = oldLen; i < lastIdx; i++) {
                        newList[i] = input.readFloat();
                        input.readTag();
                    }
                    newList[lastIdx] = input.readFloat();
                    positions = newList;

                    break;
                }
                // Field 8 packed, handled like field 7 but appended to normals.
                case 0x00000042: {
                    int dataLen = input.readRawVarint32();
                    int limit = input.pushLimit(dataLen);
                    int numElements = dataLen / 4;

                    int oldLen = normals == null ? 0 : normals.length;
                    int targetLen = oldLen + numElements;
                    float[] newList = new float[targetLen];
                    if (oldLen != 0) {
                        System.arraycopy(normals, 0, newList, 0, oldLen);
                    }

                    int lastIdx = newList.length;
                    for (int i = oldLen; i < lastIdx; i++) {
                        newList[i] = input.readFloat();
                    }
                    normals = newList;


                    input.popLimit(limit);
                    break;
                }
                // Field 8 unpacked, tag 69, handled the same way as tag 61.
                case 0x00000045: {
                    int oldLen = normals == null ? 0 : normals.length;
                    int targetLen = oldLen + WireFormatNano.getRepeatedFieldArrayLength(input, 69);
                    float[] newList = new float[targetLen];
                    if (oldLen != 0) {
                        System.arraycopy(normals, 0, newList, 0, oldLen);
                    }

                    int lastIdx = newList.length - 1;
                    for (int i = oldLen; i < lastIdx; i++) {
                        newList[i] = input.readFloat();
                        input.readTag();
                    }
                    newList[lastIdx] = input.readFloat();
                    normals = newList;

                    break;
                }
                // Field 9 packed, appended to uvs.
                case 0x0000004a: {
                    int dataLen = input.readRawVarint32();
                    int limit = input.pushLimit(dataLen);
                    int numElements = dataLen / 4;

                    int oldLen = uvs == null ? 0 : uvs.length;
                    int targetLen = oldLen + numElements;
                    float[] newList = new float[targetLen];
                    if (oldLen != 0) {
                        System.arraycopy(uvs, 0, newList, 0, oldLen);
                    }

                    int lastIdx = newList.length;
                    for (int i = oldLen; i < lastIdx; i++) {
                        newList[i] = input.readFloat();
                    }
                    uvs = newList;


                    input.popLimit(limit);
                    break;
                }
                // Field 9 unpacked, tag 77.
                case 0x0000004d: {
                    int oldLen = uvs == null ? 0 : uvs.length;
                    int targetLen = oldLen + WireFormatNano.getRepeatedFieldArrayLength(input, 77);
                    float[] newList = new float[targetLen];
                    if (oldLen != 0) {
                        System.arraycopy(uvs, 0, newList, 0, oldLen);
                    }

                    int lastIdx = newList.length - 1;
                    for (int i = oldLen; i < lastIdx; i++) {
                        newList[i] = input.readFloat();
                        input.readTag();
                    }
                    newList[lastIdx] = input.readFloat();
                    uvs = newList;

                    break;
                }
                // Unrecognized tags are stored as unknown fields. A false return ends parsing and
                // leaves the fields read so far in place.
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
     * Writes present fields in field-number order, each float array one tagged element at a time,
     * then the unknown fields through the superclass. The byte count must equal
     * computeSerializedSize.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (type != null) {
            output.writeInt32(1, type);
        }
        if (weight != null) {
            output.writeFloat(2, weight);
        }
        if (level != null) {
            output.writeInt32(3, level);
        }
        if (flags != null) {
            output.writeInt32(4, flags);
        }
        if (priority != null) {
            output.writeInt32(5, priority);
        }
        if (count != null) {
            output.writeInt32(6, count);
        }
        if (positions != null && positions.length > 0) {
            for (int i = 0; i < positions.length; i++) {
                output.writeFloat(7, positions[i]);
            }
        }
        if (normals != null && normals.length > 0) {
            for (int i = 0; i < normals.length; i++) {
                output.writeFloat(8, normals[i]);
            }
        }
        if (uvs != null && uvs.length > 0) {
            for (int i = 0; i < uvs.length; i++) {
                output.writeFloat(9, uvs[i]);
            }
        }
        super.writeTo(output);
    }
}
