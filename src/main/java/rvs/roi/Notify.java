/*
 * One-shot signal between threads. NotifyAll sets a flag and wakes waiters. Wait returns at once
 * if the flag is already set, otherwise it waits, and it clears the flag on return even after an
 * interrupt.
 */
package rvs.roi;

public class Notify
	{
	boolean m_yetNotified=false;
	
	public Notify()
		{
		}
	
	public synchronized void Wait()
		{
		if (!m_yetNotified)
			{
			try
				{
				wait();
				}
			catch (InterruptedException e)
				{
				}
			}
		m_yetNotified=false;
		}
	
	public synchronized void NotifyAll()
		{
		m_yetNotified=true;
		try
			{
			notifyAll();
			}
		catch (IllegalThreadStateException e)
			{
			}
		}
	}
