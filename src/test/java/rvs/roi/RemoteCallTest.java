/*
 * Starts one Calc server on loopback port 47101 and one client dispatcher, shared by all tests in
 * the class. The tests check a normal add, an unknown method and an unknown type each surfacing as
 * a RoiException from GetReply, and a ref parameter arriving as a working CalcClientStub. They
 * also check that reader and acceptor threads end when connections are dropped, servers are shut
 * or peers go away. Thread sets are snapshotted before each lifecycle test, so only threads
 * started by that test are checked.
 */
package rvs.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import example.Calc;
import example.CalcClientStub;
import example.CalcStub;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteCallTest {

    static RoiConnectionDispatcher server;
    static RoiConnectionDispatcher client;
    static ObjectRef ref;

    @BeforeClass
    public static void serve() throws Exception {
        server = serveCalc(47101);
        // The shared server's stub is fetched by type and given the one Calc object that most
        // tests call through ref.
        ref = server.getStub(CalcStub.TYPE).register(new Calc());
        client = new RoiConnectionDispatcher();
    }

    static RoiConnectionDispatcher serveCalc(int port) throws Exception {
        RoiConnectionDispatcher d = new RoiConnectionDispatcher();
        d.addServer(InetAddress.getByName("127.0.0.1"), port);
        // The stub gets its own dispatcher, so the refs it registers carry this dispatcher's
        // address.
        d.register(new CalcStub(d), CalcStub.TYPE);
        return d;
    }

    @AfterClass
    public static void shutDown() throws Exception {
        client.dropAllConnections();
        server.shutdownAllServers();
        server.dropAllConnections();
    }

    @Test(timeout = 10000)
    public void sendReturnsTheServedObjectsResult() throws Exception {
        assertEquals(42, new CalcClientStub(client, ref).add(2, 40));
    }

    @Test(timeout = 10000)
    public void unservedMethodComesBackAsException() throws Exception {
        Call c = new Call(ref, 0, "mul", 0);
        // send returns the Reply whose value is the ExceptionValue built by CalcStub. GetReply
        // then throws that value as a RoiException carrying its text.
        Reply r = client.send(c);
        assertTrue(r.m_returnValue.m_value instanceof ExceptionValue);
        RoiException e = assertThrows(RoiException.class, () -> c.GetReply());
        assertEquals("Unknown method mul", e.getMessage());
    }

    @Test(timeout = 10000)
    public void unregisteredTypeAnswersUnknownClass() throws Exception {
        // The address is the served ref's, but no stub is registered for this type, so the server
        // replies with an exception naming the class.
        Call c = new Call(new RoiTcpObjectRef(ref.getAddress(), "example.Nothing", 1), 0, "add", 0);
        client.send(c);
        RoiException e = assertThrows(RoiException.class, () -> c.GetReply());
        assertEquals("Unknown class example.Nothing", e.getMessage());
    }

    @Test(timeout = 10000)
    public void refParameterArrivesAsClientStub() throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // The parameter is written through an archive tied to server and read through one tied to
        // client. The read side must yield a CalcClientStub with an equal ref and address that can
        // still reach the served Calc.
        new archive(bo, server).writeObject(new Parameter(server, CalcStub.TYPE, "calc", Parameter.TYPE_REF,
                new CalcClientStub(server, ref)));
        Parameter p = (Parameter) new archive(new ByteArrayInputStream(bo.toByteArray()), client).readObject();
        CalcClientStub calc = (CalcClientStub) p.m_value;
        assertEquals(ref, calc.getObjectRef());
        assertEquals(ref.getAddress(), calc.getObjectRef().getAddress());
        assertEquals(5, calc.add(2, 3));
    }

    /**
     * Collects the live threads that are instances of c; passing Thread.class collects every live
     * thread.
     */
    static Set<Thread> threadsOf(Class<?> c) {
        Set<Thread> s = new HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (c.isInstance(t)) {
                s.add(t);
            }
        }
        return s;
    }

    static void assertEnd(Set<Thread> threads) throws InterruptedException {
        for (Thread t : threads) {
            // Waits up to 5 seconds for each thread, then fails if it is still running.
            t.join(5000);
            assertFalse(t.isAlive());
        }
    }

    @Test(timeout = 30000)
    public void droppedConnectionsAndShutServersEndAndCanBeOpenedAgain() throws Exception {
        Set<Thread> before = threadsOf(Thread.class);
        RoiConnectionDispatcher own = serveCalc(47102);
        CalcClientStub calc = new CalcClientStub(client, own.getStub(CalcStub.TYPE).register(new Calc()));
        assertEquals(3, calc.add(1, 2));
        Set<Thread> readers = threadsOf(RoiConnectionServerThread.class);
        readers.removeAll(before);
        Set<Thread> acceptor = threadsOf(RoiConnectionDispatcherServerThread.class);
        acceptor.removeAll(before);
        // Client and server run in this JVM, and one call is expected to start exactly two new
        // reader threads.
        assertEquals(2, readers.size());

        // Dropping the client's connection to this address must end both readers. The following
        // add must then work again through a new connection.
        client.dropConnection(calc.getObjectRef().getAddress());
        assertEnd(readers);
        assertEquals(7, calc.add(3, 4));

        client.dropAllConnections();
        // Shutting the servers must end the acceptor and close the port, so a plain connect is
        // refused. addServer on the same port then serves again, and the Calc still registered
        // with own answers 5 + 6.
        own.shutdownAllServers();
        assertEnd(acceptor);
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 47102).close());
        own.addServer(InetAddress.getByName("127.0.0.1"), 47102);
        assertEquals(11, calc.add(5, 6));
        client.dropAllConnections();
        own.shutdownAllServers();
    }

    @Test(timeout = 20000)
    public void peerThatGoesAwayEndsItsReader() throws Exception {
        Set<Thread> before = threadsOf(RoiConnectionServerThread.class);
        // Two raw sockets connect to the shared server, each starting its own reader. The loop
        // polls until both readers appear.
        Socket reset = new Socket("127.0.0.1", 47101);
        Socket cut = new Socket("127.0.0.1", 47101);
        Set<Thread> readers = new HashSet<Thread>();
        while (readers.size() < 2) {
            Thread.sleep(10);
            readers = threadsOf(RoiConnectionServerThread.class);
            readers.removeAll(before);
        }
        // A linger time of 0 makes close send a TCP reset instead of a normal close.
        reset.setSoLinger(true, 0);
        reset.close();
        // the header of a 100-byte record, then the end of the stream
        new DataOutputStream(cut.getOutputStream()).writeInt(0x80000000 | 100);
        // The reader has seen the header for 100 bytes but gets none of them, and it must end
        // rather than keep waiting.
        cut.close();
        assertEnd(readers);
    }
}
