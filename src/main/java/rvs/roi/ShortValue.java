/*
 * Wraps one short for a remote call; stream writes or reads it according to the archive's
 * direction. The no-argument constructor lets the archive create it by reflection.
 */
package rvs.roi;

import java.io.IOException;

public class ShortValue implements Value {

    private short m_value;

    public ShortValue() {
        m_value = 0;
    }

    public ShortValue(short value) {
        m_value = value;
    }

    public short value() {
        return m_value;
    }

    public void stream(archive a)
            throws IOException {

        if (a.isStoring()) {
            a.writeShort(m_value);
        } else {
            m_value = a.readShort();
        }
    }
}
