/*
 * Models a large protocol-buffer message of fifteen fields and converts it through the protobuf
 * nano runtime. Twelve fields hold a single nested message each, and three (fields 3, 10 and 15)
 * hold repeated lists of Annotation, Section2 and Marker messages. mergeFrom reads tags until the
 * input ends: a singular field merges into its existing message or creates one, and a run of
 * repeated entries is appended to a longer copy of its array. writeTo emits set fields in
 * ascending field number and computeSerializedSize counts the same ones, so the two must change
 * together. clone replaces each set nested message with its own clone and rebuilds each non-empty
 * array.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class SyncPayload extends ExtendableMessageNano<SyncPayload> implements Cloneable {
    private StatisticsRecord account;
    private FloatSettings profile;
    /**
     * Repeated field 3; every assignment in this class leaves it non-null, starting from the
     * shared empty array.
     */
    private Annotation[] records;
    private Timestamp stamp;
    private MediaItem region;
    private Resource meta;
    private ModeFlags range;
    /**
     * Same ModeFlags type as range but a distinct field: range is field 7 and rangeAlt is field
     * 14, so swapping them changes the wire output.
     */
    private ModeFlags rangeAlt;
    private TimestampedLabel summary;
    private IndexedText indexed;
    private Section2[] sections;
    private Header header;
    private TimeRange counter;
    private NamedEntry flags;
    /**
     * Repeated field 15, the highest field number in this message.
     */
    private Marker[] notes;

    public SyncPayload() {
        this.account = null;
        this.profile = null;
        // Repeated fields start as shared zero-length arrays, so an empty message allocates no
        // arrays of its own.
        this.records = Annotation.emptyArray();
        this.stamp = null;
        this.region = null;
        this.meta = null;
        this.range = null;
        this.rangeAlt = null;
        this.summary = null;
        this.indexed = null;
        this.sections = Section2.emptyArray();
        this.header = null;
        this.counter = null;
        this.flags = null;
        this.notes = Marker.emptyArray();
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final SyncPayload clone() {
        SyncPayload this2;
        try {
            this2 = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        // super.clone copied references only; each set nested message is replaced with its own
        // clone, so later edits through the copy's fields do not reach the original's objects.
        if (this.account != null) {
            this2.account = this.account.clone();
        }
        if (this.profile != null) {
            this2.profile = this.profile.clone();
        }
        // A non-empty list gets a new array of the same length with each element cloned; null
        // slots stay null and an empty array is left shared.
        if (this.records != null && this.records.length > 0) {
            this2.records = new Annotation[this.records.length];
            for (int i = 0; i < this.records.length; ++i) {
                if (this.records[i] != null) {
                    this2.records[i] = this.records[i].clone();
                }
            }
        }
        if (this.stamp != null) {
            this2.stamp = this.stamp.clone();
        }
        if (this.region != null) {
            this2.region = this.region.clone();
        }
        if (this.meta != null) {
            this2.meta = this.meta.clone();
        }
        if (this.range != null) {
            this2.range = this.range.clone();
        }
        if (this.rangeAlt != null) {
            this2.rangeAlt = this.rangeAlt.clone();
        }
        if (this.summary != null) {
            this2.summary = this.summary.clone();
        }
        if (this.indexed != null) {
            this2.indexed = this.indexed.clone();
        }
        if (this.sections != null && this.sections.length > 0) {
            this2.sections = new Section2[this.sections.length];
            for (int j = 0; j < this.sections.length; ++j) {
                if (this.sections[j] != null) {
                    this2.sections[j] = this.sections[j].clone();
                }
            }
        }
        if (this.header != null) {
            this2.header = this.header.clone();
        }
        if (this.counter != null) {
            this2.counter = this.counter.clone();
        }
        if (this.flags != null) {
            this2.flags = this.flags.clone();
        }
        if (this.notes != null && this.notes.length > 0) {
            this2.notes = new Marker[this.notes.length];
            for (int k = 0; k < this.notes.length; ++k) {
                if (this.notes[k] != null) {
                    this2.notes[k] = this.notes[k].clone();
                }
            }
        }
        return this2;
    }

    @Override
    protected final int computeSerializedSize() {
        // Base-class size first, covering retained unknown fields; then each set field adds its
        // tag, length prefix and encoded message.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.account != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.account);
        }
        if (this.profile != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.profile);
        }
        // Each non-null record counts as its own field-3 entry; nulls are skipped here and in
        // writeTo alike, so the totals agree.
        if (this.records != null && this.records.length > 0) {
            for (int i = 0; i < this.records.length; ++i) {
                final Annotation annotation = this.records[i];
                if (annotation != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, annotation);
                }
            }
        }
        if (this.stamp != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, this.stamp);
        }
        if (this.region != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, this.region);
        }
        if (this.meta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, this.meta);
        }
        if (this.range != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(7, this.range);
        }
        if (this.summary != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(8, this.summary);
        }
        if (this.indexed != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(9, this.indexed);
        }
        if (this.sections != null && this.sections.length > 0) {
            for (int j = 0; j < this.sections.length; ++j) {
                final Section2 section2 = this.sections[j];
                if (section2 != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(10, section2);
                }
            }
        }
        if (this.header != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(11, this.header);
        }
        if (this.counter != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(12, this.counter);
        }
        if (this.flags != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(13, this.flags);
        }
        if (this.rangeAlt != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(14, this.rangeAlt);
        }
        if (this.notes != null && this.notes.length > 0) {
            for (int k = 0; k < this.notes.length; ++k) {
                final Marker marker = this.notes[k];
                if (marker != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(15, marker);
                }
            }
        }
        return computeSerializedSize;
    }

    @Override
    public final MessageNano mergeFrom(final CodedInputByteBufferNano inputReader) throws IOException {
        while (true) {
            final int tag = inputReader.readTag();
            switch (tag) {
                // Tag 0 means the input has ended, so the merged message is returned.
                case 0: {
                    return this;
                }
                // Tags here are (field << 3) | 2, the length-delimited wire type: 10 is field 1,
                // 18 is field 2, and so on up to 122 for field 15. A singular message is created
                // only the first time its tag appears, and later occurrences merge into it.
                case 10: {
                    if (this.account == null) {
                        this.account = new StatisticsRecord();
                    }
                    inputReader.readMessage(this.account);
                    continue;
                }
                case 18: {
                    if (this.profile == null) {
                        this.profile = new FloatSettings();
                    }
                    inputReader.readMessage(this.profile);
                    continue;
                }
                // Tag 26 is field 3. The helper counts consecutive entries with this tag,
                // including the current one, and rewinds, and the array grows by that count.
                // Example: with 1 record already held and 4 entries ahead, the new array has 5
                // slots; slot 0 is copied and slots 1 to 4 are parsed.
                case 26: {
                    final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(inputReader, 26);
                    int length;
                    if (this.records == null) {
                        length = 0;
                    }
                    else {
                        length = this.records.length;
                    }
                    final Annotation[] records = new Annotation[repeatedFieldArrayLength + length];
                    if (length != 0) {
                        System.arraycopy(this.records, 0, records, 0, length);
                    }
                    // Between entries the loop consumes the next tag, known from the count to be
                    // another 26. The final entry below is read without doing so, leaving the next
                    // field's tag for the outer readTag.
                    while (length < records.length - 1) {
                        records[length] = new Annotation();
                        inputReader.readMessage(records[length]);
                        inputReader.readTag();
                        ++length;
                    }
                    records[length] = new Annotation();
                    inputReader.readMessage(records[length]);
                    // The field is assigned only after every entry is parsed, so if reading an
                    // entry throws, records keeps its previous array.
                    this.records = records;
                    continue;
                }
                case 34: {
                    if (this.stamp == null) {
                        this.stamp = new Timestamp();
                    }
                    inputReader.readMessage(this.stamp);
                    continue;
                }
                case 42: {
                    if (this.region == null) {
                        this.region = new MediaItem();
                    }
                    inputReader.readMessage(this.region);
                    continue;
                }
                // meta is a Resource merged in place, so any of its string or integer fields
                // present in this entry overwrite the earlier values.
                case 50: {
                    if (this.meta == null) {
                        this.meta = new Resource();
                    }
                    inputReader.readMessage(this.meta);
                    continue;
                }
                // Field 7 fills range; field 14 further down fills rangeAlt with the same type.
                case 58: {
                    if (this.range == null) {
                        this.range = new ModeFlags();
                    }
                    inputReader.readMessage(this.range);
                    continue;
                }
                case 66: {
                    if (this.summary == null) {
                        this.summary = new TimestampedLabel();
                    }
                    inputReader.readMessage(this.summary);
                    continue;
                }
                case 74: {
                    if (this.indexed == null) {
                        this.indexed = new IndexedText();
                    }
                    inputReader.readMessage(this.indexed);
                    continue;
                }
                // Field 10 uses the same counting and appending scheme as field 3, here for
                // Section2 entries, each of which parses its own nested constraints.
                case 82: {
                    final int repeatedFieldArrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(inputReader, 82);
                    int length2;
                    if (this.sections == null) {
                        length2 = 0;
                    }
                    else {
                        length2 = this.sections.length;
                    }
                    final Section2[] sections = new Section2[repeatedFieldArrayLength2 + length2];
                    if (length2 != 0) {
                        System.arraycopy(this.sections, 0, sections, 0, length2);
                    }
                    while (length2 < sections.length - 1) {
                        sections[length2] = new Section2();
                        inputReader.readMessage(sections[length2]);
                        inputReader.readTag();
                        ++length2;
                    }
                    sections[length2] = new Section2();
                    inputReader.readMessage(sections[length2]);
                    this.sections = sections;
                    continue;
                }
                case 90: {
                    if (this.header == null) {
                        this.header = new Header();
                    }
                    inputReader.readMessage(this.header);
                    continue;
                }
                case 98: {
                    if (this.counter == null) {
                        this.counter = new TimeRange();
                    }
                    inputReader.readMessage(this.counter);
                    continue;
                }
                case 106: {
                    if (this.flags == null) {
                        this.flags = new NamedEntry();
                    }
                    inputReader.readMessage(this.flags);
                    continue;
                }
                // Tag 114 is field 14, (14 << 3) | 2.
                case 114: {
                    if (this.rangeAlt == null) {
                        this.rangeAlt = new ModeFlags();
                    }
                    inputReader.readMessage(this.rangeAlt);
                    continue;
                }
                // Tag 122 is field 15, (15 << 3) | 2, appended to notes like the other repeated
                // fields; 15 is the highest field number whose tag fits in one varint byte.
                case 122: {
                    final int repeatedFieldArrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(inputReader, 122);
                    int length3;
                    if (this.notes == null) {
                        length3 = 0;
                    }
                    else {
                        length3 = this.notes.length;
                    }
                    final Marker[] notes = new Marker[repeatedFieldArrayLength3 + length3];
                    if (length3 != 0) {
                        System.arraycopy(this.notes, 0, notes, 0, length3);
                    }
                    while (length3 < notes.length - 1) {
                        notes[length3] = new Marker();
                        inputReader.readMessage(notes[length3]);
                        inputReader.readTag();
                        ++length3;
                    }
                    notes[length3] = new Marker();
                    inputReader.readMessage(notes[length3]);
                    this.notes = notes;
                    continue;
                }
                default:
                    // Unrecognised tags, including any field number above 15, are stored as
                    // unknown data; a false return ends parsing early.
                    if (!super.storeUnknownField(inputReader, tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano outputWriter) throws IOException {
        // Fields go out in ascending number from 1 to 15, each only when set, matching the order
        // and checks in computeSerializedSize.
        if (this.account != null) {
            outputWriter.writeMessage(1, this.account);
        }
        if (this.profile != null) {
            outputWriter.writeMessage(2, this.profile);
        }
        // Each non-null record is written as a separate field-3 entry, so a reader sees a run of
        // tag 26 and appends them in order.
        if (this.records != null && this.records.length > 0) {
            for (int i = 0; i < this.records.length; ++i) {
                final Annotation annotation = this.records[i];
                if (annotation != null) {
                    outputWriter.writeMessage(3, annotation);
                }
            }
        }
        if (this.stamp != null) {
            outputWriter.writeMessage(4, this.stamp);
        }
        if (this.region != null) {
            outputWriter.writeMessage(5, this.region);
        }
        if (this.meta != null) {
            outputWriter.writeMessage(6, this.meta);
        }
        if (this.range != null) {
            outputWriter.writeMessage(7, this.range);
        }
        if (this.summary != null) {
            outputWriter.writeMessage(8, this.summary);
        }
        if (this.indexed != null) {
            outputWriter.writeMessage(9, this.indexed);
        }
        if (this.sections != null && this.sections.length > 0) {
            for (int j = 0; j < this.sections.length; ++j) {
                final Section2 section2 = this.sections[j];
                if (section2 != null) {
                    outputWriter.writeMessage(10, section2);
                }
            }
        }
        if (this.header != null) {
            outputWriter.writeMessage(11, this.header);
        }
        if (this.counter != null) {
            outputWriter.writeMessage(12, this.counter);
        }
        if (this.flags != null) {
            outputWriter.writeMessage(13, this.flags);
        }
        // Written after flags (13) rather than next to range (7), keeping the output in ascending
        // field numbers.
        if (this.rangeAlt != null) {
            outputWriter.writeMessage(14, this.rangeAlt);
        }
        if (this.notes != null && this.notes.length > 0) {
            for (int n = 0; n < this.notes.length; ++n) {
                final Marker marker = this.notes[n];
                if (marker != null) {
                    outputWriter.writeMessage(15, marker);
                }
            }
        }
        // Unknown data retained during parsing is appended last, after all known fields.
        super.writeTo(outputWriter);
    }
}
