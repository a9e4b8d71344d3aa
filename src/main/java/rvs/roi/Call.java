/*
 * Describes one remote method invocation: the target reference, transaction number, method name
 * and a fixed-size parameter array, streamed in that order. After sending, a thread blocks in
 * waitForResult until replyReceivedNotification wakes it. GetReply then returns the stored reply,
 * or throws RoiException when the reply's return value is an ExceptionValue.
 */
package rvs.roi;

import java.io.IOException;

public class Call implements storeable
	{
	public ObjectRef m_ref;
	public int m_trans;
	public String m_method;
	public Parameter[] m_parameters;
	public Reply m_reply;
	public RoiConnection m_replyConnection;
	private Notify m_notifier=new Notify();
	
	public Call()
		{
		}

	public Call(ObjectRef ref, int trans, String method, int num)
		{
		m_ref=ref;
		m_trans=trans;
		m_method=method;
		// The array starts with num null slots, and setParameter fills them by index.
		m_parameters=new Parameter[num];
		}

	public void setParameter(int i, Parameter param)
		{
		m_parameters[i]=param;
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
			stream.writeString(m_method);
			stream.writeObjectArray(m_parameters, "rvs.roi.Parameter");
			}
		else
			{
			m_ref=(ObjectRef)stream.readObject();
			m_trans=stream.readInt();
			m_method=stream.readString();
			m_parameters=(Parameter[])stream.readObjectArray();
			}
		}

	public void SetReply(Reply res)
		{
		m_reply=res;
		}
	
	public Reply GetReply() throws RoiException
		{
		// SetReply must have been called first, because m_reply and its return value are
		// dereferenced here.
		if (m_reply.m_returnValue.m_value.getClass().getName().equals("rvs.roi.ExceptionValue"))
			throw new RoiException(((ExceptionValue)m_reply.m_returnValue.m_value).value());
		else
			return m_reply;
		}
	
	public void replyReceivedNotification()
		{
		m_notifier.NotifyAll();
		}
	
	/**
	 * Returns at once if the reply already arrived, because Notify remembers the signal.
	 */
	public void waitForResult() throws InterruptedException
		{
		m_notifier.Wait();
		}
	}
