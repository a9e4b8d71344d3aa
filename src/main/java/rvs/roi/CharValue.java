/*
 * Holds one char, '\0' by default, and writes or reads it depending on whether the archive is
 * storing.
 */
package rvs.roi;

import java.io.IOException;

public class CharValue implements Value
	{
	private char m_value;
	
	public CharValue()
		{
		m_value='\0';
		}

	public CharValue(char value)
		{
		m_value=value;
		}

	public char value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException
		{
		if (stream.isStoring())
			stream.writeChar(m_value);
		else
			m_value=stream.readChar();
		}
	}
