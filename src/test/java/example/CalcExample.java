/*
 * Serves Calc objects on the loopback address at PORT, registers one Calc and adds the two
 * command-line integers through a second dispatcher acting as client, printing the sum. The
 * client's connections are dropped before the server is shut down.
 */
package example;

import java.net.InetAddress;
import rvs.roi.ObjectRef;
import rvs.roi.RoiConnectionDispatcher;

/**
 * Serves a Calc on 127.0.0.1 and adds the two integers given, called from a second dispatcher.
 */
public class CalcExample {

    public static final int PORT = 47190;

    /**
     * A missing argument throws ArrayIndexOutOfBoundsException and a non-number throws
     * NumberFormatException; both are RuntimeExceptions, so either one prints the usage and exits
     * with status 2.
     */
    public static void main(String[] args) throws Exception {
        int a, b;
        try {
            a = Integer.parseInt(args[0]);
            b = Integer.parseInt(args[1]);
        } catch (RuntimeException e) {
            System.err.println("usage: java example.CalcExample <int> <int>");
            System.exit(2);
            // The return lets the compiler treat a and b as definitely assigned after the catch.
            return;
        }
        RoiConnectionDispatcher server = new RoiConnectionDispatcher();
        server.addServer(InetAddress.getByName("127.0.0.1"), PORT);
        CalcStub stub = new CalcStub(server);
        server.register(stub, CalcStub.TYPE);
        ObjectRef ref = stub.register(new Calc());

        RoiConnectionDispatcher client = new RoiConnectionDispatcher();
        System.out.println(new CalcClientStub(client, ref).add(a, b));
        client.dropAllConnections();
        server.shutdownAllServers();
    }
}
