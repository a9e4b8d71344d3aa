/*
 * Wraps one string for a remote call, empty by default; stream writes or reads it according to the
 * archive's direction, one byte per character.
 */
package rvs.roi;

import java.io.IOException;

public class StringValue implements Value {

    private String m_value;

    public StringValue() {
        m_value = "";
    }

    public StringValue(String value) {
        m_value = value;
    }

    public String value() {
        return m_value;
    }

    public void stream(archive a)
            throws IOException {

        if (a.isStoring()) {
            a.writeString(m_value);
        } else {
            m_value = a.readString();
        }
    }
}
