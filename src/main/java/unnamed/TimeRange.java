/*
 * Stores a kind code limited to 0 or 1 plus three int64 values in a protobuf nano message.
 * mergeFrom reads them by tag, rewinding out-of-range kinds and keeping them as unknown data.
 * computeSerializedSize and writeTo handle fields 1 to 4 in matching order before the superclass
 * adds unknown data. The three longs are stored as decoded, and duration is not checked against
 * the start and end values.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class TimeRange extends ExtendableMessageNano<TimeRange> implements Cloneable {
   private Integer kind = null;
   private Long startTime = null;
   private Long endTime = null;
   private Long duration = null;

   public TimeRange() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final TimeRange clone() {
      try {
         return (TimeRange)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.kind != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind.intValue());
      }

      if(this.startTime != null) {
         // A negative int64 always takes 10 varint bytes, so a start of -1 adds 11 bytes with its
         // tag.
         size += CodedOutputByteBufferNano.computeInt64Size(2, this.startTime.longValue());
      }

      if(this.endTime != null) {
         size += CodedOutputByteBufferNano.computeInt64Size(3, this.endTime.longValue());
      }

      if(this.duration != null) {
         size += CodedOutputByteBufferNano.computeInt64Size(4, this.duration.longValue());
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
               int position = input.getPosition();
               // Only 0 and 1 are accepted. A kind of 2 is rewound and preserved as unknown data,
               // and any earlier kind stays in place.
               int value = input.readInt32();
               switch(value) {
               case 0:
               case 1:
                  this.kind = Integer.valueOf(value);
                  continue;
               default:
                  // Value outside the known range: keep the raw field as unknown data
                  input.rewindToPosition(position);
                  super.storeUnknownField(input, tag);
                  continue;
               }
            case 16:
               // Tags 16, 24 and 32 are fields 2 to 4 as varints; each long is overwritten by its
               // last occurrence in the input.
               this.startTime = Long.valueOf(input.readInt64());
               break;
            case 24:
               this.endTime = Long.valueOf(input.readInt64());
               break;
            case 32:
               this.duration = Long.valueOf(input.readInt64());
               break;
            default:
               // An unrecognised tag is skipped and recorded. If it cannot be skipped, the message
               // returns as it stands.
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
      if(this.kind != null) {
         output.writeInt32(1, this.kind.intValue());
      }

      if(this.startTime != null) {
         output.writeInt64(2, this.startTime.longValue());
      }

      if(this.endTime != null) {
         output.writeInt64(3, this.endTime.longValue());
      }

      if(this.duration != null) {
         output.writeInt64(4, this.duration.longValue());
      }

      // Unknown fields, including any rejected kind, are written after field 4.
      super.writeTo(output);
   }
}
