/*
 * Protobuf nano message holding one optional string, text, as field 1, which EntryListMessage2
 * uses for its owner field. A null text is omitted from both the size and the output. During
 * parsing the last text read wins, and other tags are kept as unknown data.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class TextMessage extends ExtendableMessageNano<TextMessage> implements Cloneable
{
    public TextMessage() 
    {
        // -1 means the serialized size must be computed on the first request.
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final TextMessage clone() 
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
        
        if (this.text != null)
            size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
        
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano w) throws IOException 
    {
        if (this.text != null)
            w.writeString(1, this.text);
        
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
                // Tag 10 is field 1 with the length-delimited wire type, and readString decodes
                // the bytes as UTF-8.
                case 10: {
                    this.text = input.readString();
                    continue;
                }
            }
            
            // A false result from storeUnknownField ends parsing.
            if (!super.storeUnknownField(input, tag))
                return this;
            
        }
    }

    private String text;

}
