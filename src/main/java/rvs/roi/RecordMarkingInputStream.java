/*
 * Reads a stream split into records. Each record starts with a four-byte big-endian header whose
 * top bit must be set and whose low 31 bits give the record length. recordSize reads and caches
 * the header, and read and skip consume whole records and then clear the cache, so each read call
 * returns exactly one record. A header without the top bit counts as a fragment and is rejected.
 */
package rvs.roi;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream for record marked streams.
 */

public class RecordMarkingInputStream extends InputStream
	{
	protected DataInputStream m_in;
	protected int m_recordSize;

	protected RecordMarkingInputStream(InputStream in)
		{
		m_in=new DataInputStream(in);
		m_recordSize=-1;
		}

	public int read() throws IOException
		{
		throw new IOException("Unsupported method RecordMarkingInputStream.read()");
		}

	public int read(byte[] buf, int off, int len) throws IOException
		{
		int bytes=recordSize();
		int done=0;
		int doneNow;
		// A record longer than the caller's buffer is discarded whole, so the next read starts at
		// a fresh header.
		if (bytes>len)
			{
			skip(1);
			throw new IOException("rvs.roi.RecordMarkingInputStream.read(byte[],int,int): buffer too small for record");
			}
		while (done<bytes)
			{
			doneNow=m_in.read(buf, off+done, bytes-done);
			if (doneNow<=0)
				throw new EOFException("rvs.roi.RecordMarkingInputStream.read(byte[],int,int): read error ("+doneNow+" read).");
			done+=doneNow;
			}
		m_recordSize=-1;
		return done;
		}

	public long skip(long n) throws IOException
		{
		int all=0;
		int bytes;
		long doneNow;
		while (n-->0)
			{
			bytes=recordSize();
			all+=bytes;
			while (bytes>0)
				{
				if ((doneNow=m_in.skip(bytes))<=0)
					throw new IOException("rvs.roi.RecordMarkingInputStream.skip(long): skip error ("+doneNow+" skipped).");
				bytes-=doneNow;
				}
			m_recordSize=-1;
			}
		return all;
		}

	public int available() throws IOException
		{
		int avail=m_in.available();
		// The avail<4 test runs first, so recordSize never blocks reading the header. With no
		// header cached, header 0x80000010 (16 bytes) needs at least 20 bytes available.
		if (avail<4 || avail<(recordSize()+4))
			return 0;
		return recordSize();
		}

	public int recordSize() throws IOException
		{
		if (m_recordSize<0)
			{
			int header=m_in.readInt();
			if ((header&0x80000000)==0)
				{
				m_in.skip(header);
				throw new IOException("rvs.roi.RecordMarkingInputStream.recordSize(): RM fragment received.");
				}
			m_recordSize=(header&0x7fffffff);
			}
		return m_recordSize;
		}

	public void close() throws IOException
		{
		m_in.close();
		}

	public synchronized void mark(int readlimit)
		{
		}
		
	public synchronized void reset() throws IOException
		{
		throw new IOException("Unsupported method RecordMarkingInputStream.reset()");
		}

	public boolean markSupported()
		{
		return false;
		}
	}
