/*
 * Carries a string label (field 1) and an int64 timestamp (field 2) as a protobuf nano message.
 * mergeFrom fills them from coded input, and writeTo emits in the same order the bytes that
 * computeSerializedSize counts, followed by unknown data.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class TimestampedLabel extends ExtendableMessageNano<TimestampedLabel> implements Cloneable {
   private String label = null;
   private Long timestamp = null;

   public TimestampedLabel() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final TimestampedLabel clone() {
      try {
         return (TimestampedLabel)super.clone();
      } catch (CloneNotSupportedException e) {
         // Cannot happen, since the class is Cloneable; both fields are immutable, so the copy may
         // share them.
         throw new AssertionError(e);
      }
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.label != null) {
         size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
      }

      if(this.timestamp != null) {
         size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp.longValue());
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
            // Tag 10 is field 1 as length-delimited data; tag 16 is field 2 as a varint.
            case 10:
               this.label = input.readString();
               break;
            case 16:
               // No unit or range check is made; the value is stored exactly as decoded, replacing
               // any earlier one.
               this.timestamp = Long.valueOf(input.readInt64());
               break;
            default:
               // Tags for other fields are skipped and recorded, so a round trip keeps them.
               if(super.storeUnknownField(input, tag)) {
                  break;
               }

               return this;
            }
         }
      }

      return this;
   }

   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.label != null) {
         output.writeString(1, this.label);
      }

      if(this.timestamp != null) {
         output.writeInt64(2, this.timestamp.longValue());
      }

      super.writeTo(output);
   }
}
