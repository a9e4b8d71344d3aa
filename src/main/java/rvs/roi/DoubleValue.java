/*
 * Holds one double, 0.0 by default, and writes or reads it depending on whether the archive is
 * storing.
 */
package rvs.roi;

import java.io.IOException;

public class DoubleValue implements Value
	{
	private double m_value;
	
	public DoubleValue()
		{
		m_value=0.0;
		}

	public DoubleValue(double value)
		{
		m_value=value;
		}

	public double value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException
		{
		if (stream.isStoring())
			stream.writeDouble(m_value);
		else
			m_value=stream.readDouble();
		}
	}
