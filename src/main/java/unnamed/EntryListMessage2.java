/*
 * Protobuf nano message that pairs an optional TextMessage in field 1 with a repeated list of
 * CountEntry messages in field 2. clone copies the owner and each non-null entry, so the copy
 * shares no mutable sub-messages with the original. Serialization skips a null owner and null
 * array slots, and writes entries in array order before any unknown fields. mergeFrom merges into
 * an existing owner and appends incoming entries to the current array rather than replacing it.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class EntryListMessage2 extends ExtendableMessageNano<EntryListMessage2> implements Cloneable
{
    public EntryListMessage2() 
    {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final EntryListMessage2 clone() 
    {
        final EntryListMessage2 c;
        try {
            c = super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (this.owner != null)
            c.owner = this.owner.clone();
        
        // A null or empty array is left as super.clone copied it, which is harmless because a
        // zero-length array holds nothing to share.
        if (this.entries != null && this.entries.length > 0) {
            c.entries = new CountEntry[this.entries.length];
            for (int i = 0; i < this.entries.length; i++) {
                if (this.entries[i] != null)
                    c.entries[i] = this.entries[i].clone();
                
            }
        }
        return c;
    }

    @Override
    protected final int computeSerializedSize() 
    {
        int size = super.computeSerializedSize();
        
        if (this.owner != null)
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.owner);
        
        if (this.entries != null && this.entries.length > 0) 
        {
            for (final CountEntry element : this.entries) 
            {
                if (element != null)
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                
            }
        }
        return size;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano w) throws IOException 
    {
        if (this.owner != null)
            w.writeMessage(1, this.owner);
        
        if (this.entries != null && this.entries.length > 0) 
        {
            for (final CountEntry element : this.entries) 
            {
                if (element != null)
                    w.writeMessage(2, element);
                
            }
        }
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
                // Tag 10 is field 1 with the length-delimited wire type. An existing owner is
                // reused, so repeated occurrences merge into one message.
                case 10: {
                    if (this.owner == null) {
                        this.owner = new TextMessage();
                    }
                    input.readMessage(this.owner);
                    continue;
                }
                case 18: {
                    // Counts how many consecutive copies of this tag follow, so the array grows
                    // once per run instead of once per element.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
                    int i = this.entries == null ? 0 : this.entries.length;
                    final CountEntry newArray[] = new CountEntry[i + arrayLength];
                    if (i != 0)
                        System.arraycopy(this.entries, 0, newArray, 0, i);
                    
                    // Each element except the last is followed by reading the next tag, which the
                    // count above showed is another tag 18. The last element is read without it,
                    // so the outer loop reads the tag after the run. With 2 entries already held
                    // and a run of 3, newArray has length 5: slots 2 and 3 are read in the loop
                    // and slot 4 after it.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CountEntry();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new CountEntry();
                    input.readMessage(newArray[i]);
                    this.entries = newArray;
                    continue;
                }
            }
            
            if (!super.storeUnknownField(input, tag))
                return this;
            
        }
    }

    /**
     * Starts as the shared empty array, so a list that was never read or set is empty rather than
     * null.
     */
    private CountEntry[] entries = CountEntry.emptyArray();
    private TextMessage owner;

}
