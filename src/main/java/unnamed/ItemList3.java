/*
 * Holds an optional int32 version in field 1 and a repeated list of nested FloatMesh messages in
 * field 2, serialized with protobuf nano. Parsing appends newly read meshes to the existing list.
 * Writing and sizing both skip null entries, so a null slot disappears on a round trip.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ItemList3
        extends ExtendableMessageNano<ItemList3>
        implements Cloneable {

    private Integer version = null;
    /**
     * Defaults to the shared empty array from FloatMesh.emptyArray, so each new instance does not
     * allocate its own.
     */
    private FloatMesh[] items = FloatMesh.emptyArray();

    public ItemList3() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * Deep copy: each non-null mesh is cloned, which also copies its float arrays, so the clone's
     * list and its elements are independent of this one. Null slots stay null.
     */
    @Override
    public final ItemList3 clone() {
        ItemList3 clone;
        try {
            clone = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (items != null && items.length > 0) {
            clone.items = new FloatMesh[items.length];
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    clone.items[i] = items[i].clone();
                }
            }
        }
        return clone;
    }

    /**
     * Each non-null mesh adds its tag byte, a length prefix and the mesh's own computed size.
     */
    @Override
    protected final int computeSerializedSize() {
        int sz = super.computeSerializedSize();
        if (version != null) {
            sz += CodedOutputByteBufferNano.computeInt32Size(1, version);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                FloatMesh value = items[i];
                if (value != null) {
                    sz += CodedOutputByteBufferNano.computeMessageSize(2, value);
                }
            }
        }
        return sz;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0x00000000:
                    return this;
                case 0x00000008: {
                    version = input.readInt32();
                    break;
                }
                // Tag 18 is field 2 with the length-delimited wire type. The count covers this tag
                // and its immediate repeats, so the array grows once, and readMessage fills each
                // fresh FloatMesh within its length prefix. The tag between elements is consumed
                // here but not the one after the last element. Example: 2 existing items and 3
                // consecutive tags give length 5, with slots 2 to 4 new.
                case 0x00000012: {
                    int dataLen = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int oldLen = items == null ? 0 : items.length;
                    int targetLen = oldLen + dataLen;
                    FloatMesh[] newList = new FloatMesh[targetLen];
                    if (oldLen != 0) {
                        System.arraycopy(items, 0, newList, 0, oldLen);
                    }

                    int lastIdx = newList.length - 1;
                    for (int i = oldLen; i < lastIdx; i++) {
                        newList[i] = new FloatMesh();
                        input.readMessage(newList[i]);
                        input.readTag();
                    }
                    newList[lastIdx] = new FloatMesh();
                    input.readMessage(newList[lastIdx]);
                    items = newList;
                    break;
                }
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
     * Writes version, then each non-null mesh as a length-delimited message, then the unknown
     * fields.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (version != null) {
            output.writeInt32(1, version);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                FloatMesh value = items[i];
                if (value != null) {
                    output.writeMessage(2, value);
                }
            }
        }
        super.writeTo(output);
    }
}
