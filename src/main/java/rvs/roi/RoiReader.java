/*
 * Turns one record from the record-marking stream into an object. The record's bytes are read
 * whole and then decoded by a fresh archive, so class and object numbering starts anew for each
 * message, as it does in RoiWriter.
 */
package rvs.roi;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class RoiReader {

    private RecordMarkingInputStream m_in;
    private NetworkHandler m_net;

    public RoiReader(RecordMarkingInputStream in, NetworkHandler net) {
        m_in = in;
        m_net = net;
    }

    /**
     * Synchronized so that two callers cannot split one record between them.
     */
    public synchronized storeable read()
            throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        byte[] record = new byte[m_in.recordSize()];
        m_in.read(record);
        ByteArrayInputStream bi = new ByteArrayInputStream(record);
        archive a = new archive(bi, m_net);

        return (storeable) a.readObject();
    }
}
