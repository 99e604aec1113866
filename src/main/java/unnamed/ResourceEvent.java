/*
 * Holds a protobuf nano message with an enum kind, an integer level, a title string and a nested
 * ResourcePayload, and encodes, decodes and copies it. Sizing and writing cover only non-null
 * fields in field-number order, followed by unknown data. In mergeFrom, a kind outside the
 * accepted list goes to unknown data, and a payload that already exists is merged into rather than
 * replaced.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class ResourceEvent
extends ExtendableMessageNano<ResourceEvent> implements Cloneable {
	private Integer kind = null;
	private Integer level = null;
	private String title = null;
	private ResourcePayload payload = null;

	public ResourceEvent() {
		unknownFieldData = null;
		cachedSize = -1;
	}

	@Override
	protected final int computeSerializedSize() {
		// The nested payload adds its tag byte, a length prefix and its own serialized size
		// through computeMessageSize.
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
		if (payload != null) {
			cachedSize += CodedOutputByteBufferNano.computeMessageSize(4, payload);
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
		if (payload != null) {
			output.writeMessage(4, payload);
		}
		super.writeTo(output);
	}

	@Override
	public final ResourceEvent clone() {
		ResourceEvent cloned = null;
		try {
			cloned = (ResourceEvent) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		// The payload is the only mutable field, so it alone needs its own copy; the others are
		// immutable boxes or strings.
		if (payload != null) {
			cloned.payload = payload.clone();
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
					// Accepted kind values are 0, 1, 1000 to 1007, 2000 to 2021 and 3000 to 3014;
					// any other value is rewound and kept verbatim as unknown data.
					int pos = input.getPosition();
					int enumTest = input.readInt32();
					// Unrecognized enum values are kept as unknown fields.
					switch (enumTest) {
						case 0:
						case 1:
						case 1000:
						case 1001:
						case 1002:
						case 1003:
						case 1004:
						case 1005:
						case 1006:
						case 1007:
						case 2000:
						case 2001:
						case 2002:
						case 2003:
						case 2004:
						case 2005:
						case 2006:
						case 2007:
						case 2008:
						case 2009:
						case 2010:
						case 2011:
						case 2012:
						case 2013:
						case 2014:
						case 2015:
						case 2016:
						case 2017:
						case 2018:
						case 2019:
						case 2020:
						case 2021:
						case 3000:
						case 3001:
						case 3002:
						case 3003:
						case 3004:
						case 3005:
						case 3006:
						case 3007:
						case 3008:
						case 3009:
						case 3010:
						case 3011:
						case 3012:
						case 3013:
						case 3014: {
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
					level = input.readInt32();
					break;
				}
				case 26: {
					title = input.readString();
					break;
				}
				case 34: {
					// Creating the payload only when absent lets repeated field 4 entries merge
					// into one message.
					if (payload == null) {
						payload = new ResourcePayload();
					}
					input.readMessage(payload);
					break;
				}
			}
		}
		return this;
	}

}
