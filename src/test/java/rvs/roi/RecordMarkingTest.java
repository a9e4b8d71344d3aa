/*
 * Tests record-marked streams, where each write on RecordMarkingOutputStream becomes one record.
 * RecordMarkingInputStream must report each record's size and read it whole, including an empty
 * record. It must refuse a record larger than the caller's buffer and a fragment whose header
 * lacks the top bit, and after either refusal it must go on with the next record.
 */
package rvs.roi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

public class RecordMarkingTest {

    static RecordMarkingInputStream recordsOf(byte[]... records) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        RecordMarkingOutputStream out = new RecordMarkingOutputStream(bo);
        for (byte[] r : records) {
            out.write(r);
        }
        return new RecordMarkingInputStream(new ByteArrayInputStream(bo.toByteArray()));
    }

    static byte[] next(RecordMarkingInputStream in) throws IOException {
        // recordSize gives the length of the next record, so the buffer fits it exactly and a
        // single read must fill it.
        byte[] buf = new byte[in.recordSize()];
        assertEquals(buf.length, in.read(buf));
        return buf;
    }

    @Test
    public void recordsAreReadBackWhole() throws Exception {
        RecordMarkingInputStream in = recordsOf(new byte[] {1, 2, 3}, new byte[0], new byte[] {4});
        assertArrayEquals(new byte[] {1, 2, 3}, next(in));
        assertArrayEquals(new byte[0], next(in));
        assertArrayEquals(new byte[] {4}, next(in));
    }

    @Test
    public void recordLargerThanTheBufferIsRefusedAndSkipped() throws Exception {
        RecordMarkingInputStream in = recordsOf(new byte[] {1, 2, 3}, new byte[] {4});
        // The 3-byte record cannot fit the 2-byte buffer, so read throws. The next read then finds
        // {4}, showing that the oversized record was skipped.
        assertThrows(IOException.class, () -> in.read(new byte[2]));
        assertArrayEquals(new byte[] {4}, next(in));
    }

    @Test
    public void fragmentIsRefused() throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        // Header 2 has the top bit clear, marking a non-final 2-byte fragment. 0x80000001 sets the
        // top bit with length 1, making a complete record that holds 5.
        out.writeInt(2);
        out.write(new byte[] {1, 2});
        out.writeInt(0x80000001);
        out.write(5);
        RecordMarkingInputStream in = new RecordMarkingInputStream(new ByteArrayInputStream(bo.toByteArray()));
        // recordSize refuses the fragment and passes over its bytes, so the next record read is
        // the single byte 5.
        assertThrows(IOException.class, () -> in.recordSize());
        assertArrayEquals(new byte[] {5}, next(in));
    }
}
