/*
 * Holds one boolean, false by default, and writes or reads it depending on whether the archive is
 * storing.
 */
package rvs.roi;

import java.io.IOException;

public class BoolValue implements Value
	{
	private boolean m_value;
	
	public BoolValue()
		{
		m_value=false;
		}

	public BoolValue(boolean value)
		{
		m_value=value;
		}

	public boolean value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException
		{
		if (stream.isStoring())
			stream.writeBool(m_value);
		else
			m_value=stream.readBool();
		}
	}
