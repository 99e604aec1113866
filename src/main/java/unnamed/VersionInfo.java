/*
 * Encodes three int32 fields as a protobuf nano message: two unrestricted numbers and a third
 * limited to 0, 1 or 2. mergeFrom decodes by tag and sends an out-of-range third value to unknown
 * data. computeSerializedSize must count what writeTo writes for fields 1 to 3, because Envelope2
 * uses that size as the length prefix when it nests this message.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class VersionInfo extends ExtendableMessageNano<VersionInfo> implements Cloneable {
   private Integer major = null;
   private Integer minor = null;
   private Integer revision = null;

   public VersionInfo() {
      this.unknownFieldData = null;
      // Minus one means no size is cached yet, so the first size request calls
      // computeSerializedSize.
      this.cachedSize = -1;
   }

   public final VersionInfo clone() {
      try {
         return (VersionInfo)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.major != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.major.intValue());
      }

      if(this.minor != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(2, this.minor.intValue());
      }

      if(this.revision != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(3, this.revision.intValue());
      }

      return size;
   }

   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      parsing:
      while(true) {
         int tag;
         while(true) {
            tag = input.readTag();
            switch(tag) {
            case 0:
               break parsing;
            case 8:
               // Fields 1 and 2 take any int32, negatives included, and the last occurrence wins.
               this.major = Integer.valueOf(input.readInt32());
               break;
            case 16:
               this.minor = Integer.valueOf(input.readInt32());
               break;
            case 24:
               // The offset is saved before the value, so a rejected revision can be re-read from
               // the same point.
               int position = input.getPosition();
               int value = input.readInt32();
               switch(value) {
               case 0:
               case 1:
               case 2:
                  // This continue goes back to reading the next tag, with the same effect as break
                  // in the other cases.
                  this.revision = Integer.valueOf(value);
                  continue;
               default:
                  // Value outside the known range: keep the raw field as unknown data
                  input.rewindToPosition(position);
                  super.storeUnknownField(input, tag);
                  continue;
               }
            default:
               if(super.storeUnknownField(input, tag)) {
                  break;
               }

               return this;
            }
         }
      }

      // Reached only through a zero tag; the end-group case returns earlier.
      return this;
   }

   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.major != null) {
         output.writeInt32(1, this.major.intValue());
      }

      if(this.minor != null) {
         output.writeInt32(2, this.minor.intValue());
      }

      if(this.revision != null) {
         output.writeInt32(3, this.revision.intValue());
      }

      super.writeTo(output);
   }
}
