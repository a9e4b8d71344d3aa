/*
 * Manages one TCP link to a peer. The socket is wrapped in record-marking streams, a RoiReader and
 * a RoiWriter share the dispatcher, and each constructor starts a RoiConnectionServerThread with
 * this connection and the reader. Outgoing calls and replies go through the writer, and received
 * ones are handed to the dispatcher. The peer address is kept as host/port/tcp, and a
 * per-connection counter hands out transaction numbers.
 */
package rvs.roi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

public class RoiConnection
	{
	int m_transactionNumber;
	InetAddress m_address;
	int m_port;
	Socket m_socket;
	RecordMarkingInputStream m_in;
	RecordMarkingOutputStream m_out;
	RoiReader m_reader;
	RoiWriter m_writer;
	RoiConnectionDispatcher m_cd;
	RoiConnectionServerThread m_server;
	private String m_addressString;
	
	public RoiConnection(RoiConnectionDispatcher disp, InetAddress address, int port) throws IOException
		{
		m_cd=disp;
		m_address=address;
		m_port=port;
		m_socket=new Socket(address, port);
		// Disables Nagle's algorithm so small records are sent without delay.
		m_socket.setTcpNoDelay(true);
		m_in=new RecordMarkingInputStream(m_socket.getInputStream());
		m_out=new RecordMarkingOutputStream(m_socket.getOutputStream());
		m_reader=new RoiReader(m_in, disp);
		m_writer=new RoiWriter(m_out, disp);
		m_server=new RoiConnectionServerThread(this, m_reader);
		m_server.start();
		m_transactionNumber=0;
		// For example, a host named alpha on port 4711 gives alpha/4711/tcp, the form that
		// checkAddress compares against.
		m_addressString=m_address.getHostName()+"/"+port+"/tcp";
		}

	public RoiConnection(RoiConnectionDispatcher disp, Socket socket) throws IOException
		{
		m_cd=disp;
		m_socket=socket;
		m_socket.setTcpNoDelay(true);
		m_address=socket.getInetAddress();
		m_port=socket.getPort();
		m_in=new RecordMarkingInputStream(m_socket.getInputStream());
		m_out=new RecordMarkingOutputStream(m_socket.getOutputStream());
		m_reader=new RoiReader(m_in, disp);
		m_writer=new RoiWriter(m_out, disp);
		m_server=new RoiConnectionServerThread(this, m_reader);
		m_server.start();
		m_transactionNumber=0;
		m_addressString=m_address.getHostName()+"/"+m_port+"/tcp";
		}

	public RoiConnection(RoiConnectionDispatcher disp, String addressString) throws IOException
		{
		// Expects host/port/transport. The third token is read but not checked. A missing token
		// throws NoSuchElementException, and a non-numeric port throws NumberFormatException.
		StringTokenizer tok=new StringTokenizer(addressString, "/");
		String host=tok.nextToken();
		int port=new Integer(tok.nextToken()).intValue();
		tok.nextToken();
		m_cd=disp;
		m_address=InetAddress.getByName(host);
		m_port=port;
		m_socket=new Socket(m_address, m_port);
		m_socket.setTcpNoDelay(true);
		m_in=new RecordMarkingInputStream(m_socket.getInputStream());
		m_out=new RecordMarkingOutputStream(m_socket.getOutputStream());
		m_reader=new RoiReader(m_in, disp);
		m_writer=new RoiWriter(m_out, disp);
		m_server=new RoiConnectionServerThread(this, m_reader);
		m_server.start();
		m_transactionNumber=0;
		m_addressString=m_address.getHostName()+"/"+m_port+"/tcp";
		}

	protected void finalize() throws IOException
		{
		dropConnection();
		}

	public void closedByPeer() throws IOException
		{
		// Hands removal to the dispatcher, keyed by this connection's address string.
		m_cd.dropConnection(getAddress());
		}

	public void dropConnection() throws IOException
		{
		// The server thread is not interrupted when it calls this itself. After that every
		// reference is cleared, so this connection cannot send or receive again.
		if (!m_server.equals(Thread.currentThread()))
			m_server.interrupt();
		m_server=null;
		m_cd=null;
		m_address=null;
		m_in=null;
		m_out=null;
		m_reader=null;
		m_writer=null;
		if (m_socket!=null)
			m_socket.close();
		m_socket=null;
		}

	public void send(Call call) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
		{
		m_writer.write(call);
		}

	public void send(Reply reply) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
		{
		m_writer.write(reply);
		}

	public void received(Call call)
		{
		m_cd.received(call);
		}

	public void received(Reply reply)
		{
		m_cd.received(reply);
		}

	public InetAddress getInetAddress()
		{
		return m_address;
		}

	public String getAddress()
		{
		return m_addressString;
		}

	public boolean checkAddress(String otherAddressString) throws IOException
		{
		// An exactly equal string matches at once. Otherwise the transport must be tcp, the port
		// must match and the host must resolve to the same address, so alpha/4711/tcp also matches
		// the numeric form of that host.
		if (otherAddressString.equals(m_addressString))
			return true;
		StringTokenizer tok=new StringTokenizer(otherAddressString, "/");
		String host=tok.nextToken();
		int port=new Integer(tok.nextToken()).intValue();
		String transport=tok.nextToken();
		if (!transport.equals("tcp"))
			return false;
		if (port!=m_port || !InetAddress.getByName(host).equals(m_address))
			return false;
		return true;
		}

	public int getPort()
		{
		return m_port;
		}

	public synchronized int getNewTransactionNumber()
		{
		// The post-increment runs under the lock, giving 0, 1, 2 and so on with no duplicates
		// across threads. It wraps to negative after Integer.MAX_VALUE.
		return m_transactionNumber++;
		}
	}
