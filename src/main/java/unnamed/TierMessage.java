/*
 * Protobuf nano message with three optional enum-like int32 fields: kind (field 1), sizeClass
 * (field 2) and tier (field 3). Serialization writes the non-null ones in field order, then
 * unknown fields. Parsing checks each value against its own accepted set. A value outside the set
 * is rewound and kept byte for byte in the unknown-field data, so the field keeps its previous
 * value but the number survives a read and write cycle.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class TierMessage extends ExtendableMessageNano<TierMessage> implements Cloneable
{
    public TierMessage() 
    {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final TierMessage clone() 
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
        
        // mergeFrom stores only values below 128, so each such field costs two bytes: one for the
        // tag and one for the varint.
        if (this.kind != null)
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        
        if (this.sizeClass != null)
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.sizeClass);
        
        if (this.tier != null)
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.tier);
        
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano w) throws IOException 
    {
        if (this.kind != null)
            w.writeInt32(1, this.kind);
        
        if (this.sizeClass != null)
            w.writeInt32(2, this.sizeClass);
        
        if (this.tier != null)
            w.writeInt32(3, this.tier);
        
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
                    // Saving the position before the varint lets a rejected value be re-read whole
                    // by storeUnknownField.
                    final int position = input.getPosition();
                    final int value = input.readInt32();
                    // kind accepts 0 through 9, the same set LevelMessage2 uses for its kind.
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
                    final int position = input.getPosition();
                    final int value = input.readInt32();
                    // sizeClass accepts 0 through 4. A value of 5, for example, rewinds and is
                    // stored as unknown, leaving sizeClass as it was.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.sizeClass = value;
                            continue;
                    }
                    
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                    
                    continue;
                }
                case 24: {
                    final int position = input.getPosition();
                    final int value = input.readInt32();
                    // tier also accepts 0 through 4, checked separately from sizeClass.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.tier = value;
                            continue;
                    }
                    
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                    
                    continue;
                }
            }
            
            // Tags other than 8, 16 and 24 are kept as unknown, and a false result ends the merge
            // and returns this message.
            if (!super.storeUnknownField(input, tag))
                return this;
            
        }
    }

    private Integer kind;
    private Integer sizeClass;
    private Integer tier;

}
