/*
 * Carries an optional kind (field 1, accepted only as 0 to 4), a float ratio, two flags and three
 * int64 values as protobuf nano fields 1 to 7, null meaning absent. computeSerializedSize and
 * writeTo walk the same non-null fields in the same order, because the size computed first decides
 * how many bytes writeTo may use. mergeFrom overwrites each field with the last value read, and an
 * out-of-range kind is kept as unknown data instead of being dropped.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ValueBundle extends ExtendableMessageNano<ValueBundle> implements Cloneable
{
  private Integer kind = null;
  
  private Float ratio = null;
  
  private Boolean flagA = null;
  
  private Boolean flagB = null;
  
  private Long startTime = null;
  
  private Long endTime = null;
  
  private Long total = null;
  
  public ValueBundle()
  {
    this.unknownFieldData = null;
    // -1 marks the size as not yet computed.
    this.cachedSize = -1;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.kind != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
    }
    if (this.ratio != null)
    {
      // A float is a fixed 32-bit field: 1 tag byte + 4 value bytes = 5 bytes, whatever the value.
      size += CodedOutputByteBufferNano.computeFloatSize(2, this.ratio);
    }
    if (this.flagA != null)
    {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.flagA);
    }
    if (this.flagB != null)
    {
      size += CodedOutputByteBufferNano.computeBoolSize(4, this.flagB);
    }
    if (this.startTime != null)
    {
      // int64 varints grow with magnitude: 300 takes 1 + 2 = 3 bytes, and any negative value takes
      // 1 + 10 = 11.
      size += CodedOutputByteBufferNano.computeInt64Size(5, this.startTime);
    }
    if (this.endTime != null)
    {
      size += CodedOutputByteBufferNano.computeInt64Size(6, this.endTime);
    }
    if (this.total != null)
    {
      size += CodedOutputByteBufferNano.computeInt64Size(7, this.total);
    }
    return size;
  }
  
  @Override
  public ValueBundle clone()
  {
    ValueBundle clone;
    
    try
    {
      // All fields are immutable wrappers, so the shallow copy is already independent.
      clone = (ValueBundle)super.clone();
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
          // Saved so a rejected kind can be re-read from its first byte.
          int rewindToPosition = input.getPosition();
          int kind = input.readInt32();
          switch (kind)
          {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              this.kind = kind;
              break;
            // A kind of 5 or a negative kind leaves this.kind unchanged; the raw varint is re-read
            // into the unknown fields so writeTo emits it again.
            default:
            {
              input.rewindToPosition(rewindToPosition);
              storeUnknownField(input, tag);
              break;
            }
          }
          break;
        }
        // Tag 21 is field 2 with wire type 5 (fixed 32-bit), since 2 << 3 | 5 = 21.
        case 21:
        {
          this.ratio = input.readFloat();
          break;
        }
        case 24:
        {
          // Any nonzero varint reads as true.
          this.flagA = input.readBool();
          break;
        }
        case 32:
        {
          this.flagB = input.readBool();
          break;
        }
        case 40:
        {
          // The int64 fields accept any value, and no ordering between startTime and endTime is
          // checked.
          this.startTime = input.readInt64();
          break;
        }
        case 48:
        {
          this.endTime = input.readInt64();
          break;
        }
        case 56:
        {
          this.total = input.readInt64();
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
    if (this.kind != null)
    {
      output.writeInt32(1, this.kind);
    }
    if (this.ratio != null)
    {
      output.writeFloat(2, this.ratio);
    }
    if (this.flagA != null)
    {
      output.writeBool(3, this.flagA);
    }
    if (this.flagB != null)
    {
      output.writeBool(4, this.flagB);
    }
    if (this.startTime != null)
    {
      output.writeInt64(5, this.startTime);
    }
    if (this.endTime != null)
    {
      output.writeInt64(6, this.endTime);
    }
    if (this.total != null)
    {
      output.writeInt64(7, this.total);
    }
    // Unknown fields, including rejected kind values, are written after the known fields.
    super.writeTo(output);
  }
}
