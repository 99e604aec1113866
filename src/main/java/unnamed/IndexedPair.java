/*
 * Carries two optional int32 values, mode (field 1, accepted only as 0 to 2) and index (field 2),
 * and converts them to and from the protobuf nano wire format, with null meaning absent.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class IndexedPair extends ExtendableMessageNano<IndexedPair> implements Cloneable
{
  private Integer mode = null;
  
  private Integer index = null;
  
  public IndexedPair()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.mode != null)
    {
      // int32 is written as a varint: mode 2 costs 1 tag byte + 1 value byte = 2, while a negative
      // index is sign-extended to 10 value bytes, 11 in all.
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.mode);
    }
    if (this.index != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.index);
    }
    return size;
  }
  
  @Override
  public IndexedPair clone()
  {
    IndexedPair clone;
    
    try
    {
      // Both fields hold immutable Integer references, so the shallow super.clone copy needs no
      // further work.
      clone = (IndexedPair)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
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
        case 8:
        {
          // Remembers where the varint starts, so an out-of-range mode can be read again as an
          // unknown field.
          int rewindToPosition = input.getPosition();
          int mode = input.readInt32();
          switch (mode)
          {
            case 0:
            case 1:
            case 2:
              this.mode = mode;
              break;
            // A mode such as 5 leaves this.mode unchanged; rewinding and storing the raw field
            // keeps the value, so writeTo emits it again after the known fields.
            default:
            {
              input.rewindToPosition(rewindToPosition);
              storeUnknownField(input, tag);
              break;
            }
          }
          break;
        }
        case 16:
        {
          this.index = input.readInt32();
          break;
        }
        default:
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
    if (this.mode != null)
    {
      output.writeInt32(1, this.mode);
    }
    if (this.index != null)
    {
      output.writeInt32(2, this.index);
    }
    super.writeTo(output);
  }
}
