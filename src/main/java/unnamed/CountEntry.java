/*
 * Holds five optional numeric fields of a protobuf nano message and converts them to and from the
 * wire format. Each field is a boxed value where null means absent, and both computeSerializedSize
 * and writeTo skip absent fields, so the cached size matches the bytes written. mergeFrom reads
 * tags until the input ends. A field that appears again overwrites the earlier value, and
 * unrecognized fields are kept so super.writeTo can emit them after the known ones.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class CountEntry extends ExtendableMessageNano<CountEntry> implements Cloneable
{
    /**
     * A cachedSize of -1 marks the size as not yet computed, and a null unknownFieldData means no
     * unknown fields are held.
     */
    public CountEntry() 
    {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    /**
     * Lazily builds one shared zero-length array using double-checked locking. The volatile field
     * makes the second null check see a fully created array, and every later call returns that
     * same instance.
     */
    public static CountEntry[] emptyArray() 
    {
        if (_emptyArray == null)
            synchronized (LockHolder.LAZY_INIT_LOCK) 
            {
                if (_emptyArray == null)
                    _emptyArray = new CountEntry[0];
                
            }
        return _emptyArray;
    }

    @Override
    public final CountEntry clone() 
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
        // Starts from the size of any stored unknown fields and extensions. A negative count,
        // being an int32, takes ten varint bytes plus its tag.
        int size = super.computeSerializedSize();
        if (this.count != null)
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.count.intValue());
        
        if (this.minValue != null)
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.minValue.longValue());
        
        if (this.maxValue != null)
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.maxValue.longValue());
        
        if (this.sum != null)
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.sum.longValue());
        
        if (this.total != null)
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.total.longValue());
        
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano output) throws IOException 
    {
        if (this.count != null)
            output.writeInt32(1, this.count.intValue());
        
        if (this.minValue != null)
            output.writeUInt64(2, this.minValue.longValue());
        
        if (this.maxValue != null)
            output.writeUInt64(3, this.maxValue.longValue());
        
        if (this.sum != null)
            output.writeUInt64(4, this.sum.longValue());
        
        if (this.total != null)
            output.writeUInt64(5, this.total.longValue());
        
        super.writeTo(output);
    }

    @Override
    public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException 
    {
        for (;;) 
        {
            // A tag is the field number times eight plus the wire type, so 8, 16, 24, 32 and 40
            // are fields one to five as varints, and 0 means the input is exhausted.
            final int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.count = Integer.valueOf(input.readInt32());
                    break;
                }
                case 16: {
                    // readUInt64 returns the raw 64 bits, so a value above Long.MAX_VALUE lands
                    // here as a negative Long.
                    this.minValue = Long.valueOf(input.readUInt64());
                    break;
                }
                case 24: {
                    this.maxValue = Long.valueOf(input.readUInt64());
                    break;
                }
                case 32: {
                    this.sum = Long.valueOf(input.readUInt64());
                    break;
                }
                case 40: {
                    this.total = Long.valueOf(input.readUInt64());
                    break;
                }
                default: {
                    if (!super.storeUnknownField(input, tag))
                        return this;
                    
                    break;
                }
            }
        }
    }

    private Long maxValue;
    private Long minValue;
    private Long sum;
    private Long total;
    private Integer count;
    private static volatile CountEntry[] _emptyArray;

}
