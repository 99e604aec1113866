package unnamed;

import static org.junit.Assert.assertArrayEquals;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class SyncPayloadTest {

    // field 1 (an empty StatisticsRecord), field 3 twice (two empty Annotations),
    // field 14 (an empty Section2) and an unknown varint field 16 = 5
    private static final byte[] WIRE = {0x0a, 0x00, 0x1a, 0x00, 0x1a, 0x00, 0x72, 0x00, (byte) 0x80, 0x01, 0x05};

    @Test
    public void parsedMessageWritesTheSameBytes() throws Exception {
        SyncPayload payload = MessageNano.mergeFrom(new SyncPayload(), WIRE);
        assertArrayEquals(WIRE, MessageNano.toByteArray(payload));
        assertArrayEquals(WIRE, MessageNano.toByteArray(payload.clone()));
    }
}
