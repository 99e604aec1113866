/*
 * Holds a protobuf nano message with two integer fields and two string fields (field numbers 1 to
 * 4). It measures and writes its set fields in field-number order and reads them back from a coded
 * stream. Each field stays null until read, and only non-null fields reach the wire. mergeFrom
 * overwrites a field each time its tag recurs and keeps field-1 values other than 0, 4 and 5 as
 * unknown data. writeTo appends that unknown data after the known fields, so it survives a
 * read-then-write round trip.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ResourceDetail
extends ExtendableMessageNano<ResourceDetail> implements Cloneable {
	private Integer kind = null;
	private Integer level = null;
	private String title = null;
	private String description = null;

	/**
	 * Null unknown data and a cached size of -1 mark a fresh message whose size has not yet been
	 * computed.
	 */
	public ResourceDetail() {
		unknownFieldData = null;
		cachedSize = -1;
	}

	@Override
	protected final int computeSerializedSize() {
		// Starts from the size of any stored unknown fields; each set field adds a one-byte tag
		// plus its encoded value, e.g. kind 5 adds 1 + 1 = 2 bytes.
		int cachedSize = super.computeSerializedSize();
		if (kind != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt32Size(1, kind);
		}
		if (level != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt32Size(2, level);
		}
		if (title != null) {
			cachedSize += CodedOutputByteBufferNano.computeStringSize(3, title);
		}
		if (description != null) {
			cachedSize += CodedOutputByteBufferNano.computeStringSize(4, description);
		}
		return cachedSize;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (kind != null) {
			output.writeInt32(1, kind);
		}
		if (level != null) {
			output.writeInt32(2, level);
		}
		if (title != null) {
			output.writeString(3, title);
		}
		if (description != null) {
			output.writeString(4, description);
		}
		super.writeTo(output);
	}

	@Override
	public final ResourceDetail clone() {
		ResourceDetail cloned = null;
		try {
			// A shallow copy is complete here because every field is an immutable Integer or
			// String.
			cloned = (ResourceDetail) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		return cloned;
	}

	@Override
	public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		// readTag returns 0 at the end of the input, which ends the loop; a field that appears
		// twice keeps its last value.
		for (int tag; (tag = input.readTag()) != 0; ) {
			switch (tag) {
				default:
					if (!super.storeUnknownField(input, tag)) {
						return this;
					}
					break;
				case 8: {
					// The position is saved so an unlisted value can be rewound and stored as raw
					// unknown data rather than dropped.
					int pos = input.getPosition();
					int enumTest = input.readInt32();
					// Unrecognized enum values are kept as unknown fields.
					switch (enumTest) {
						default: {
							input.rewindToPosition(pos);
							super.storeUnknownField(input, tag);
							break;
						}
						case 0:
						case 4:
						case 5: {
							kind = enumTest;
						}
					}
					break;
				}
				case 16: {
					level = input.readInt32();
					break;
				}
				case 26: {
					title = input.readString();
					break;
				}
				case 34: {
					description = input.readString();
					break;
				}
			}
		}
		return this;
	}

}
