/*
 * Holds seven optional double values as protobuf nano fields 1 to 7, each using the fixed 64-bit
 * wire type, and reads and writes them with null meaning absent. The library sizes the buffer with
 * computeSerializedSize before calling writeTo, so both methods must cover the same non-null
 * fields. mergeFrom overwrites each value with the last one read and applies no range checks, so
 * any double, NaN included, is accepted as stored.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class StatisticsRecord extends ExtendableMessageNano<StatisticsRecord> implements Cloneable
{
  private Double minimum = null;
  
  private Double maximum = null;
  
  private Double mean = null;
  
  private Double deviation = null;
  
  private Double low = null;
  
  private Double high = null;
  
  private Double weight = null;
  
  public StatisticsRecord()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.minimum != null)
    {
      // Each present double costs a fixed 9 bytes, one tag byte plus eight value bytes, so a
      // record with all seven present takes 63 bytes plus any unknown fields.
      size += CodedOutputByteBufferNano.computeDoubleSize(1, this.minimum);
    }
    if (this.maximum != null)
    {
      size += CodedOutputByteBufferNano.computeDoubleSize(2, this.maximum);
    }
    if (this.mean != null)
    {
      size += CodedOutputByteBufferNano.computeDoubleSize(3, this.mean);
    }
    if (this.deviation != null)
    {
      size += CodedOutputByteBufferNano.computeDoubleSize(4, this.deviation);
    }
    if (this.low != null)
    {
      size += CodedOutputByteBufferNano.computeDoubleSize(5, this.low);
    }
    if (this.high != null)
    {
      size += CodedOutputByteBufferNano.computeDoubleSize(6, this.high);
    }
    if (this.weight != null)
    {
      size += CodedOutputByteBufferNano.computeDoubleSize(7, this.weight);
    }
    return size;
  }
  
  @Override
  public StatisticsRecord clone()
  {
    StatisticsRecord clone;
    
    try
    {
      // Every field is an immutable Double reference, so the shallow copy needs no further work.
      clone = (StatisticsRecord)super.clone();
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
        // Tag 9 is field 1 with wire type 1 (fixed 64-bit), since 1 << 3 | 1 = 9; tags 17 to 57
        // step by 8 for fields 2 to 7.
        case 9:
        {
          this.minimum = input.readDouble();
          break;
        }
        case 17:
        {
          this.maximum = input.readDouble();
          break;
        }
        case 25:
        {
          this.mean = input.readDouble();
          break;
        }
        case 33:
        {
          this.deviation = input.readDouble();
          break;
        }
        case 41:
        {
          this.low = input.readDouble();
          break;
        }
        case 49:
        {
          this.high = input.readDouble();
          break;
        }
        case 57:
        {
          this.weight = input.readDouble();
          break;
        }
        // A known field number sent with another wire type, such as tag 8, ends up here and is
        // kept as unknown data instead of being read as a double.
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
    if (this.minimum != null)
    {
      output.writeDouble(1, this.minimum);
    }
    if (this.maximum != null)
    {
      output.writeDouble(2, this.maximum);
    }
    if (this.mean != null)
    {
      output.writeDouble(3, this.mean);
    }
    if (this.deviation != null)
    {
      output.writeDouble(4, this.deviation);
    }
    if (this.low != null)
    {
      output.writeDouble(5, this.low);
    }
    if (this.high != null)
    {
      output.writeDouble(6, this.high);
    }
    if (this.weight != null)
    {
      output.writeDouble(7, this.weight);
    }
    // Unknown fields are appended after the seven known ones.
    super.writeTo(output);
  }
}
