/*
 * Protobuf nano message nesting two optional sub-messages: a LevelMessage2 in field 1 and a
 * TierMessage in field 2. clone deep-copies whichever sub-messages are present, so edits to the
 * copy do not reach the original. Size and write skip a null sub-message and emit each present one
 * length-prefixed, followed by any unknown fields. Parsing merges into sub-messages that already
 * exist instead of discarding them.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class HeaderBlock extends ExtendableMessageNano<HeaderBlock> implements Cloneable
{
    public HeaderBlock() 
    {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final HeaderBlock clone() 
    {
        final HeaderBlock c;
        try {
            c = super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (this.summary != null)
            c.summary = this.summary.clone();
        
        if (this.details != null)
            c.details = this.details.clone();
        
        return c;
    }

    @Override
    protected final int computeSerializedSize() 
    {
        int size = super.computeSerializedSize();
        
        if (this.summary != null)
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.summary);
        
        if (this.details != null)
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.details);
        
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano w) throws IOException 
    {
        if (this.summary != null)
            w.writeMessage(1, this.summary);
        
        if (this.details != null)
            w.writeMessage(2, this.details);
        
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
                case 10: {
                    // An existing summary is kept and merged into, so two occurrences of field 1
                    // combine their fields instead of the second replacing the first.
                    if (this.summary == null) {
                        this.summary = new LevelMessage2();
                    }
                    input.readMessage(this.summary);
                    continue;
                }
                case 18: {
                    // The same merge rule applies to details under tag 18, which is field 2 with
                    // the length-delimited wire type.
                    if (this.details == null) {
                        this.details = new TierMessage();
                    }
                    input.readMessage(this.details);
                    continue;
                }
            }
            
            // Unrecognized tags are stored so super.writeTo can re-emit them, and a false result
            // ends the merge.
            if (!super.storeUnknownField(input, tag))
                return this;
            
        }
    }

    private LevelMessage2 summary;
    private TierMessage details;

}
