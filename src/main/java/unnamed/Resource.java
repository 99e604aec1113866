/*
 * Holds a protocol-buffer message of three strings (fields 1, 3 and 4) and one integer (field 2),
 * parsed and serialised through the protobuf nano runtime. Every field is nullable, and a null
 * field is skipped both when sizing and when writing. All values are immutable String and Integer
 * objects, so clone needs no deep copy.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class Resource extends ExtendableMessageNano<Resource> implements Cloneable {
    private String name;
    private Integer rank;
    private String path;
    private String label;

    public Resource() {
        this.name = null;
        this.rank = null;
        this.path = null;
        this.label = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final Resource clone() {
        // The shallow copy from super.clone is enough here, since no field is a mutable message or
        // array.
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
    }

    @Override
    protected final int computeSerializedSize() {
        // String sizes come from the UTF-8 byte length plus its length prefix, not from the
        // character count.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.name != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.rank != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.rank);
        }
        if (this.path != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.path);
        }
        if (this.label != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.label);
        }
        return computeSerializedSize;
    }

    @Override
    public final MessageNano mergeFrom(final CodedInputByteBufferNano inputReader) throws IOException {
        while (true) {
            final int tag = inputReader.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 10 is field 1, length-delimited. String and integer fields simply overwrite,
                // so when a field appears twice the last value wins.
                case 10: {
                    this.name = inputReader.readString();
                    continue;
                }
                // Tag 16 is field 2 as a varint, (2 << 3) | 0; unlike the range-checked integers
                // in other messages, any int32 is accepted.
                case 16: {
                    this.rank = inputReader.readInt32();
                    continue;
                }
                // Tags 26 and 34 are fields 3 and 4, both length-delimited strings.
                case 26: {
                    this.path = inputReader.readString();
                    continue;
                }
                case 34: {
                    this.label = inputReader.readString();
                    continue;
                }
                default: {
                    // Unknown tags are kept so they are written back out; a false result ends
                    // parsing.
                    if (!super.storeUnknownField(inputReader, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano outputWriter) throws IOException {
        // Order follows field numbers 1 to 4, matching computeSerializedSize.
        if (this.name != null) {
            outputWriter.writeString(1, this.name);
        }
        if (this.rank != null) {
            outputWriter.writeInt32(2, this.rank);
        }
        if (this.path != null) {
            outputWriter.writeString(3, this.path);
        }
        if (this.label != null) {
            outputWriter.writeString(4, this.label);
        }
        super.writeTo(outputWriter);
    }
}
