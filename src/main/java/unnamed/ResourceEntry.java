/*
 * Holds a ten-field protobuf nano message: a timestamp, an enum type, nested ResourceDetail and
 * MetaInfo messages, two repeated string lists and further scalar fields. computeSerializedSize
 * and writeTo walk the same fields with the same null checks, so the reported size matches the
 * bytes written, and unknown data follows the known fields. mergeFrom fills fields from the
 * stream, merging into nested messages that already exist and appending repeated strings to the
 * current arrays. clone copies the nested messages and non-empty arrays, so later changes to the
 * copy's nested messages or arrays do not reach the original.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ResourceEntry
extends ExtendableMessageNano<ResourceEntry> implements Cloneable {
	private Long timestamp = null;
	private Integer type = null;
	private ResourceDetail detail = null;
	private MetaInfo options = null;
	/**
	 * Repeated string fields start as the shared empty array; mergeFrom grows them, and null
	 * elements are skipped when sizing and writing.
	 */
	private String[] tags = WireFormatNano.EMPTY_STRING_ARRAY;
	private String[] labels = WireFormatNano.EMPTY_STRING_ARRAY;
	private String name = null;
	private Integer code = null;
	private String url = null;
	private Integer count = null;

	/**
	 * Lazily built zero-length array handed to callers; volatile makes the array written inside
	 * the lock visible to threads that read it outside the lock.
	 */
	private static volatile ResourceEntry[] EMPTY_ARRAY = null;

	public static ResourceEntry[] emptyArray() {
		// The first check avoids locking once the array exists; the second, inside the lock, stops
		// two racing threads from each creating one.
		if (EMPTY_ARRAY == null) {
			synchronized (LockHolder.LOCK) {
				if (EMPTY_ARRAY == null) {
					EMPTY_ARRAY = new ResourceEntry[0];
				}
			}
		}
		return EMPTY_ARRAY;
	}

	public ResourceEntry() {
		unknownFieldData = null;
		cachedSize = -1;
	}

	@Override
	protected final int computeSerializedSize() {
		int cachedSize = super.computeSerializedSize();
		if (timestamp != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
		}
		if (type != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt32Size(2, type);
		}
		if (detail != null) {
			cachedSize += CodedOutputByteBufferNano.computeMessageSize(3, detail);
		}
		if (options != null) {
			cachedSize += CodedOutputByteBufferNano.computeMessageSize(4, options);
		}
		// Each non-null string costs its length prefix plus its bytes, plus one tag byte because
		// tag 42 fits in one varint byte; e.g. tags {"ab", null} add (1 + 2) + 1 = 4 bytes.
		if (tags != null && tags.length > 0) {
			int dataSize = 0;
			int dataCount = 0;
			for (String elem : tags) {
				if (elem != null) {
					dataCount++;
					dataSize += CodedOutputByteBufferNano
							.computeStringSizeNoTag(elem);
				}
			}
			cachedSize += dataSize;
			cachedSize += 1 * dataCount;
		}
		// Same rule for labels, whose tag 50 also fits in one byte.
		if (labels != null && labels.length > 0) {
			int dataSize = 0;
			int dataCount = 0;
			for (String elem : labels) {
				if (elem != null) {
					dataCount++;
					dataSize += CodedOutputByteBufferNano
							.computeStringSizeNoTag(elem);
				}
			}
			cachedSize += dataSize;
			cachedSize += 1 * dataCount;
		}
		if (name != null) {
			cachedSize += CodedOutputByteBufferNano.computeStringSize(7, name);
		}
		if (this.code != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt32Size(8, code);
		}
		if (url != null) {
			cachedSize += CodedOutputByteBufferNano.computeStringSize(9, url);
		}
		if (count != null) {
			cachedSize += CodedOutputByteBufferNano.computeInt32Size(10, count);
		}
		return cachedSize;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (timestamp != null) {
			output.writeInt64(1, timestamp);
		}
		if (type != null) {
			output.writeInt32(2, type);
		}
		if (detail != null) {
			output.writeMessage(3, detail);
		}
		if (options != null) {
			output.writeMessage(4, options);
		}
		if (tags != null && tags.length > 0) {
			for (String elem : tags) {
				if (elem != null) {
					output.writeString(5, elem);
				}
			}
		}
		if (labels != null && labels.length > 0) {
			for (String elem : labels) {
				if (elem != null) {
					output.writeString(6, elem);
				}
			}
		}
		if (name != null) {
			output.writeString(7, name);
		}
		if (code != null) {
			output.writeInt32(8, code);
		}
		if (url != null) {
			output.writeString(9, url);
		}
		if (count != null) {
			output.writeInt32(10, count);
		}
		super.writeTo(output);
	}

	@Override
	public final ResourceEntry clone() {
		ResourceEntry cloned = null;
		try {
			cloned = (ResourceEntry) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		// super.clone copies references only, so nested messages and non-empty arrays get their
		// own copies here; empty arrays can stay shared because they hold nothing to change.
		if (detail != null) {
			cloned.detail = detail.clone();
		}
		if (options != null) {
			cloned.options = options.clone();
		}
		if (tags != null && tags.length > 0) {
			cloned.tags = tags.clone();
		}
		if (labels != null && labels.length > 0) {
			cloned.labels = labels.clone();
		}
		return cloned;
	}

	@Override
	public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		for (int tag; (tag = input.readTag()) != 0; ) {
			switch (tag) {
				default:
					// storeUnknownField keeps unrecognized fields for re-serialization; a false
					// return, given for a tag that ends a group, stops the merge.
					if (!super.storeUnknownField(input, tag)) {
						return this;
					}
					break;
				case 8: {
					timestamp = input.readInt64();
					break;
				}
				case 16: {
					// Type values outside the listed set are rewound and stored as unknown field
					// data, leaving type unchanged.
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
						case 1000:
						case 1001:
						case 2000:
						case 3000:
						case 3001:
						case 3002: {
							type = enumTest;
							break;
						}
						default: {
							input.rewindToPosition(pos);
							super.storeUnknownField(input, tag);
						}
					}
					break;
				}
				case 26: {
					// An existing detail is reused, so a repeated field 3 merges into it instead
					// of replacing it.
					if (detail == null) {
						detail = new ResourceDetail();
					}
					input.readMessage(detail);
					break;
				}
				case 34: {
					if (options == null) {
						options = new MetaInfo();
					}
					input.readMessage(options);
					break;
				}
				case 42: {
					// getRepeatedFieldArrayLength counts how many tag-42 entries follow in a row,
					// then returns the stream to the first value. The new array keeps the old
					// elements and adds room for these; e.g. 2 stored tags and 3 incoming entries
					// give length 5, with reading starting at index 2.
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, tag);
					String[] arr = new String[(tags == null ? 0
							: tags.length) + arrayLength];
					int i = 0;
					if (tags != null) {
						i = tags.length;
						System.arraycopy(tags, 0, arr, 0, tags.length);
					}
					// Each element but the last is followed by a repeated tag 42, which readTag
					// consumes; the last is read alone so the outer loop sees the next, different
					// tag.
					for (; i < arr.length - 1; i++) {
						arr[i] = input.readString();
						input.readTag();
					}
					arr[i] = input.readString();
					tags = arr;
					break;
				}
				case 50: {
					// Labels use the same append scheme with tag 50.
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, tag);
					String[] arr = new String[(labels == null ? 0
							: labels.length) + arrayLength];
					int i = 0;
					if (labels != null) {
						i = labels.length;
						System.arraycopy(labels, 0, arr, 0, labels.length);
					}
					for (; i < arr.length - 1; i++) {
						arr[i] = input.readString();
						input.readTag();
					}
					arr[i] = input.readString();
					labels = arr;
					break;
				}
				case 58: {
					name = input.readString();
					break;
				}
				case 64: {
					// Only 0 and 1 are accepted for field 8; other values go to unknown data, as
					// with field 2.
					int pos = input.getPosition();
					int enumTest = input.readInt32();
					switch (enumTest) {
						default: {
							input.rewindToPosition(pos);
							super.storeUnknownField(input, tag);
							break;
						}
						case 0:
						case 1: {
							this.code = enumTest;
						}
					}
					break;
				}
				case 74: {
					url = input.readString();
					break;
				}
				case 80: {
					count = input.readInt32();
					break;
				}
			}
		}
		return this;
	}

}
