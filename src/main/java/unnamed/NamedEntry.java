/*
 * Combines two strings, an int32 count and a nested MediaItem in a protobuf nano message.
 * mergeFrom decodes fields by tag, creates the MediaItem when field 4 first appears and merges
 * later copies into it. computeSerializedSize counts exactly the bytes writeTo writes for fields 1
 * to 4, then adds unknown data through the superclass.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class NamedEntry extends ExtendableMessageNano<NamedEntry> implements Cloneable {
   private String name = null;
   private String url = null;
   private Integer count = null;
   private MediaItem detail = null;

   public NamedEntry() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final NamedEntry clone() {
      NamedEntry copy;
      try {
         copy = (NamedEntry)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }

      // The nested MediaItem is the only mutable field, so it is the only one cloned by hand.
      if(this.detail != null) {
         copy.detail = this.detail.clone();
      }

      return copy;
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.name != null) {
         size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }

      if(this.url != null) {
         size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
      }

      if(this.count != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(3, this.count.intValue());
      }

      if(this.detail != null) {
         // Covers the nested item's full size plus its length prefix; that size already includes
         // the item's own nested record.
         size += CodedOutputByteBufferNano.computeMessageSize(4, this.detail);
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
            // Tag 10 is field 1 as length-delimited data (1 << 3 | 2). Tags 10 and 18 are read as
            // strings, while 34 is read as a message.
            case 10:
               this.name = input.readString();
               break;
            case 18:
               this.url = input.readString();
               break;
            case 24:
               // No range check is made, so any int32, negatives included, is kept as count.
               this.count = Integer.valueOf(input.readInt32());
               break;
            case 34:
               if(this.detail == null) {
                  this.detail = new MediaItem();
               }

               input.readMessage(this.detail);
               break;
            default:
               if(super.storeUnknownField(input, tag)) {
                  break;
               }

               return this;
            }
         }
      }

      // Merging into an existing entry leaves any field absent from the input untouched.
      return this;
   }

   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.name != null) {
         output.writeString(1, this.name);
      }

      if(this.url != null) {
         output.writeString(2, this.url);
      }

      if(this.count != null) {
         output.writeInt32(3, this.count.intValue());
      }

      if(this.detail != null) {
         output.writeMessage(4, this.detail);
      }

      super.writeTo(output);
   }
}
