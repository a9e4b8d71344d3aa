/*
 * Reads messages from one connection in a loop and passes each Call or Reply to that connection. A
 * Call is first tagged with the connection so that its reply goes back the same way. End of stream
 * or a socket error tells the connection that the peer closed, unless this thread was interrupted;
 * other errors are printed and reading goes on.
 */
package rvs.roi;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

class RoiConnectionServerThread extends Thread {

    RoiReader m_reader;
    RoiConnection m_connection;

    public RoiConnectionServerThread(RoiConnection conn,
            RoiReader reader) {
        m_connection = conn;
        m_reader = reader;
    }

    public void run() {
        while (true) {
            try {
                storeable obj = m_reader.read();
                if (obj instanceof Call) {
                    Call c = (Call) obj;
                    c.m_replyConnection = m_connection;
                    m_connection.received(c);
                } else if (obj instanceof Reply) {
                    m_connection.received((Reply) obj);
                } else {
                    System.out.println("unkown object received");

                }
            } catch (EOFException | SocketException e) {
                // An interrupted thread ends quietly without reporting a peer close.
                if (isInterrupted()) {
                    return;
                }
                try {
                    m_connection.closedByPeer();
                } catch (IOException ioe) {
                    System.out.println("Exception while closing!");
                    ioe.printStackTrace();
                }
                return;
            } catch (Exception e) {
                if (isInterrupted()) {
                    return;
                }
                System.out.println("Exception!");
                e.printStackTrace();
            }
        }
    }
}
