/*
 * Carries an optional state (field 1, accepted only as 0 to 2), two flags (fields 2 and 3) and a
 * retry count (field 4), and serializes them with protobuf nano, null meaning absent.
 * computeSerializedSize and writeTo include the same non-null fields in the same order. mergeFrom
 * overwrites each field with the last value read, while unrecognized tags and out-of-range states
 * are kept as unknown fields.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class StateRecord extends ExtendableMessageNano<StateRecord> implements Cloneable
{
  private Integer state = null;
  
  private Boolean active = null;
  
  private Boolean locked = null;
  
  private Integer retries = null;
  
  public StateRecord()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.state != null)
    {
      // A state of 2 costs 2 bytes; a retries value of -1 would cost 11, because a negative int32
      // is written as a 10-byte varint.
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.state);
    }
    if (this.active != null)
    {
      size += CodedOutputByteBufferNano.computeBoolSize(2, this.active);
    }
    if (this.locked != null)
    {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.locked);
    }
    if (this.retries != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.retries);
    }
    return size;
  }
  
  @Override
  public StateRecord clone()
  {
    StateRecord clone;
    
    try
    {
      // All fields hold immutable wrapper objects, so the shallow copy is already independent.
      clone = (StateRecord)super.clone();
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
          // Saved so a rejected state can be re-read from its first byte.
          int rewindToPosition = input.getPosition();
          int state = input.readInt32();
          switch (state)
          {
            case 0:
            case 1:
            case 2:
              this.state = state;
              break;
            // A state of 3 or a negative state is not stored; the raw varint is re-read into the
            // unknown fields, so it round-trips through writeTo.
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
          this.active = input.readBool();
          break;
        }
        case 24:
        {
          this.locked = input.readBool();
          break;
        }
        // Tag 32 is field 4 as a varint, since 4 << 3 | 0 = 32.
        case 32:
        {
          this.retries = input.readInt32();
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
    if (this.state != null)
    {
      output.writeInt32(1, this.state);
    }
    if (this.active != null)
    {
      output.writeBool(2, this.active);
    }
    if (this.locked != null)
    {
      output.writeBool(3, this.locked);
    }
    if (this.retries != null)
    {
      output.writeInt32(4, this.retries);
    }
    // Unknown data, including rejected states, is written after the known fields.
    super.writeTo(output);
  }
}
