/*
 * Holds up to four nested messages (a ValueBundle, StateRecord, LevelConfig and IndexedPair) as
 * protobuf nano fields 1 to 4, and converts them to and from the protobuf wire format. The library
 * calls computeSerializedSize to size the output before writeTo runs, so both methods must include
 * and skip exactly the same fields. mergeFrom reads tags until the input ends and passes each
 * nested payload to that child's own mergeFrom. A null field means absent and is neither counted
 * nor written, while unrecognized tags are kept by the parent class and written back after the
 * known fields.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Envelope extends ExtendableMessageNano<Envelope> implements Cloneable
{
  private ValueBundle header = null;
  
  private StateRecord body = null;
  
  private LevelConfig footer = null;
  
  private IndexedPair trailer = null;
  
  public Envelope()
  {
    this.unknownFieldData = null;
    // -1 marks the size as not yet computed, so the library computes it on first request.
    this.cachedSize = -1;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.header != null)
    {
      // Each nested field costs one tag byte, a varint length and the child's bytes: a header that
      // serializes to 5 bytes adds 1 + 1 + 5 = 7.
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.header);
    }
    if (this.body != null)
    {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.body);
    }
    if (this.footer != null)
    {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.footer);
    }
    if (this.trailer != null)
    {
      size += CodedOutputByteBufferNano.computeMessageSize(4, this.trailer);
    }
    return size;
  }
  
  @Override
  public Envelope clone()
  {
    Envelope clone;
    
    try
    {
      clone = (Envelope)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
    if (this.header != null)
    {
      // super.clone copies references only, so each non-null child is cloned as well; otherwise
      // edits to a child of the copy would show up in the original.
      clone.header = this.header.clone();
    }
    if (this.body != null)
    {
      clone.body = this.body.clone();
    }
    if (this.footer != null)
    {
      clone.footer = this.footer.clone();
    }
    if (this.trailer != null)
    {
      clone.trailer = this.trailer.clone();
    }
    return clone;
  }
  
  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
        case 0:
          return this;
        // Tag 10 is field 1 with wire type 2 (length-delimited), since 1 << 3 | 2 = 10; tags 18,
        // 26 and 34 are fields 2 to 4 in the same way.
        case 10:
        {
          // A repeated field 1 merges into the existing header instead of replacing it, so the
          // child's later values overwrite earlier ones and fields it does not carry keep their
          // values.
          if (this.header == null)
          {
            this.header = new ValueBundle();
          }
          input.readMessage(this.header);
          break;
        }
        case 18:
        {
          if (this.body == null)
          {
            this.body = new StateRecord();
          }
          input.readMessage(this.body);
          break;
        }
        case 26:
        {
          if (this.footer == null)
          {
            this.footer = new LevelConfig();
          }
          input.readMessage(this.footer);
          break;
        }
        case 34:
        {
          if (this.trailer == null)
          {
            this.trailer = new IndexedPair();
          }
          input.readMessage(this.trailer);
          break;
        }
        default:
          // Unrecognized tags are kept for re-emission; a false return marks an end-group tag,
          // which ends this message.
          if (!super.storeUnknownField(input, tag))
          {
            return this;
          }
      }
    }
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException
  {
    if (this.header != null)
    {
      output.writeMessage(1, this.header);
    }
    if (this.body != null)
    {
      output.writeMessage(2, this.body);
    }
    if (this.footer != null)
    {
      output.writeMessage(3, this.footer);
    }
    if (this.trailer != null)
    {
      output.writeMessage(4, this.trailer);
    }
    super.writeTo(output);
  }
}
