package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import java.io.IOException;

/**
 * Nested message whose fields the code never reads; every field is kept as unknown field data,
 * so it is written back unchanged.
 */
public final class ExtraInfo extends ExtendableMessageNano<ExtraInfo> implements Cloneable {

    public ExtraInfo() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final ExtraInfo clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final ExtraInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !storeUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
