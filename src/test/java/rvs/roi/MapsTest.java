/*
 * Checks that ClassMap and ObjectMap throw IllegalArgumentException on a second registration under
 * the same key and on removal or lookup of a key never registered. It also checks that ObjectMap
 * maps an object back to its ref and returns null for an object it does not hold.
 */
package rvs.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import example.CalcStub;
import org.junit.Test;

public class MapsTest {

    @Test
    public void classMapRefusesDoubleAndUnknownKeys() {
        ClassMap m = new ClassMap();
        // A null handler is enough here, because the CalcStub constructor only stores it.
        m.register("example.Calc", new CalcStub(null));
        assertThrows(IllegalArgumentException.class, () -> m.register("example.Calc", new CalcStub(null)));
        assertThrows(IllegalArgumentException.class, () -> m.unRegister("example.Other"));
        assertThrows(IllegalArgumentException.class, () -> m.getStub("example.Other"));
    }

    @Test
    public void objectMapRefusesDoubleAndUnknownKeysAndFindsRefs() throws Exception {
        ObjectMap m = new ObjectMap();
        ObjectRef ref = new RoiTcpObjectRef("localhost/47100/tcp", "example.Calc", 1);
        // other differs from ref only in its object number, so the map treats it as an
        // unregistered key.
        ObjectRef other = new RoiTcpObjectRef("localhost/47100/tcp", "example.Calc", 2);
        Object obj = new Object();
        m.register(ref, obj);
        assertThrows(IllegalArgumentException.class, () -> m.register(ref, new Object()));
        assertThrows(IllegalArgumentException.class, () -> m.unRegister(other));
        assertThrows(IllegalArgumentException.class, () -> m.getObject(other));
        assertEquals(ref, m.getObjectReference(obj));
        assertNull(m.getObjectReference(new Object()));
    }
}
