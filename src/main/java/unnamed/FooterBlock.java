/*
 * Protobuf nano message carrying one optional string, name, as field 1. Size and write both skip a
 * null name, and writeTo emits the name before any unknown fields. mergeFrom keeps the last name
 * seen in the input and stores other tags as unknown data.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class FooterBlock extends ExtendableMessageNano<FooterBlock> implements Cloneable
{
    public FooterBlock() 
    {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final FooterBlock clone() 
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
        
        // computeStringSize counts the tag, the length prefix and the UTF-8 byte length of the
        // string, not its char count.
        if (this.name != null)
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano w) throws IOException 
    {
        if (this.name != null)
            w.writeString(1, this.name);
        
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
                // Tag 10 is field 1 with the length-delimited wire type. A repeated occurrence
                // replaces the earlier name.
                case 10: {
                    this.name = input.readString();
                    continue;
                }
            }
            
            if (!super.storeUnknownField(input, tag))
                return this;
            
        }
    }

    private String name;

}
