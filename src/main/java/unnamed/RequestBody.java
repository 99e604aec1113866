/*
 * Holds three optional int32 values (mode, accepted only as 0 to 3, then limit and offset) and
 * four repeated lists of IntPairMessage as fields 4 to 7, and converts them to and from the
 * protobuf nano wire format. mergeFrom appends each run of list records to the existing array
 * instead of replacing it, so merging two inputs concatenates their lists. computeSerializedSize
 * and writeTo walk the same fields in the same order and skip the same null entries, which keeps
 * the size computed first equal to the bytes written afterwards. clone copies each non-empty array
 * element by element, so the copy shares no nested message with the original.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class RequestBody extends ExtendableMessageNano<RequestBody> implements Cloneable
{
  private Integer mode = null;
  
  private Integer limit = null;
  
  private Integer offset = null;
  
  /**
   * Lists start as an empty array rather than null; the null checks in the other methods treat a
   * null list the same as an empty one.
   */
  private IntPairMessage[] items = IntPairMessage.emptyArray();
  
  private IntPairMessage[] entries = IntPairMessage.emptyArray();
  
  private IntPairMessage[] groups = IntPairMessage.emptyArray();
  
  private IntPairMessage[] extras = IntPairMessage.emptyArray();
  
  public RequestBody()
  {
    this.unknownFieldData = null;
    // -1 marks the size as not yet computed.
    this.cachedSize = -1;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.mode != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.mode);
    }
    if (this.limit != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.limit);
    }
    if (this.offset != null)
    {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.offset);
    }
    // Each non-null element adds its own tag, length and body, so three items of 4 bytes each add
    // 3 × (1 + 1 + 4) = 18; null slots add nothing.
    if (this.items != null && this.items.length > 0)
    {
      for (int i = 0; i < this.items.length; i++)
      {
        IntPairMessage value = this.items[i];
        if (value != null)
        {
          size += CodedOutputByteBufferNano.computeMessageSize(4, value);
        }
      }
    }
    if (this.entries != null && this.entries.length > 0)
    {
      for (int i = 0; i < this.entries.length; i++)
      {
        IntPairMessage value = this.entries[i];
        if (value != null)
        {
          size += CodedOutputByteBufferNano.computeMessageSize(5, value);
        }
      }
    }
    if (this.groups != null && this.groups.length > 0)
    {
      for (int i = 0; i < this.groups.length; i++)
      {
        IntPairMessage value = this.groups[i];
        if (value != null)
        {
          size += CodedOutputByteBufferNano.computeMessageSize(6, value);
        }
      }
    }
    if (this.extras != null && this.extras.length > 0)
    {
      for (int i = 0; i < this.extras.length; i++)
      {
        IntPairMessage value = this.extras[i];
        if (value != null)
        {
          size += CodedOutputByteBufferNano.computeMessageSize(7, value);
        }
      }
    }
    return size;
  }
  
  @Override
  public RequestBody clone()
  {
    RequestBody clone;
    
    try
    {
      clone = (RequestBody)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
    // An empty array stays shared with the original because it holds nothing to copy; a non-empty
    // one gets a fresh array, so edits to either list do not reach the other.
    if (this.items != null && this.items.length > 0)
    {
      clone.items = new IntPairMessage[this.items.length];
      for (int i = 0; i < this.items.length; i++)
      {
        // Null slots stay null in the copy, which keeps positions aligned with the original.
        if (this.items[i] != null)
        {
          clone.items[i] = this.items[i].clone();
        }
      }
    }
    if (this.entries != null && this.entries.length > 0)
    {
      clone.entries = new IntPairMessage[this.entries.length];
      for (int i = 0; i < this.entries.length; i++)
      {
        if (this.entries[i] != null)
        {
          clone.entries[i] = this.entries[i].clone();
        }
      }
    }
    if (this.groups != null && this.groups.length > 0)
    {
      clone.groups = new IntPairMessage[this.groups.length];
      for (int i = 0; i < this.groups.length; i++)
      {
        if (this.groups[i] != null)
        {
          clone.groups[i] = this.groups[i].clone();
        }
      }
    }
    if (this.extras != null && this.extras.length > 0)
    {
      clone.extras = new IntPairMessage[this.extras.length];
      for (int i = 0; i < this.extras.length; i++)
      {
        if (this.extras[i] != null)
        {
          clone.extras[i] = this.extras[i].clone();
        }
      }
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
          // Saved so a rejected mode can be re-read from its first byte.
          int rewindToPosition = input.getPosition();
          int mode = input.readInt32();
          switch (mode)
          {
            case 0:
            case 1:
            case 2:
            case 3:
              this.mode = mode;
              break;
            // A mode below 0 or above 3 leaves this.mode as it was and is kept with the unknown
            // fields, so it is written back unchanged.
            default:
            {
              input.rewindToPosition(rewindToPosition);
              storeUnknownField(input, tag);
              break;
            }
          }
          break;
        }
        // Limit and offset accept any int32; when a field repeats in the input, the last value
        // read wins.
        case 16:
        {
          this.limit = input.readInt32();
          break;
        }
        case 24:
        {
          this.offset = input.readInt32();
          break;
        }
        case 34:
        {
          // Counts how many tag-34 records follow back to back, including the one whose tag was
          // just read, so the array grows once per run instead of once per element; the read
          // position is left where it was.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
          int length = this.items == null ? 0 : this.items.length;
          // Existing items stay in front: with 2 items and a run of 3 records, newArray has 5
          // slots, slots 0 and 1 are copied, and slots 2 to 4 are filled from the input.
          IntPairMessage[] newArray = new IntPairMessage[length + arrayLength];
          if (length != 0)
          {
            System.arraycopy(this.items, 0, newArray, 0, length);
          }
          // Every record except the last is known to be followed by another tag-34 record, so
          // reading that tag here just steps past it.
          while (length < newArray.length - 1)
          {
            newArray[length] = new IntPairMessage();
            input.readMessage(newArray[length]);
            input.readTag();
            length++;
          }
          // The last record of the run is read without consuming the following tag, which the
          // outer loop reads and may belong to any field.
          newArray[length] = new IntPairMessage();
          input.readMessage(newArray[length]);
          this.items = newArray;
          break;
        }
        case 42:
        {
          // Fields 5, 6 and 7 (tags 42, 50 and 58) follow the same append steps on their own
          // arrays.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
          int length = this.entries == null ? 0 : this.entries.length;
          IntPairMessage[] newArray = new IntPairMessage[length + arrayLength];
          if (length != 0)
          {
            System.arraycopy(this.entries, 0, newArray, 0, length);
          }
          while (length < newArray.length - 1)
          {
            newArray[length] = new IntPairMessage();
            input.readMessage(newArray[length]);
            input.readTag();
            length++;
          }
          newArray[length] = new IntPairMessage();
          input.readMessage(newArray[length]);
          this.entries = newArray;
          break;
        }
        case 50:
        {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
          int length = this.groups == null ? 0 : this.groups.length;
          IntPairMessage[] newArray = new IntPairMessage[length + arrayLength];
          if (length != 0)
          {
            System.arraycopy(this.groups, 0, newArray, 0, length);
          }
          while (length < newArray.length - 1)
          {
            newArray[length] = new IntPairMessage();
            input.readMessage(newArray[length]);
            input.readTag();
            length++;
          }
          newArray[length] = new IntPairMessage();
          input.readMessage(newArray[length]);
          this.groups = newArray;
          break;
        }
        case 58:
        {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
          int length = this.extras == null ? 0 : this.extras.length;
          IntPairMessage[] newArray = new IntPairMessage[length + arrayLength];
          if (length != 0)
          {
            System.arraycopy(this.extras, 0, newArray, 0, length);
          }
          while (length < newArray.length - 1)
          {
            newArray[length] = new IntPairMessage();
            input.readMessage(newArray[length]);
            input.readTag();
            length++;
          }
          newArray[length] = new IntPairMessage();
          input.readMessage(newArray[length]);
          this.extras = newArray;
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
    if (this.limit != null)
    {
      output.writeInt32(2, this.limit);
    }
    if (this.offset != null)
    {
      output.writeInt32(3, this.offset);
    }
    // Elements are written in array order under their field number, so a reader that merges this
    // output rebuilds the lists in the same order.
    if (this.items != null && this.items.length > 0)
    {
      for (int i = 0; i < this.items.length; i++)
      {
        IntPairMessage value = this.items[i];
        if (value != null)
        {
          output.writeMessage(4, value);
        }
      }
    }
    if (this.entries != null && this.entries.length > 0)
    {
      for (int i = 0; i < this.entries.length; i++)
      {
        IntPairMessage value = this.entries[i];
        if (value != null)
        {
          output.writeMessage(5, value);
        }
      }
    }
    if (this.groups != null && this.groups.length > 0)
    {
      for (int i = 0; i < this.groups.length; i++)
      {
        IntPairMessage value = this.groups[i];
        if (value != null)
        {
          output.writeMessage(6, value);
        }
      }
    }
    if (this.extras != null && this.extras.length > 0)
    {
      for (int i = 0; i < this.extras.length; i++)
      {
        IntPairMessage value = this.extras[i];
        if (value != null)
        {
          output.writeMessage(7, value);
        }
      }
    }
    // Unknown fields, including rejected mode values, are written after all known fields.
    super.writeTo(output);
  }
}
