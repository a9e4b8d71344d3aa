/*
 * Carries an exception message, empty by default, streamed as a string. Call.GetReply turns a
 * return value of this type into a RoiException.
 */
package rvs.roi;

import java.io.IOException;

public class ExceptionValue implements Value
	{
	private String m_value;
	
	public ExceptionValue()
		{
		m_value="";
		}

	public ExceptionValue(String value)
		{
		m_value=value;
		}

	public String value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException
		{
		if (stream.isStoring())
			stream.writeString(m_value);
		else
			m_value=stream.readString();
		}
	}
