/*
 * Encodes one object into memory with a fresh archive and then writes the finished bytes to the
 * stream in a single call, so each message is complete before any of it is sent.
 */
package rvs.roi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RoiWriter {

    private OutputStream m_out;
    private NetworkHandler m_net;

    public RoiWriter(OutputStream out, NetworkHandler net) {
        m_out = out;
        m_net = net;
    }

    /**
     * Synchronized so that messages written from different threads do not interleave.
     */
    public synchronized void write(storeable obj)
            throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        archive a = new archive(bo, m_net);
        a.writeObject(obj);

        m_out.write(bo.toByteArray());

    }
}
