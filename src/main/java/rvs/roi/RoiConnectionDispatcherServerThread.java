/*
 * Listens on one TCP port and hands each accepted socket to the dispatcher, which wraps it in a
 * connection. The overridden interrupt closes the socket, so the blocked accept fails and run
 * ends. Any other accept error is printed and listening goes on.
 */
package rvs.roi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

class RoiConnectionDispatcherServerThread extends Thread {

    public InetAddress m_address;
    public int m_port;
    RoiConnectionDispatcher m_cd;
    ServerSocket m_socket;

    public RoiConnectionDispatcherServerThread(RoiConnectionDispatcher cd,
            InetAddress address,
            int port)
            throws IOException {
        m_cd = cd;
        m_port = port;
        // Without an address the socket listens on every local interface, and the local host is
        // recorded for getAddress and the duplicate checks. With an address it binds there with a
        // backlog of 20.
        if (address == null) {
            m_socket = new ServerSocket(port);
            m_address = InetAddress.getLocalHost();
        } else {
            m_socket = new ServerSocket(port, 20, address);
            m_address = address;
        }

    }

    // interrupting alone does not end a blocked accept(): closing the socket does
    public void interrupt() {
        super.interrupt();
        try {
            m_socket.close();
        } catch (IOException e) {
        }
    }

    public void run() {
        while (true) {

            try {
                Socket s = m_socket.accept();

                m_cd.newServerConnection(s);

            } catch (IOException e) {
                // Only an error that follows interrupt, which has closed the socket, ends the
                // loop.
                if (isInterrupted()) {
                    return;
                }
                System.out.println("Exception in RoiConnectionDispatcherServerThread::run !");
                e.printStackTrace();
            }
        }
    }
}
