/*
 * Carries one named call argument or return value together with its passing mode. When storing, a
 * TYPE_REF value is written as the ObjectRef of the Referenceable it holds, and other values are
 * written as storeable objects. When reading, a reference is turned into a client stub through
 * factory.createClientStub, bound to the archive's network handler. m_className is not part of the
 * streamed form.
 */
package rvs.roi;

import java.io.IOException;

public class Parameter implements storeable
	{
	public static final short TYPE_IN=0;
	public static final short TYPE_OUT=1;
	public static final short TYPE_INOUT=2;
	public static final short TYPE_REF=3;

	public String m_name;
	public String m_className;
	public short m_type;
	public Object m_value;
	public NetworkHandler m_net;
	
	public Parameter()
		{
		}

	public Parameter(NetworkHandler net, String className, String name, short type, Object value)
		{
		m_name=name;
		m_type=type;
		m_value=value;
		m_net=net;
		m_className=className;
		}

	public void stream(archive stream) throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
		{
		if (stream.isStoring())
			{
			stream.writeString(m_name);
			stream.writeShort(m_type);
			// For TYPE_REF the value must implement Referenceable; for any other mode it must be
			// storeable, or the cast throws ClassCastException.
			if (m_type==TYPE_REF)
				writeObjectReference(stream, m_value);
			else
				stream.writeObject((storeable)m_value);
			}
		else
			{
			// The handler is set before readObjectReference runs, because the stub is created with
			// m_net.
			m_net=stream.getNetworkHandler();
			m_name=stream.readString();
			m_type=stream.readShort();
			if (m_type==TYPE_REF)
				m_value=readObjectReference(stream);
			else
				m_value=stream.readObject();
			}
		}

	private void writeObjectReference(archive stream, Object obj) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
		{
		if (obj==null)
			stream.writeObject(null);
		else
			stream.writeObject(((Referenceable)obj).getObjectRef());
		}
	
	public Object readObjectReference(archive stream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
		{
		ObjectRef ref=(ObjectRef)stream.readObject();
		if (ref==null)
			return null;
		return factory.createClientStub(ref.getTypeName(), m_net, ref);
		}
	}
