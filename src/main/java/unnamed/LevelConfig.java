/*
 * Carries an optional level (field 1, accepted only as 0 to 7), an enabled flag (field 2) and a
 * priority (field 3), and serializes them with protobuf nano, null meaning absent.
 * computeSerializedSize and writeTo visit the same non-null fields in the same order, and
 * mergeFrom overwrites each field with the last value it reads.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class LevelConfig extends ExtendableMessageNano<LevelConfig> implements Cloneable
{
  private Integer level = null;
  
  private Boolean enabled = null;
  
  private Integer priority = null;
  
  public LevelConfig()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.level != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.level);
    }
    if (this.enabled != null)
    {
      // A bool field always costs two bytes: one tag byte and one value byte.
      size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
    }
    if (this.priority != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.priority);
    }
    return size;
  }
  
  @Override
  public LevelConfig clone()
  {
    LevelConfig clone;
    
    try
    {
      clone = (LevelConfig)super.clone();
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
          // Saved so a rejected level can be re-read from its first byte and kept as unknown data.
          int rewindToPosition = input.getPosition();
          int level = input.readInt32();
          switch (level)
          {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              this.level = level;
              break;
            // A level of 8 or a negative level is not assigned; the raw varint is re-read and
            // stored with the unknown fields, so it survives a later write.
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
          // Tag 16 is field 2 as a varint; any nonzero varint reads as true.
          this.enabled = input.readBool();
          break;
        }
        case 24:
        {
          // Priority accepts any int32 with no range check.
          this.priority = input.readInt32();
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
    if (this.level != null)
    {
      output.writeInt32(1, this.level);
    }
    if (this.enabled != null)
    {
      output.writeBool(2, this.enabled);
    }
    if (this.priority != null)
    {
      output.writeInt32(3, this.priority);
    }
    // Unknown fields, including rejected level values, follow the known fields in the output.
    super.writeTo(output);
  }
}
