/*
 * Holds a protobuf-nano message with 22 numbered fields and converts it to and from the protobuf
 * wire format. The fields are optional scalars, one nested header message, seven repeated
 * IntPairMessage lists and six repeated float lists. mergeFrom reads tags from a
 * CodedInputByteBufferNano into those fields. writeTo emits every present field in ascending
 * field-number order, and computeSerializedSize predicts the exact byte count of that output. The
 * size computation and writeTo must stay in step, because the superclass machinery sizes its
 * output from the predicted count. clone produces a deep copy, so a copy can be merged into or
 * edited without touching the source message.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

/**
 * Each boxed field uses null to mean "absent", and absent fields are neither sized nor written.
 * Array fields start as empty arrays rather than null. Even so, every method below still guards
 * for null arrays, so a maintainer may safely assign null to them.
 */
public final class SensorBatch extends ExtendableMessageNano<SensorBatch>
		implements Cloneable {

	/**
	 * Starts with no stored unknown fields and with the size cache marked as not yet computed.
	 */
	public SensorBatch() {

		unknownFieldData = null;
		// In protobuf-nano a negative cachedSize means the size must be recomputed before use.
		// Starting at -1 prevents a stale size from being reused before the first serialization.
		cachedSize = -1;
	}

	/**
	 * Field 1, an int32 written as a varint. A negative value costs 10 bytes on the wire, because
	 * int32 negatives are sign-extended to 64 bits.
	 */
	private Integer startIndex = null;

	/**
	 * Field 2, a repeated embedded message. Null slots are tolerated: they are skipped when
	 * sizing, writing and cloning.
	 */
	private IntPairMessage[] entries = IntPairMessage.emptyArray();

	private Integer flags = null;

	private Float minValue = null;

	private Float maxValue = null;

	private Float average = null;

	/**
	 * Field 7, the single nested message. mergeFrom merges into this existing instance when it is
	 * non-null, instead of replacing it.
	 */
	private ItemList3 header = null;

	/**
	 * Fields 8 to 13 are six more repeated IntPairMessage lists (alpha through zeta), each handled
	 * exactly like entries but under its own field number.
	 */
	private IntPairMessage[] alphaEntries = IntPairMessage.emptyArray();

	private IntPairMessage[] betaEntries = IntPairMessage.emptyArray();

	private IntPairMessage[] gammaEntries = IntPairMessage.emptyArray();

	private IntPairMessage[] deltaEntries = IntPairMessage.emptyArray();

	private IntPairMessage[] epsilonEntries = IntPairMessage.emptyArray();

	private IntPairMessage[] zetaEntries = IntPairMessage.emptyArray();

	/**
	 * Field 14, an int32 read and written as a varint like startIndex.
	 */
	private Integer count = null;

	/**
	 * Fields 15 to 20 are repeated floats (weights through gains). They are always written
	 * unpacked, one tag per value, but mergeFrom accepts both packed and unpacked encodings.
	 */
	private float[] weights = WireFormatNano.EMPTY_FLOAT_ARRAY;
	
	private float[] offsets = WireFormatNano.EMPTY_FLOAT_ARRAY;

	private float[] scales = WireFormatNano.EMPTY_FLOAT_ARRAY;

	private float[] biases = WireFormatNano.EMPTY_FLOAT_ARRAY;

	private float[] thresholds = WireFormatNano.EMPTY_FLOAT_ARRAY;
	
	private float[] gains = WireFormatNano.EMPTY_FLOAT_ARRAY;

	/**
	 * Fields 21 and 22 are optional fixed32 floats. Their field numbers are above 15, so each
	 * needs a two-byte tag.
	 */
	private Float peakValue = null;
	
	private Float floorValue = null;

	/**
	 * Returns a deep copy so that later merges or edits on either message do not leak into the
	 * other. super.clone first copies every field reference; each non-empty array is then replaced
	 * with a fresh copy.
	 */
	@Override
	public final SensorBatch clone() {

		SensorBatch cloned;
		try {
			// Object.clone cannot throw here because the class implements Cloneable. The catch
			// exists only to satisfy the checked exception.
			cloned = (SensorBatch) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		// Without this copy the clone would share the source's array and element objects. Empty
		// arrays are left shared, since they have no slots that could be written.
		if (entries != null && entries.length > 0) {
			cloned.entries = new IntPairMessage[entries.length];
			for (int i = 0; i < entries.length; i++) {
				// A null slot stays null in the copy, matching how writeTo and
				// computeSerializedSize skip null elements.
				if (entries[i] == null) {
					continue;
				}
				cloned.entries[i] = entries[i].clone();
			}
		}
		// The header is cloned rather than shared, because mergeFrom mutates an existing header in
		// place.
		if (header != null) {
			cloned.header = header.clone();
		}
		if (alphaEntries != null && alphaEntries.length > 0) {
			cloned.alphaEntries = new IntPairMessage[alphaEntries.length];
			for (int i = 0; i < alphaEntries.length; i++) {
				if (alphaEntries[i] == null) {
					continue;
				}
				cloned.alphaEntries[i] = alphaEntries[i].clone();
			}
		}
		if (betaEntries != null && betaEntries.length > 0) {
			cloned.betaEntries = new IntPairMessage[betaEntries.length];
			for (int i = 0; i < betaEntries.length; i++) {
				if (betaEntries[i] == null) {
					continue;
				}
				cloned.betaEntries[i] = betaEntries[i].clone();
			}
		}
		if (gammaEntries != null && gammaEntries.length > 0) {
			cloned.gammaEntries = new IntPairMessage[gammaEntries.length];
			for (int i = 0; i < gammaEntries.length; i++) {
				if (gammaEntries[i] == null) {
					continue;
				}
				cloned.gammaEntries[i] = gammaEntries[i].clone();
			}
		}
		if (deltaEntries != null && deltaEntries.length > 0) {
			cloned.deltaEntries = new IntPairMessage[deltaEntries.length];
			for (int i = 0; i < deltaEntries.length; i++) {
				if (deltaEntries[i] == null) {
					continue;
				}
				cloned.deltaEntries[i] = deltaEntries[i].clone();
			}
		}
		if (epsilonEntries != null && epsilonEntries.length > 0) {
			cloned.epsilonEntries = new IntPairMessage[epsilonEntries.length];
			for (int i = 0; i < epsilonEntries.length; i++) {
				if (epsilonEntries[i] == null) {
					continue;
				}
				cloned.epsilonEntries[i] = epsilonEntries[i].clone();
			}
		}
		if (zetaEntries != null && zetaEntries.length > 0) {
			cloned.zetaEntries = new IntPairMessage[zetaEntries.length];
			for (int i = 0; i < zetaEntries.length; i++) {
				if (zetaEntries[i] == null) {
					continue;
				}
				cloned.zetaEntries[i] = zetaEntries[i].clone();
			}
		}
		// Primitive float arrays only need a shallow array copy, since their elements are values,
		// not references.
		if (weights != null && weights.length > 0) {
			cloned.weights = weights.clone();
		}
		if (offsets != null && offsets.length > 0) {
			cloned.offsets = offsets.clone();
		}
		if (scales != null && scales.length > 0) {
			cloned.scales = scales.clone();
		}
		if (biases != null && biases.length > 0) {
			cloned.biases = biases.clone();
		}
		if (thresholds != null && thresholds.length > 0) {
			cloned.thresholds = thresholds.clone();
		}
		if (gains != null && gains.length > 0) {
			cloned.gains = gains.clone();
		}
		return cloned;
	}

	/**
	 * Sums the encoded length of each present field, using the same presence tests and field
	 * numbers as writeTo. Any field added to writeTo must be added here too, or the predicted size
	 * will not match the bytes written.
	 */
	@Override
	protected final int computeSerializedSize() {

		int size;
		// Starts from the superclass size, which covers any unknown fields kept by mergeFrom.
		size = super.computeSerializedSize();
		size += (startIndex != null ? CodedOutputByteBufferNano
				.computeInt32Size(1, startIndex) : 0);
		// computeMessageSize includes the tag, the length varint and the element's own serialized
		// size, once per non-null element.
		if (entries != null && entries.length > 0) {
			for (int i = 0; i < entries.length; i++) {
				IntPairMessage element = entries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(2, element);
				}
			}
		}
		size += (flags != null ? CodedOutputByteBufferNano
				.computeInt32Size(3, flags) : 0);
		size += (minValue != null ? CodedOutputByteBufferNano
				.computeFloatSize(4, minValue) : 0);
		size += (maxValue != null ? CodedOutputByteBufferNano
				.computeFloatSize(5, maxValue) : 0);
		size += (average != null ? CodedOutputByteBufferNano
				.computeFloatSize(6, average) : 0);
		// For the header, computeMessageSize also triggers the nested message's own size
		// computation.
		size += (header != null ? CodedOutputByteBufferNano
				.computeMessageSize(7, header) : 0);
		if (alphaEntries != null && alphaEntries.length > 0) {
			for (int i = 0; i < alphaEntries.length; i++) {
				IntPairMessage element = alphaEntries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(8, element);
				}
			}
		}
		if (betaEntries != null && betaEntries.length > 0) {
			for (int i = 0; i < betaEntries.length; i++) {
				IntPairMessage element = betaEntries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(9, element);
				}
			}
		}
		if (gammaEntries != null && gammaEntries.length > 0) {
			for (int i = 0; i < gammaEntries.length; i++) {
				IntPairMessage element = gammaEntries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(10, element);
				}
			}
		}
		if (deltaEntries != null && deltaEntries.length > 0) {
			for (int i = 0; i < deltaEntries.length; i++) {
				IntPairMessage element = deltaEntries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(11, element);
				}
			}
		}
		if (epsilonEntries != null && epsilonEntries.length > 0) {
			for (int i = 0; i < epsilonEntries.length; i++) {
				IntPairMessage element = epsilonEntries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(12, element);
				}
			}
		}
		if (zetaEntries != null && zetaEntries.length > 0) {
			for (int i = 0; i < zetaEntries.length; i++) {
				IntPairMessage element = zetaEntries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(13, element);
				}
			}
		}
		// The count field costs a one-byte tag (112 is below 128) plus its varint.
		size += (count != null ? CodedOutputByteBufferNano
				.computeInt32Size(14, count) : 0);
		// each float is written unpacked: 4 data bytes plus its tag (1 byte for field 15, 2 bytes for 16..20)
		size += (weights != null && weights.length > 0 ? weights.length * 4
				+ weights.length * 1 : 0);
		// Worked example: three offsets cost 3*4 + 3*2 = 18 bytes, because tag 133 needs two
		// varint bytes. The same three values in weights cost only 3*4 + 3*1 = 15 bytes.
		size += (offsets != null && offsets.length > 0 ? offsets.length * 4
				+ offsets.length * 2 : 0);
		size += (scales != null && scales.length > 0 ? scales.length * 4
				+ scales.length * 2 : 0);
		size += (biases != null && biases.length > 0 ? biases.length * 4
				+ biases.length * 2 : 0);
		size += (thresholds != null && thresholds.length > 0 ? thresholds.length * 4
				+ thresholds.length * 2 : 0);
		size += (gains != null && gains.length > 0 ? gains.length * 4
				+ gains.length * 2 : 0);
		// computeFloatSize(21, v) gives 2 tag bytes plus 4 data bytes, so 6 bytes whenever
		// peakValue is set.
		size += (peakValue != null ? CodedOutputByteBufferNano
				.computeFloatSize(21, peakValue) : 0);
		size += (floorValue != null ? CodedOutputByteBufferNano
				.computeFloatSize(22, floorValue) : 0);
		// The result is not stored in cachedSize here; the superclass's size accessor does that.
		return size;
	}

	/**
	 * Reads tags until the input ends or an end-group tag appears, merging into this object rather
	 * than resetting it. A later scalar occurrence overwrites an earlier one, repeated fields are
	 * appended, and the header is merged. Each case value is fieldNumber*8 + wireType: for
	 * example, 37 = 4*8 + 5 is field 4 as fixed32.
	 */
	@Override
	public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {

		while(true)
		{
			// readTag returns 0 once the current limit or the end of the buffer is reached, which
			// ends the loop.
			int tag = input.readTag();
			switch(tag)
			{
			// Tag 0 is never a valid field tag, so it marks the end of this message's bytes.
			case 0:
				return this;
			// Tag 8 is field 1 with wire type 0 (varint).
			case 8:
				startIndex = input.readInt32();
				break;
			// Tag 18 is field 2 with wire type 2 (length-delimited).
			case 18:
				{

					// Looks ahead and counts how many consecutive records carry this same tag, the
					// current one included, without moving the read position. This lets the array
					// grow once instead of once per record.
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 18);
					// Existing entries are kept and the new ones are appended after them.
					int objArrLength = entries == null ? 0 : entries.length;
					IntPairMessage[] newArray = new IntPairMessage[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(entries, 0, newArray, 0,
								objArrLength);
					}
					// Worked example: with 2 existing entries and 3 consecutive tag-18 records,
					// newArray has length 5. The loop fills slots 2 and 3, and the final statement
					// fills slot 4.
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = new IntPairMessage();
						input.readMessage(newArray[objArrLength]);
						// Consumes the repeated tag that precedes the next counted record. The
						// returned value is already known to be 18, so it is discarded.
						input.readTag();
					}
					// The last record is read outside the loop so that the tag after it is left
					// for the outer readTag to dispatch.
					newArray[objArrLength] = new IntPairMessage();
					input.readMessage(newArray[objArrLength]);
					entries = newArray;
					break;
				}
			case 24:
				flags = input.readInt32();
				break;
			// Tags 37, 45 and 53 are fields 4, 5 and 6 with wire type 5, read as 4-byte
			// little-endian floats.
			case 37:
				minValue = input.readFloat();
				break;
			case 45:
				maxValue = input.readFloat();
				break;
			case 53:
				average = input.readFloat();
				break;
			// Tag 58 is field 7, length-delimited.
			case 58:
				{
					if (header == null) {
						header = new ItemList3();
					}
					// readMessage reads the length prefix and merges the nested fields into the
					// existing header. A second field-7 record therefore combines with the first
					// instead of replacing it.
					input.readMessage(header);
					break;
				}
			// Tags 66, 74, 82, 90, 98 and 106 are fields 8 to 13. Each repeats the look-ahead,
			// grow and append pattern used for field 2.
			case 66:
				{

					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 66);
					int objArrLength = alphaEntries == null ? 0 : alphaEntries.length;
					IntPairMessage[] newArray = new IntPairMessage[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(alphaEntries, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = new IntPairMessage();
						input.readMessage(newArray[objArrLength]);
						input.readTag();
					}
					newArray[objArrLength] = new IntPairMessage();
					input.readMessage(newArray[objArrLength]);
					alphaEntries = newArray;
					break;
				}
			case 74:
				{

					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 74);
					int objArrLength = betaEntries == null ? 0 : betaEntries.length;
					IntPairMessage[] newArray = new IntPairMessage[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(betaEntries, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = new IntPairMessage();
						input.readMessage(newArray[objArrLength]);
						input.readTag();
					}
					newArray[objArrLength] = new IntPairMessage();
					input.readMessage(newArray[objArrLength]);
					betaEntries = newArray;
					break;
				}
			case 82:
				{

					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 82);
					int objArrLength = gammaEntries == null ? 0 : gammaEntries.length;
					IntPairMessage[] newArray = new IntPairMessage[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(gammaEntries, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = new IntPairMessage();
						input.readMessage(newArray[objArrLength]);
						input.readTag();
					}
					newArray[objArrLength] = new IntPairMessage();
					input.readMessage(newArray[objArrLength]);
					gammaEntries = newArray;
					break;
				}
			case 90:
				{

					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 90);
					int objArrLength = deltaEntries == null ? 0 : deltaEntries.length;
					IntPairMessage[] newArray = new IntPairMessage[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(deltaEntries, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = new IntPairMessage();
						input.readMessage(newArray[objArrLength]);
						input.readTag();
					}
					newArray[objArrLength] = new IntPairMessage();
					input.readMessage(newArray[objArrLength]);
					deltaEntries = newArray;
					break;
				}
			case 98:
				{

					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 98);
					int objArrLength = epsilonEntries == null ? 0 : epsilonEntries.length;
					IntPairMessage[] newArray = new IntPairMessage[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(epsilonEntries, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = new IntPairMessage();
						input.readMessage(newArray[objArrLength]);
						input.readTag();
					}
					newArray[objArrLength] = new IntPairMessage();
					input.readMessage(newArray[objArrLength]);
					epsilonEntries = newArray;
					break;
				}
			case 106:
				{

					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 106);
					int objArrLength = zetaEntries == null ? 0 : zetaEntries.length;
					IntPairMessage[] newArray = new IntPairMessage[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(zetaEntries, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = new IntPairMessage();
						input.readMessage(newArray[objArrLength]);
						input.readTag();
					}
					newArray[objArrLength] = new IntPairMessage();
					input.readMessage(newArray[objArrLength]);
					zetaEntries = newArray;
					break;
				}
			// Tag 112 is field 14 as a varint.
			case 112:
				count = input.readInt32();
				break;
			// Tag 122 is field 15 with wire type 2, the packed encoding of the weights.
			case 122:
				{
					// packed form: a length prefix followed by raw 4-byte floats
					int length = input.readRawVarint32();

					// Restricts reads to the packed payload so that readFloat cannot run past it.
					// The returned value is the previous limit, kept for restoring afterwards.
					int limit = input.pushLimit(length);

					// Each packed float takes exactly 4 bytes, so, for example, a 12-byte payload
					// yields 3 values.
					int arrayLength = length / 4;
					int objArrLength = weights == null ? 0 : weights.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(weights, 0, newArray, 0,
								objArrLength);
					}
					// No readTag inside this loop, because packed values carry no per-element
					// tags.
					for (; objArrLength < newArray.length; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
					}
					weights = newArray;
					// Restores the outer limit so that parsing of the enclosing message resumes
					// after the payload.
					input.popLimit(limit);
					break;
				}
			// Tag 125 is field 15 with wire type 5, the unpacked encoding in which each float has
			// its own tag. It uses the same look-ahead scheme as the message lists.
			case 125:
				{
					
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 125);
					int objArrLength = weights == null ? 0 : weights.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(weights, 0, newArray, 0,
								objArrLength);
					}
					// Each pass reads one float and then consumes the identical tag of the next
					// counted value. The last value is read after the loop so the following tag
					// stays unread.
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
						input.readTag();
					}
					newArray[objArrLength] = input.readFloat();
					weights = newArray;
					break;
				}
			// Tags 130/133, 138/141, 146/149, 154/157 and 162/165 are the packed and unpacked
			// forms of fields 16 to 20. Each pair works exactly like 122/125.
			case 130:
				{
					int length = input.readRawVarint32();

					int limit = input.pushLimit(length);

					int arrayLength = length / 4;
					int objArrLength = offsets == null ? 0 : offsets.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(offsets, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
					}
					offsets = newArray;
					input.popLimit(limit);
					break;
				}
			case 133:
				{
					
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 133);
					int objArrLength = offsets == null ? 0 : offsets.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(offsets, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
						input.readTag();
					}
					newArray[objArrLength] = input.readFloat();
					offsets = newArray;
					break;
				}
			case 138:
				{
					int length = input.readRawVarint32();

					int limit = input.pushLimit(length);

					int arrayLength = length / 4;
					int objArrLength = scales == null ? 0 : scales.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(scales, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
					}
					scales = newArray;
					input.popLimit(limit);
					break;
				}
			case 141:
				{
					
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 141);
					int objArrLength = scales == null ? 0 : scales.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(scales, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
						input.readTag();
					}
					newArray[objArrLength] = input.readFloat();
					scales = newArray;
					break;
				}
			case 146:
				{
					int length = input.readRawVarint32();

					int limit = input.pushLimit(length);

					int arrayLength = length / 4;
					int objArrLength = biases == null ? 0 : biases.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(biases, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
					}
					biases = newArray;
					input.popLimit(limit);
					break;
				}
			case 149:
				{
					
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 149);
					int objArrLength = biases == null ? 0 : biases.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(biases, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
						input.readTag();
					}
					newArray[objArrLength] = input.readFloat();
					biases = newArray;
					break;
				}
			case 154:
				{
					int length = input.readRawVarint32();

					int limit = input.pushLimit(length);

					int arrayLength = length / 4;
					int objArrLength = thresholds == null ? 0 : thresholds.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(thresholds, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
					}
					thresholds = newArray;
					input.popLimit(limit);
					break;
				}
			case 157:
				{
					
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 157);
					int objArrLength = thresholds == null ? 0 : thresholds.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(thresholds, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
						input.readTag();
					}
					newArray[objArrLength] = input.readFloat();
					thresholds = newArray;
					break;
				}
			case 162:
				{
					int length = input.readRawVarint32();

					int limit = input.pushLimit(length);

					int arrayLength = length / 4;
					int objArrLength = gains == null ? 0 : gains.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(gains, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
					}
					gains = newArray;
					input.popLimit(limit);
					break;
				}
			case 165:
				{
					
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 165);
					int objArrLength = gains == null ? 0 : gains.length;
					float[] newArray = new float[objArrLength
							+ arrayLength];
					if (objArrLength != 0) {
						System.arraycopy(gains, 0, newArray, 0,
								objArrLength);
					}
					for (; objArrLength < newArray.length - 1; objArrLength++) {
						newArray[objArrLength] = input.readFloat();
						input.readTag();
					}
					newArray[objArrLength] = input.readFloat();
					gains = newArray;
					break;
				}
			// Tag 173 is field 21 as fixed32 (21*8 + 5).
			case 173:
				peakValue = input.readFloat();
				break;
			// Tag 181 is field 22 as fixed32 (22*8 + 5).
			case 181:
				floorValue = input.readFloat();
				break;
			// Covers every other tag, including the packed or unpacked form of a field number not
			// listed above.
			default:
				// storeUnknownField keeps the raw bytes for writeTo to re-emit. It returns false
				// for an end-group tag, which ends this message.
				if (!super.storeUnknownField(input, tag)) {
					return this;
				}
				break;
			}
		}
	}

	/**
	 * Writes present fields in ascending field-number order, then the retained unknown fields. The
	 * bytes produced must total exactly what computeSerializedSize returns.
	 */
	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {

		// Optional scalars are written only when non-null, so an unset field produces no bytes.
		if (startIndex != null) {
			output.writeInt32(1, startIndex);
		}
		// Each non-null element is written as its own tagged, length-prefixed record.
		if (entries != null && entries.length > 0) {
			for (int i = 0; i < entries.length; i++) {
				IntPairMessage element = entries[i];
				if (element != null) {
					output.writeMessage(2, element);
				}
			}
		}
		if (flags != null) {
			output.writeInt32(3, flags);
		}
		if (minValue != null) {
			output.writeFloat(4, minValue);
		}
		if (maxValue != null) {
			output.writeFloat(5, maxValue);
		}
		if (average != null) {
			output.writeFloat(6, average);
		}
		// writeMessage writes the header's tag and length, then its body.
		if (header != null) {
			output.writeMessage(7, header);
		}
		if (alphaEntries != null && alphaEntries.length > 0) {
			for (int i = 0; i < alphaEntries.length; i++) {
				IntPairMessage element = alphaEntries[i];
				if (element != null) {
					output.writeMessage(8, element);
				}
			}
		}
		if (betaEntries != null && betaEntries.length > 0) {
			for (int i = 0; i < betaEntries.length; i++) {
				IntPairMessage element = betaEntries[i];
				if (element != null) {
					output.writeMessage(9, element);
				}
			}
		}
		if (gammaEntries != null && gammaEntries.length > 0) {
			for (int i = 0; i < gammaEntries.length; i++) {
				IntPairMessage element = gammaEntries[i];
				if (element != null) {
					output.writeMessage(10, element);
				}
			}
		}
		if (deltaEntries != null && deltaEntries.length > 0) {
			for (int i = 0; i < deltaEntries.length; i++) {
				IntPairMessage element = deltaEntries[i];
				if (element != null) {
					output.writeMessage(11, element);
				}
			}
		}
		if (epsilonEntries != null && epsilonEntries.length > 0) {
			for (int i = 0; i < epsilonEntries.length; i++) {
				IntPairMessage element = epsilonEntries[i];
				if (element != null) {
					output.writeMessage(12, element);
				}
			}
		}
		if (zetaEntries != null && zetaEntries.length > 0) {
			for (int i = 0; i < zetaEntries.length; i++) {
				IntPairMessage element = zetaEntries[i];
				if (element != null) {
					output.writeMessage(13, element);
				}
			}
		}
		if (count != null) {
			output.writeInt32(14, count);
		}
		// Floats are written one tag per value, never packed, which is what the tag-size
		// arithmetic in computeSerializedSize assumes.
		if (weights != null && weights.length > 0) {
			for (int i = 0; i < weights.length; i++) {
				output.writeFloat(15, weights[i]);
			}
		}
		if (offsets != null && offsets.length > 0) {
			for (int i = 0; i < offsets.length; i++) {
				output.writeFloat(16, offsets[i]);
			}
		}
		if (scales != null && scales.length > 0) {
			for (int i = 0; i < scales.length; i++) {
				output.writeFloat(17, scales[i]);
			}
		}
		if (biases != null && biases.length > 0) {
			for (int i = 0; i < biases.length; i++) {
				output.writeFloat(18, biases[i]);
			}
		}
		if (thresholds != null && thresholds.length > 0) {
			for (int i = 0; i < thresholds.length; i++) {
				output.writeFloat(19, thresholds[i]);
			}
		}
		if (gains != null && gains.length > 0) {
			for (int i = 0; i < gains.length; i++) {
				output.writeFloat(20, gains[i]);
			}
		}
		// Written as tag 173 followed by 4 float bytes.
		if (peakValue != null) {
			output.writeFloat(21, peakValue);
		}
		if (floorValue != null) {
			output.writeFloat(22, floorValue);
		}
		// Unknown fields kept from mergeFrom go last, after every known field, so they survive a
		// read-then-write round trip.
		super.writeTo(output);
	}
}
