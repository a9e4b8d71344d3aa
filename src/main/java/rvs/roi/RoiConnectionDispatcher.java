/*
 * Routes remote calls both ways over TCP. An outgoing Call gets a transaction number on a
 * connection chosen by its reference's address, is kept in the open-call list and is sent; the
 * caller then waits until received(Reply) finds the matching open call by reference and
 * transaction number and stores the reply in it. Each incoming Call is looked up by type name in
 * the class map and run on a new method thread, which sends its Reply back through send(Reply).
 * Server threads accept sockets and add them through newServerConnection, so outgoing and incoming
 * connections share one list.
 */
package rvs.roi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public class RoiConnectionDispatcher implements NetworkHandler {

    /**
     * Registered stubs keyed by type name; getStub turns an unknown name into null.
     */
    private ClassMap m_classMap;
    private Vector m_serverThreads;
    private Vector m_connections;
    /**
     * Calls sent but not yet answered; received(Reply) removes each one when its reply arrives.
     */
    private Vector m_openCalls;

    public RoiConnectionDispatcher() {
        m_classMap = new ClassMap();

        m_serverThreads = new Vector();
        m_connections = new Vector();
        m_openCalls = new Vector();
    }

    public void addServer(InetAddress a, int port)
            throws IOException {
        // If a server on the same address and port is already listed, the call does nothing.
        for (int i = 0; i < m_serverThreads.size(); i++) {
            RoiConnectionDispatcherServerThread t = (RoiConnectionDispatcherServerThread) m_serverThreads.elementAt(i);
            if (t.m_address.equals(a) &&
                    t.m_port == port) {
                return;
            }
        }

        // The thread's constructor binds the socket, so a bind failure throws here before anything
        // is recorded or started.
        RoiConnectionDispatcherServerThread t =
                new RoiConnectionDispatcherServerThread(this, a, port);
        m_serverThreads.addElement(t);
        t.start();
    }

    public void shutDownServer(InetAddress a, int port) {
        for (int i = 0; i < m_serverThreads.size(); i++) {
            RoiConnectionDispatcherServerThread t = (RoiConnectionDispatcherServerThread) m_serverThreads.elementAt(i);
            if (t.m_address.equals(a) &&
                    t.m_port == port) {
                // The thread's interrupt also closes its socket, which ends its accept loop.
                t.interrupt();
                m_serverThreads.removeElement(t);
            }
        }
    }

    public Reply send(Call c)
            throws IOException {

        RoiConnection con = getConnection(c.m_ref.getAddress());
        c.m_trans = con.getNewTransactionNumber();
        // The call is recorded before it is sent, so a reply that arrives at once can still find
        // it.
        m_openCalls.addElement(c);
        try {
            con.send(c);
            c.waitForResult();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, in the write or in the wait, reaches the caller as an IOException
            // naming the caught exception's class and message.
            throw new IOException("send got exception " + e.getClass().getName() + ": " + e.getMessage());
        }

        return c.m_reply;
    }

    public void send(Reply r)
            throws IOException {
        // The reply goes out on the connection its call came in on, which the connection's reader
        // thread set.
        RoiConnection rcon = r.m_replyConnection;
        try {
            rcon.send(r);
        } catch (Exception e) {
            throw new IOException("send got exception " + e.getClass().getName() + ": " + e.getMessage());
        }
    }


    public void received(Call c) {
        // A null stub for an unregistered type is still handed to the thread, which answers with
        // an exception value. Each call runs on its own thread, so the reading thread can go on to
        // the next message at once.
        Stub stub = getStub(c.m_ref.getTypeName());
        RoiConnectionDispatcherMethodThread thr =
                new RoiConnectionDispatcherMethodThread(this,
                stub,
                c,
                c.m_ref.getTypeName());
        thr.start();
    }

    public void received(Reply r) {
        for (int i = 0; i < m_openCalls.size(); i++) {
            Call call = (Call) m_openCalls.elementAt(i);
            // References compare by class name and object number only, so the transaction number
            // is what tells several open calls to the same object apart. A reply with no matching
            // open call is dropped.
            if (call.m_ref.equals(r.m_ref) &&
                    call.m_trans == r.m_trans) {

                call.m_reply = r;
                call.replyReceivedNotification();
                m_openCalls.removeElement(call);
                return;
            }
        }
    }

    public void register(Stub stub, String typeName)
            throws IllegalArgumentException {
        m_classMap.register(typeName, stub);

    }

    public Stub getStub(String className) {

        try {
            return m_classMap.getStub(className);
        } catch (IllegalArgumentException e) {
            return null; // an unknown class is answered by RoiConnectionDispatcherMethodThread
        }

    }

    private RoiConnection getConnection(String addr)
            throws IOException {

        // Reuses the first connection whose address matches; otherwise a new one is created and
        // recorded for later calls.
        for (int i = 0; i < m_connections.size(); i++) {
            RoiConnection con = (RoiConnection) m_connections.elementAt(i);
            if (con.checkAddress(addr)) {
                return con;
            }
        }
        RoiConnection con = new RoiConnection(this, addr);
        m_connections.addElement(con);
        return con;

    }

    public void dropConnection(String addr)
            throws IOException {
        for (int i = 0; i < m_connections.size(); i++) {
            RoiConnection con = (RoiConnection) m_connections.elementAt(i);
            if (con.checkAddress(addr)) {
                m_connections.removeElement(con);
                con.dropConnection();
            }
        }
    }

    public void dropAllConnections()
            throws IOException {
        for (int i = 0; i < m_connections.size(); i++) {
            RoiConnection con = (RoiConnection) m_connections.elementAt(i);
            con.dropConnection();
        }
        m_connections.removeAllElements();
    }

    public void shutdownAllServers() {
        for (int i = 0; i < m_serverThreads.size(); i++) {
            RoiConnectionDispatcherServerThread t = (RoiConnectionDispatcherServerThread) m_serverThreads.elementAt(i);
            t.interrupt();
        }
        m_serverThreads.removeAllElements();
    }

    void newServerConnection(Socket s)
            throws IOException {
        // Incoming connections join the same list that getConnection searches.
        RoiConnection con = new RoiConnection(this, s);

        m_connections.addElement(con);

    }

    public String getAddress() {
        // With no server running, a fixed wildcard address string is returned.
        if (m_serverThreads.size() == 0) {
            return "0.0.0.0/0/tcp";
        }
        RoiConnectionDispatcherServerThread t =
                (RoiConnectionDispatcherServerThread) m_serverThreads.firstElement();

        // This host/port/tcp form is the one the address-string constructor of RoiTcpObjectRef
        // parses.
        return t.m_address.getHostName() + "/" +
                t.m_port +
                "/tcp";
    }
}
