/*
 * Protobuf nano message with two optional int32 fields: kind (field 1), limited to an accepted
 * set, and level (field 2), stored as read. Absent fields are skipped on write and in the size,
 * and unknown fields follow the known ones. When parsing, a kind outside its set is not stored but
 * kept byte for byte in the unknown-field data.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class LevelMessage2 extends ExtendableMessageNano<LevelMessage2> implements Cloneable
{
    public LevelMessage2() 
    {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final LevelMessage2 clone() 
    {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final int computeSerializedSize() 
    {
        int size = super.computeSerializedSize();
        
        if (this.kind != null)
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        
        if (this.level != null)
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.level);
        
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano w) throws IOException 
    {
        if (this.kind != null)
            w.writeInt32(1, this.kind);
        
        if (this.level != null)
            w.writeInt32(2, this.level);
        
        super.writeTo(w);
    }

    @Override
    public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException 
    {
        for (;;) 
        {
            final int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // The position before the varint is saved so a rejected kind can be rewound
                    // and copied whole into the unknown fields.
                    final int position = input.getPosition();
                    final int value = input.readInt32();
                    // kind accepts 0 through 9. A value of 12, for example, leaves kind unchanged
                    // and is re-emitted later among the unknown fields.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            this.kind = value;
                            continue;
                    }
                    
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                    
                    continue;
                }
                case 16: {
                    // level has no range check, so any int32, including a negative one, is stored.
                    this.level = input.readInt32();
                    continue;
                }
            }
            
            // Other tags go to the unknown-field store, and a false return stops parsing.
            if (!super.storeUnknownField(input, tag))
                return this;
            
        }
    }

    private Integer kind;
    private Integer level;

}
