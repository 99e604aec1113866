/*
 * Encodes five enum-like int32 fields, each accepting only 0, 1 or 2, as a protobuf nano message.
 * mergeFrom sends every out-of-range value to one shared block after the tag loop. That block
 * rewinds to the value and stores the whole field as unknown data, then reading resumes with the
 * next tag. computeSerializedSize and writeTo walk fields 1 to 5 in the same order, skip null
 * fields and then defer to the superclass for unknown data.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ModeFlags extends ExtendableMessageNano<ModeFlags> implements Cloneable {
   private Integer mode = null;
   private Integer scope = null;
   private Integer policy = null;
   private Integer level = null;
   private Integer option = null;

   public ModeFlags() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final ModeFlags clone() {
      try {
         return (ModeFlags)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.mode != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.mode.intValue());
      }

      if(this.scope != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(2, this.scope.intValue());
      }

      if(this.policy != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(3, this.policy.intValue());
      }

      if(this.level != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(4, this.level.intValue());
      }

      if(this.option != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(5, this.option.intValue());
      }

      return size;
   }

   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // All five cases share this offset. Each case sets it before reading its value, and it is
      // used only after break unknownValue, so it always points at the value just rejected.
      int position;
      while(true) {
         // continue nextTag resumes reading tags after an accepted value or a skipped unknown
         // field. break unknownValue leaves for the rewind block below, after which this loop also
         // goes on to the next tag.
         nextTag:
         while(true) {
            int tag;
            int value;
            unknownValue:
            while(true) {
               tag = input.readTag();
               switch(tag) {
               case 0:
                  // A zero tag means the input has ended, so parsing returns directly from here.
                  return this;
               case 8:
                  position = input.getPosition();
                  // For example, a mode value of 5 breaks out with the offset just past tag 8. The
                  // rewind then re-reads the 5 and stores it with tag 8, leaving mode unchanged.
                  value = input.readInt32();
                  switch(value) {
                  case 0:
                  case 1:
                  case 2:
                     this.mode = Integer.valueOf(value);
                     continue nextTag;
                  default:
                     break unknownValue;
                  }
               // Tags 16, 24, 32 and 40 are fields 2 to 5 as varints, and each follows the same
               // accept-or-rewind pattern as field 1.
               case 16:
                  position = input.getPosition();
                  value = input.readInt32();
                  switch(value) {
                  case 0:
                  case 1:
                  case 2:
                     this.scope = Integer.valueOf(value);
                     continue nextTag;
                  default:
                     break unknownValue;
                  }
               case 24:
                  position = input.getPosition();
                  value = input.readInt32();
                  switch(value) {
                  case 0:
                  case 1:
                  case 2:
                     this.policy = Integer.valueOf(value);
                     continue nextTag;
                  default:
                     break unknownValue;
                  }
               case 32:
                  position = input.getPosition();
                  value = input.readInt32();
                  switch(value) {
                  case 0:
                  case 1:
                  case 2:
                     this.level = Integer.valueOf(value);
                     continue nextTag;
                  default:
                     break unknownValue;
                  }
               case 40:
                  position = input.getPosition();
                  value = input.readInt32();
                  switch(value) {
                  case 0:
                  case 1:
                  case 2:
                     this.option = Integer.valueOf(value);
                     continue nextTag;
                  default:
                     break unknownValue;
                  }
               default:
                  if(super.storeUnknownField(input, tag)) {
                     continue nextTag;
                  }

                  // Reached when the superclass cannot skip the tag, as with an end-group marker,
                  // which ends this message.
                  return this;
               }
            }

            // Value outside the known range: keep the raw field as unknown data
            input.rewindToPosition(position);
            // tag still holds the rejected field's tag, because the inner loop exited right after
            // the value for that tag was read.
            super.storeUnknownField(input, tag);
         }
      }
   }

   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.mode != null) {
         output.writeInt32(1, this.mode.intValue());
      }

      if(this.scope != null) {
         output.writeInt32(2, this.scope.intValue());
      }

      if(this.policy != null) {
         output.writeInt32(3, this.policy.intValue());
      }

      if(this.level != null) {
         output.writeInt32(4, this.level.intValue());
      }

      if(this.option != null) {
         output.writeInt32(5, this.option.intValue());
      }

      // Unknown data is written last, so a rejected value reappears after all known fields on the
      // next write.
      super.writeTo(output);
   }
}
