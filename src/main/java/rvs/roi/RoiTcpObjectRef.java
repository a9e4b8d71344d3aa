/*
 * Identifies a remote object by host, port, class name and object number, and builds the
 * "host/port/tcp" address string the dispatcher uses to pick a connection. Each constructor
 * resolves the host and keeps its resolved name, so the address string can differ from the text
 * passed in. Equality and the hash use only the class name and object number.
 */
package rvs.roi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class RoiTcpObjectRef implements ObjectRef {

    private InetAddress m_address;
    private int m_port;
    private String m_className;
    private long m_objNo;
    private String m_addressString;
    private String m_hostName;

    /**
     * Used when an archive creates the reference by reflection before streaming its fields in.
     */
    public RoiTcpObjectRef() {
    }

    public RoiTcpObjectRef(InetAddress address,
            int port,
            String className,
            long objNo) {

        m_address = address;
        m_port = port;
        m_className = className;
        m_objNo = objNo;
        m_hostName = m_address.getHostName();
        m_addressString = m_hostName + "/" + m_port + "/tcp";
    }

    public RoiTcpObjectRef(String hostname,
            int port,
            String className,
            long objNo) throws UnknownHostException {

        m_address = InetAddress.getByName(hostname);
        m_port = port;
        m_className = className;
        m_objNo = objNo;
        m_hostName = m_address.getHostName();
        m_addressString = m_hostName + "/" + m_port + "/tcp";
    }

    public RoiTcpObjectRef(String address,
            String className,
            long objNo) throws UnknownHostException {

        //parse the address-String
        StringTokenizer t = new StringTokenizer(address, "/");
        // For "myhost/5000/tcp" the host is myhost and the port 5000; the third token is read and
        // ignored. A string with fewer than three parts throws NoSuchElementException, and a
        // non-numeric port throws NumberFormatException.
        String hostname = t.nextToken();
        int port = new Integer(t.nextToken()).intValue();
        t.nextToken();

        m_address = InetAddress.getByName(hostname);
        m_port = port;
        m_className = className;
        m_objNo = objNo;
        m_hostName = m_address.getHostName();
        m_addressString = m_hostName + "/" + m_port + "/tcp";
    }

    public void stream(archive a) throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException {
        if (a.isStoring()) {
            a.writeString(m_hostName);
            a.writeInt(m_port);
            a.writeString(m_className);
            a.writeInt((int) m_objNo);
        } else {
            // The host name is resolved again when read, so reading can throw
            // UnknownHostException.
            m_address = InetAddress.getByName(a.readString());
            m_port = a.readInt();
            m_className = a.readString();
            m_objNo = a.readInt();
            m_hostName = m_address.getHostName();
            m_addressString = m_hostName + "/" + m_port + "/tcp";
        }
    }

    public String getTypeName() {
        return m_className;
    }

    public String getAddress() {
        return m_addressString;
    }

    public long getObjectNo() {
        return m_objNo;
    }

    public String toString() {
        return getAddress() + ":" + getTypeName() + ":" + getObjectNo();
    }

    public boolean equals(Object other) {
        if (other instanceof RoiTcpObjectRef) {
            RoiTcpObjectRef otherref = (RoiTcpObjectRef) other;
            // Two references to the same class and number on different hosts or ports are equal;
            // the dispatcher's reply matching and the archive's object table both use this
            // equality.
            if (m_className.equals(otherref.m_className)
                    && m_objNo == otherref.m_objNo)
                return true;
            else
                return false;
        } else
            return false;
    }

    public int hashCode() {
        // The class-name hash is XORed with the object number and the result cut to an int.
        return (int) (m_className.hashCode() ^ m_objNo);
    }
}
