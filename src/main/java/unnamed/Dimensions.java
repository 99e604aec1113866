/*
 * Holds four optional int32 fields as a protobuf nano message, where a null field counts as absent
 * and is neither sized nor written. mergeFrom reads tagged fields from coded input into these
 * fields. computeSerializedSize predicts the byte count that writeTo then emits, and both walk
 * fields 1 to 4 in the same order before the superclass adds unknown data. The third field accepts
 * only 0, 1 or 2; any other value is kept as unknown data so it survives a round trip.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Dimensions extends ExtendableMessageNano<Dimensions> implements Cloneable {
   private Integer x = null;
   private Integer y = null;
   private Integer rotation = null;
   private Integer depth = null;

   public Dimensions() {
      this.unknownFieldData = null;
      // Minus one marks the size as not yet computed, so the first size request calls
      // computeSerializedSize.
      this.cachedSize = -1;
   }

   public final Dimensions clone() {
      try {
         return (Dimensions)super.clone();
      } catch (CloneNotSupportedException e) {
         // The class implements Cloneable, so super.clone cannot throw here in practice.
         throw new AssertionError(e);
      }
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.x != null) {
         // Counts a tag byte plus the varint. For example, x = 5 costs 2 bytes, while -1 costs 11,
         // because negative int32 values are sign-extended to ten varint bytes.
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.x.intValue());
      }

      if(this.y != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(2, this.y.intValue());
      }

      if(this.rotation != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(3, this.rotation.intValue());
      }

      if(this.depth != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(4, this.depth.intValue());
      }

      return size;
   }

   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      parsing:
      while(true) {
         int tag;
         while(true) {
            // A tag is the field number shifted left by three plus the wire type, so 8, 16, 24 and
            // 32 are fields 1 to 4 as varints. A tag of 0 means the input has ended.
            tag = input.readTag();
            switch(tag) {
            case 0:
               break parsing;
            case 8:
               this.x = Integer.valueOf(input.readInt32());
               break;
            case 16:
               this.y = Integer.valueOf(input.readInt32());
               break;
            case 24:
               // The offset is taken after the tag and before the value, so a rejected value can
               // be re-read from this point.
               int position = input.getPosition();
               int value = input.readInt32();
               switch(value) {
               case 0:
               case 1:
               case 2:
                  // A later occurrence overwrites an earlier one. A rejected value in the default
                  // branch leaves the previous rotation in place.
                  this.rotation = Integer.valueOf(value);
                  continue;
               default:
                  // Value outside the known range: keep the raw field as unknown data
                  input.rewindToPosition(position);
                  super.storeUnknownField(input, tag);
                  continue;
               }
            case 32:
               this.depth = Integer.valueOf(input.readInt32());
               break;
            default:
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
      if(this.x != null) {
         output.writeInt32(1, this.x.intValue());
      }

      if(this.y != null) {
         output.writeInt32(2, this.y.intValue());
      }

      if(this.rotation != null) {
         output.writeInt32(3, this.rotation.intValue());
      }

      if(this.depth != null) {
         output.writeInt32(4, this.depth.intValue());
      }

      super.writeTo(output);
   }
}
