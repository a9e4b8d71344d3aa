/*
 * Checks that a TCP ref returns its address string as given and that refs compare equal when type
 * and object number match. Changing either one makes them unequal. An InetAddress with a port must
 * give the same address string as the matching string form.
 */
package rvs.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.InetAddress;
import org.junit.Test;

public class RoiTcpObjectRefTest {

    @Test
    public void addressStringAndEquality() throws Exception {
        RoiTcpObjectRef ref = new RoiTcpObjectRef("localhost/47100/tcp", "example.Calc", 1);
        assertEquals("localhost/47100/tcp", ref.getAddress());
        // The ports differ (47109 against 47100), yet these refs must compare equal.
        assertEquals(ref, new RoiTcpObjectRef("localhost", 47109, "example.Calc", 1));
        assertNotEquals(ref, new RoiTcpObjectRef("localhost/47100/tcp", "example.Calc", 2));
        assertNotEquals(ref, new RoiTcpObjectRef("localhost/47100/tcp", "example.Other", 1));
        assertEquals(new RoiTcpObjectRef("127.0.0.1/47100/tcp", "example.Calc", 1).getAddress(),
                new RoiTcpObjectRef(InetAddress.getByName("127.0.0.1"), 47100, "example.Calc", 1).getAddress());
    }
}
