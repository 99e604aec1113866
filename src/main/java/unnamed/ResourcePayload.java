/*
 * Holds a two-field protobuf nano message, an enum kind at field 1 and a 64-bit size at field 2,
 * with matching size, write, clone and merge routines. Only non-null fields are encoded, and
 * unknown fields are carried along after them.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ResourcePayload
extends ExtendableMessageNano<ResourcePayload> implements Cloneable {
	private Integer kind = null;
	private Long size = null;

	public ResourcePayload() {
		unknownFieldData = null;
		cachedSize = -1;
	}

	@Override
	protected final int computeSerializedSize() {
		// E.g. kind 3 and size 300 give 1 + 1 bytes plus 1 tag byte and 2 varint bytes, 5 bytes in
		// total before any unknown data.
		int cachedSize = super.computeSerializedSize();
		if (kind != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt32Size(1, kind);
		}
		if (size != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt64Size(2, size);
		}
		return cachedSize;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (kind != null) {
			output.writeInt32(1, kind);
		}
		if (size != null) {
			output.writeInt64(2, size);
		}
		super.writeTo(output);
	}

	@Override
	public final ResourcePayload clone() {
		ResourcePayload cloned = null;
		try {
			// Both fields are immutable boxes, so the shallow copy from super.clone is enough.
			cloned = (ResourcePayload) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		return cloned;
	}

	@Override
	public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		for (int tag; (tag = input.readTag()) != 0; ) {
			switch (tag) {
				default:
					if (!super.storeUnknownField(input, tag)) {
						return this;
					}
					break;
				case 8: {
					// Kind must be 0 to 10; any other value is rewound and stored as unknown data,
					// leaving kind unchanged.
					int pos = input.getPosition();
					int enumTest = input.readInt32();
					// Unrecognized enum values are kept as unknown fields.
					switch (enumTest) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10: {
							kind = enumTest;
							break;
						}
						default: {
							input.rewindToPosition(pos);
							super.storeUnknownField(input, tag);
						}
					}
					break;
				}
				case 16: {
					size = input.readInt64();
					break;
				}
			}
		}
		return this;
	}

}
