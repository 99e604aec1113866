/*
 * Carries an optional int32 (field 1) and an optional string (field 2) as a protobuf nano message.
 * mergeFrom fills them from coded input, computeSerializedSize predicts the bytes writeTo emits,
 * and unknown fields are carried through the superclass.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class IndexedText extends ExtendableMessageNano<IndexedText> implements Cloneable {
   private Integer index = null;
   private String text = null;

   public IndexedText() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   public final IndexedText clone() {
      try {
         // Both fields hold an immutable Integer or String, so sharing them between the original
         // and the shallow copy is harmless.
         return (IndexedText)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.index != null) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.index.intValue());
      }

      if(this.text != null) {
         // A string costs a tag, a length varint and its UTF-8 bytes; "abc" in field 2 totals 1 +
         // 1 + 3 = 5 bytes.
         size += CodedOutputByteBufferNano.computeStringSize(2, this.text);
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
               this.index = Integer.valueOf(input.readInt32());
               break;
            // Tag 18 is field 2 as length-delimited data (2 << 3 | 2).
            case 18:
               this.text = input.readString();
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
      if(this.index != null) {
         output.writeInt32(1, this.index.intValue());
      }

      if(this.text != null) {
         output.writeString(2, this.text);
      }

      // Unknown fields are written after the known ones, so the output order can differ from the
      // input order.
      super.writeTo(output);
   }
}
