/*
 * Encodes a direction code limited to 0 to 2, an int32 sequence and a string as a protobuf nano
 * message. mergeFrom decodes them by tag and reroutes out-of-range direction values to unknown
 * data. computeSerializedSize and writeTo process fields 1 to 3 in the same order. emptyArray
 * gives callers one shared zero-length array, created on first use.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Marker extends ExtendableMessageNano<Marker> implements Cloneable {
   /**
    * volatile makes the array assigned inside the lock visible to threads that read it without
    * locking in emptyArray.
    */
   private static volatile Marker[] emptyInstances;
   private Integer direction = null;
   private Integer sequence = null;
   private String tag = null;

   /**
    * Uses double-checked locking: the unsynchronized check skips the lock once the array exists,
    * and the second check inside the lock stops two racing threads from each allocating one. Each
    * later call returns the same instance, which is harmless because a zero-length array has
    * nothing to modify.
    */
   public static Marker[] emptyArray() {
      if(emptyInstances == null) {
         synchronized(LockHolder.LAZY_INIT_LOCK) {
            if(emptyInstances == null) {
               emptyInstances = new Marker[0];
            }
         }
      }

      return emptyInstances;
   }

   public Marker() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final Marker clone() {
      try {
         return (Marker)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.direction != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.direction.intValue());
      }

      if(this.sequence != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(2, this.sequence.intValue());
      }

      if(this.tag != null) {
         size += CodedOutputByteBufferNano.computeStringSize(3, this.tag);
      }

      return size;
   }

   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      parsing:
      while(true) {
         // Kept distinct from the tag field, which holds the message's string field 3.
         int fieldTag;
         while(true) {
            fieldTag = input.readTag();
            switch(fieldTag) {
            case 0:
               break parsing;
            case 8:
               int position = input.getPosition();
               // Values 0 to 2 are accepted. A 7 would be rewound and stored as unknown data,
               // while direction keeps its earlier value.
               int value = input.readInt32();
               switch(value) {
               case 0:
               case 1:
               case 2:
                  this.direction = Integer.valueOf(value);
                  continue;
               default:
                  // Value outside the known range: keep the raw field as unknown data
                  input.rewindToPosition(position);
                  super.storeUnknownField(input, fieldTag);
                  continue;
               }
            case 16:
               this.sequence = Integer.valueOf(input.readInt32());
               break;
            // Tag 26 is field 3 as length-delimited data (3 << 3 | 2), decoded as a UTF-8 string.
            case 26:
               this.tag = input.readString();
               break;
            default:
               // Every field this class does not know is skipped and recorded, so writeTo can emit
               // it again after field 3.
               if(super.storeUnknownField(input, fieldTag)) {
                  break;
               }

               return this;
            }
         }
      }

      return this;
   }

   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.direction != null) {
         output.writeInt32(1, this.direction.intValue());
      }

      if(this.sequence != null) {
         output.writeInt32(2, this.sequence.intValue());
      }

      if(this.tag != null) {
         output.writeString(3, this.tag);
      }

      super.writeTo(output);
   }
}
