/*
 * Holds the outcome of one call: the target reference, transaction number, return value and a
 * fixed-size parameter array. stream writes and reads these four in the same order.
 * m_replyConnection is not streamed, so a reply read from an archive has it null until it is
 * assigned.
 */
package rvs.roi;

import java.io.IOException;

public class Reply implements storeable
	{
	public ObjectRef m_ref;
	public int m_trans;
	public Parameter m_returnValue;
	public Parameter[] m_parameters;
	public RoiConnection m_replyConnection;
	
	public Reply()
		{
		}

	public Reply(RoiConnection replyConnection, ObjectRef ref, int trans, int num)
		{
		m_ref=ref;
		m_trans=trans;
		// Slots start null and are filled by setParameter.
		m_parameters=new Parameter[num];
		m_replyConnection=replyConnection;
		}

	public void setParameter(int i, Parameter p)
		{
		m_parameters[i]=p;
		}

	public Parameter getParameter(int i)
		{
		return m_parameters[i];
		}

	public void stream(archive stream) throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException
		{
		if (stream.isStoring())
			{
			stream.writeObject(m_ref);
			stream.writeInt(m_trans);
			stream.writeObject(m_returnValue);
			stream.writeObjectArray(m_parameters, "rvs.roi.Parameter");
			}
		else
			{
			m_ref=(ObjectRef)stream.readObject();
			m_trans=stream.readInt();
			m_returnValue=(Parameter)stream.readObject();
			m_parameters=(Parameter[])stream.readObjectArray();
			}
		}
	}
