/*
 * Tests the archive stream by writing objects through one archive and reading them back through
 * another over the same bytes. The tests cover every built-in value type, null, a 40000-character
 * string, one object written twice, a storeable class outside the built-in table, and the refusal
 * of a named class that is not storeable.
 */
package rvs.roi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class ArchiveTest {

    /** A class outside the archive's built-in table. */
    public static class Point implements storeable {
        /**
         * Point streams its one field through a single method for both directions, with isStoring
         * choosing between write and read, so fields must appear in the same order both ways.
         */
        int m_x;

        public void stream(archive a) throws IOException {
            if (a.isStoring()) {
                a.writeInt(m_x);
            } else {
                m_x = a.readInt();
            }
        }
    }

    /**
     * Every object is written into one buffer first, then the same count is read back in order
     * from a fresh archive. Because one archive carries them all, identity between repeated
     * objects can be checked on the read side.
     */
    static Object[] roundTrip(storeable... objects) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        archive out = new archive(bo, null);
        for (storeable o : objects) {
            out.writeObject(o);
        }
        archive in = new archive(new ByteArrayInputStream(bo.toByteArray()), null);
        Object[] read = new Object[objects.length];
        for (int i = 0; i < read.length; i++) {
            read[i] = in.readObject();
        }
        return read;
    }

    @Test
    public void valuesRoundTrip() throws Exception {
        Object[] v = roundTrip(new IntValue(-7), new BoolValue(true), new CharValue('x'), new ShortValue((short) 300),
                new LongValue(1L << 40), new FloatValue(1.5f), new DoubleValue(-2.25), new StringValue("roi"),
                new ExceptionValue("failed"), new ArrayValue(new storeable[] {new IntValue(1), new IntValue(2)},
                        "rvs.roi.IntValue"), null);
        assertEquals(-7, ((IntValue) v[0]).value());
        assertEquals(true, ((BoolValue) v[1]).value());
        assertEquals('x', ((CharValue) v[2]).value());
        assertEquals(300, ((ShortValue) v[3]).value());
        assertEquals(1L << 40, ((LongValue) v[4]).value());
        assertEquals(1.5f, ((FloatValue) v[5]).value(), 0);
        assertEquals(-2.25, ((DoubleValue) v[6]).value(), 0);
        assertEquals("roi", ((StringValue) v[7]).value());
        assertEquals("failed", ((ExceptionValue) v[8]).value());
        Object[] array = ((ArrayValue) v[9]).value();
        assertEquals(2, ((IntValue) array[1]).value());
        assertNull(v[10]);
        // 40000 copies of 'r' check that a long string comes back with its full length.
        String big = new String(new char[40000]).replace('\0', 'r');
        assertEquals(big.length(), ((StringValue) roundTrip(new StringValue(big))[0]).value().length());
    }

    @Test
    public void objectWrittenTwiceComesBackAsOne() throws Exception {
        IntValue once = new IntValue(3);
        // once is written at positions 0 and 2, and reading must return one instance for both. The
        // separate IntValue(4) at position 1 stays a distinct object.
        Object[] v = roundTrip(once, new IntValue(4), once);
        assertSame(v[0], v[2]);
        assertNotSame(v[0], v[1]);
    }

    @Test
    public void classOutsideTheTableIsWrittenByName() throws Exception {
        Point a = new Point();
        a.m_x = 5;
        Point b = new Point();
        b.m_x = 6;
        Object[] v = roundTrip(a, b);
        assertArrayEquals(new int[] {5, 6}, new int[] {((Point) v[0]).m_x, ((Point) v[1]).m_x});
    }

    /**
     * Set only by Probe's static initializer, so it turns true only if Probe is initialized.
     */
    static boolean s_probeLoaded;

    /** Not storeable: a message naming it must not load or build it. */
    public static class Probe {
        static {
            s_probeLoaded = true;
        }
    }

    @Test
    public void classThatIsNotStoreableIsRefused() throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        archive out = new archive(bo, null);
        out.writeInt(0);
        out.writeShort((short) 0);
        out.writeString(Probe.class.getName());
        out.writeShort((short) 0);
        out.writeString(Probe.class.getName());
        archive in = new archive(new ByteArrayInputStream(bo.toByteArray()), null);
        // Both readObjectArray and readObject meet Probe's name in these hand-written bytes. Each
        // must throw ClassNotFoundException and leave s_probeLoaded false, so the name is refused
        // without Probe being initialized.
        assertThrows(ClassNotFoundException.class, () -> in.readObjectArray());
        assertFalse(s_probeLoaded);
        assertThrows(ClassNotFoundException.class, () -> in.readObject());
        assertFalse(s_probeLoaded);
    }
}
