/*
 * Holds one long, 0 by default, and writes or reads it depending on whether the archive is
 * storing.
 */
package rvs.roi;

import java.io.IOException;

public class LongValue implements Value
	{
	private long m_value;
	
	public LongValue()
		{
		m_value=0;
		}

	public LongValue(long value)
		{
		m_value=value;
		}

	public long value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException
		{
		if (stream.isStoring())
			stream.writeLong(m_value);
		else
			m_value=stream.readLong();
		}
	}
