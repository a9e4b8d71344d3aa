/*
 * Wraps an array of storeable objects with a name and streams both through an archive. The name is
 * written first and is also passed to writeObjectArray, and it is read back in the same order.
 */
package rvs.roi;

import java.io.IOException;

public class ArrayValue implements Value
	{
	storeable[] m_value;
	String m_name;
	
	public ArrayValue()
		{
		m_value=null;
		}

	public ArrayValue(storeable[] value, String name)
		{
		m_value=value;
		m_name=name;
		}

	public Object[] value()
		{
		return m_value;
		}

	public void stream(archive stream) throws IOException, IllegalAccessException, InstantiationException, ClassNotFoundException
		{
		if (stream.isStoring())
			{
			stream.writeString(m_name);
			stream.writeObjectArray(m_value, m_name);
			}
		else
			{
			m_name=stream.readString();
			m_value=(storeable[])stream.readObjectArray();
			}
		}
	}
