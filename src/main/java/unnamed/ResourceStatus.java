/*
 * Holds a single-field protobuf nano message whose field 1 is an enum status, and encodes, decodes
 * and copies it along with any unknown fields.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ResourceStatus
extends ExtendableMessageNano<ResourceStatus> implements Cloneable {
	private Integer status = null;

	public ResourceStatus() {
		unknownFieldData = null;
		cachedSize = -1;
	}

	@Override
	protected final int computeSerializedSize() {
		int cachedSize = super.computeSerializedSize();
		// An unset status adds nothing, so a message with no status and no unknown data sizes to 0
		// bytes.
		if (status != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt32Size(1, status);
		}
		return cachedSize;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (status != null) {
			output.writeInt32(1, status);
		}
		super.writeTo(output);
	}

	@Override
	public final ResourceStatus clone() {
		ResourceStatus cloned = null;
		try {
			cloned = (ResourceStatus) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		return cloned;
	}

	@Override
	public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		for (int tag; (tag = input.readTag()) != 0; ) {
			switch (tag) {
				case 8: {
					// Only 0 to 3 and 6 to 8 are accepted; 4, 5 and any other value are rewound
					// and kept as unknown data, so a rewrite reproduces them.
					int pos = input.getPosition();
					int enumTest = input.readInt32();
					// Unrecognized enum values are kept as unknown fields.
					switch (enumTest) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 6:
						case 7:
						case 8: {
							status = enumTest;
							break;
						}
						default: {
							input.rewindToPosition(pos);
							super.storeUnknownField(input, tag);
						}
					}
					break;
				}
				// Case order in this switch does not matter; any tag other than 8 is kept as
				// unknown data, and a false return ends the merge early.
				default:
					if (!super.storeUnknownField(input, tag)) {
						return this;
					}
					break;
			}
		}
		return this;
	}

}
