/*
 * Holds one int, 0 by default, and writes or reads it depending on whether the archive is storing.
 */
package rvs.roi;

import java.io.IOException;

public class IntValue implements Value
	{
	private int m_value;
	
	public IntValue()
		{
		m_value=0;
		}

	public IntValue(int value)
		{
		m_value=value;
		}

	public int value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException
		{
		if (stream.isStoring())
			stream.writeInt(m_value);
		else
			m_value=stream.readInt();
		}
	}
