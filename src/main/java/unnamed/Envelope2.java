/*
 * Combines an enum-like version code, a nested VersionInfo, a nested Dimensions and a string into
 * one protobuf nano message. mergeFrom decodes fields by tag, creates each nested message the
 * first time it appears and merges later occurrences into it. computeSerializedSize and writeTo
 * visit fields 1 to 4 in one order and then hand unknown data to the superclass. Version values
 * outside 0 to 3 are kept as unknown data rather than dropped.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Envelope2 extends ExtendableMessageNano<Envelope2> implements Cloneable {
   private Integer version = null;
   private VersionInfo header = null;
   private Dimensions body = null;
   private String footer = null;

   public Envelope2() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final Envelope2 clone() {
      Envelope2 copy;
      try {
         copy = (Envelope2)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }

      // super.clone only copies references for these fields, so the nested messages are cloned to
      // keep the copy from sharing mutable children with this one.
      if(this.header != null) {
         copy.header = this.header.clone();
      }

      if(this.body != null) {
         copy.body = this.body.clone();
      }

      return copy;
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.version != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.version.intValue());
      }

      if(this.header != null) {
         // Adds the tag, the length prefix and the header's own serialized size. writeTo emits the
         // same prefix, so both methods must include and skip exactly the same fields.
         size += CodedOutputByteBufferNano.computeMessageSize(2, this.header);
      }

      if(this.body != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(3, this.body);
      }

      if(this.footer != null) {
         size += CodedOutputByteBufferNano.computeStringSize(4, this.footer);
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
               // Saving the offset after the tag lets an out-of-range version, such as 4, be
               // rewound and stored whole with tag 8.
               int position = input.getPosition();
               int value = input.readInt32();
               switch(value) {
               case 0:
               case 1:
               case 2:
               case 3:
                  this.version = Integer.valueOf(value);
                  continue;
               default:
                  // Value outside the known range: keep the raw field as unknown data
                  input.rewindToPosition(position);
                  super.storeUnknownField(input, tag);
                  continue;
               }
            // Tag 18 is field 2 with wire type 2, an embedded message prefixed by its length.
            case 18:
               // Reusing an existing header means a repeated field 2 merges into the earlier one
               // instead of replacing it.
               if(this.header == null) {
                  this.header = new VersionInfo();
               }

               input.readMessage(this.header);
               break;
            case 26:
               if(this.body == null) {
                  this.body = new Dimensions();
               }

               input.readMessage(this.body);
               break;
            case 34:
               // A later field 4 overwrites any earlier string, just as a later valid version
               // overwrites an earlier one.
               this.footer = input.readString();
               break;
            default:
               // If the superclass cannot skip the tag, as with an end-group marker, parsing stops
               // and the partly filled message is returned.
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
      if(this.version != null) {
         output.writeInt32(1, this.version.intValue());
      }

      if(this.header != null) {
         output.writeMessage(2, this.header);
      }

      if(this.body != null) {
         output.writeMessage(3, this.body);
      }

      if(this.footer != null) {
         output.writeString(4, this.footer);
      }

      super.writeTo(output);
   }
}
