/*
 * Sends each write call as one record: a four-byte header with the top bit set and the byte count
 * in the low bits, followed by the bytes. The record is flushed at once through a 2048-byte
 * buffer, so write(int) sends a one-byte record.
 */
package rvs.roi;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream for record marked streams.
 */


public class RecordMarkingOutputStream extends OutputStream
	{
	protected DataOutputStream m_out;

	public RecordMarkingOutputStream(OutputStream out)
		{
		m_out=new DataOutputStream(new BufferedOutputStream(out,2048));
		}

	public void write(int b) throws IOException
		{
		byte[] buf=new byte[1];
		buf[0]=(byte)b;
		write(buf);
		}

	public void write(byte buf[]) throws IOException
		{
		write(buf, 0, buf.length);
		}

	public void write(byte buf[], int off, int len) throws IOException
		{
		m_out.writeInt((0x80000000|len));
		m_out.write(buf, off, len);
		m_out.flush();
		}
	}
