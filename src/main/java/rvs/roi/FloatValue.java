/*
 * Holds one float, 0.0 by default, and writes or reads it depending on whether the archive is
 * storing.
 */
package rvs.roi;

import java.io.IOException;

public class FloatValue implements Value
	{
	private float m_value;
	
	public FloatValue()
		{
		m_value=0.0F;
		}

	public FloatValue(float value)
		{
		m_value=value;
		}

	public float value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException
		{
		if (stream.isStoring())
			stream.writeFloat(m_value);
		else
			m_value=stream.readFloat();
		}
	}
