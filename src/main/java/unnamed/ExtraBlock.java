/*
 * Protobuf nano message with two optional enum-like int32 fields: status (field 1) and priority
 * (field 2). Serialization writes only the non-null ones, in field order, followed by unknown
 * fields. On parse each value is checked against its accepted set before being stored. Any other
 * number stays in the unknown-field data, so the field keeps its previous value and the raw varint
 * is still written back out on serialization.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ExtraBlock extends ExtendableMessageNano<ExtraBlock> implements Cloneable
{
    public ExtraBlock() 
    {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final ExtraBlock clone() 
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
        
        if (this.status != null)
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
        
        if (this.priority != null)
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.priority);
        
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano w) throws IOException 
    {
        if (this.status != null)
            w.writeInt32(1, this.status);
        
        if (this.priority != null)
            w.writeInt32(2, this.priority);
        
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
                    // Remembering the position before the varint lets an out-of-range value be
                    // re-read in full by storeUnknownField.
                    final int position = input.getPosition();
                    final int value = input.readInt32();
                    // Only 0 and 1 are accepted for status. A value of 2, for example, rewinds and
                    // is stored as unknown, leaving status null if it was unset.
                    switch (value) {
                        case 0:
                        case 1:
                            this.status = value;
                            continue;
                        default:
                            break;
                    }
                    
                    // values outside the known range are kept as unknown fields
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                    
                    continue;
                }
                case 16: {
                    final int position = input.getPosition();
                    final int value = input.readInt32();
                    // priority accepts 0 through 3, so 4 or any negative number goes to the
                    // unknown fields.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.priority = value;
                            continue;
                    }
                    
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                    
                    continue;
                }
            }
            
            // A false result from storeUnknownField ends the merge and returns this message.
            if (!super.storeUnknownField(input, tag))
                return this;
            
        }
    }

    private Integer status;
    private Integer priority;
}
