/*
 * Pairs a type code limited to 0 to 3 with a nested StatisticsRecord and an int64 size in a
 * protobuf nano message. mergeFrom decodes by tag, builds the nested record the first time it
 * appears and merges repeats into it. computeSerializedSize must count exactly what writeTo
 * writes, since NamedEntry uses that count as the length prefix when nesting this message.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class MediaItem extends ExtendableMessageNano<MediaItem> implements Cloneable {
   private Integer type = null;
   private StatisticsRecord payload = null;
   private Long size = null;

   public MediaItem() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final MediaItem clone() {
      MediaItem copy;
      try {
         copy = (MediaItem)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }

      // Deep-copies the payload, so edits to the clone's record do not show up in this message.
      if(this.payload != null) {
         copy.payload = this.payload.clone();
      }

      return copy;
   }

   protected final int computeSerializedSize() {
      int serializedSize = super.computeSerializedSize();
      if(this.type != null) {
         serializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type.intValue());
      }

      if(this.payload != null) {
         serializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.payload);
      }

      if(this.size != null) {
         // int64 varints take 1 to 10 bytes; a size of 300 needs 2 value bytes plus 1 tag byte, 3
         // in total.
         serializedSize += CodedOutputByteBufferNano.computeInt64Size(3, this.size.longValue());
      }

      return serializedSize;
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
               // The offset sits just past the tag, so an unaccepted type such as 4 can be re-read
               // and kept as unknown data.
               int position = input.getPosition();
               int value = input.readInt32();
               switch(value) {
               case 0:
               case 1:
               case 2:
               case 3:
                  this.type = Integer.valueOf(value);
                  continue;
               default:
                  // Value outside the known range: keep the raw field as unknown data
                  input.rewindToPosition(position);
                  super.storeUnknownField(input, tag);
                  continue;
               }
            case 18:
               // A second field 2 in the input merges into this same record rather than replacing
               // it.
               if(this.payload == null) {
                  this.payload = new StatisticsRecord();
               }

               input.readMessage(this.payload);
               break;
            case 24:
               // Tag 24 is field 3 as a varint, decoded as a signed 64-bit value with no range
               // check.
               this.size = Long.valueOf(input.readInt64());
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
      if(this.type != null) {
         output.writeInt32(1, this.type.intValue());
      }

      if(this.payload != null) {
         output.writeMessage(2, this.payload);
      }

      if(this.size != null) {
         output.writeInt64(3, this.size.longValue());
      }

      super.writeTo(output);
   }
}
