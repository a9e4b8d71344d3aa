/*
 * Maps class names to Stub instances in a Hashtable. register refuses a name that is already
 * present. unRegister and getStub throw IllegalArgumentException for a name with no entry, so a
 * name must be registered before it is looked up.
 */
package rvs.roi;

import java.util.Hashtable;

public class ClassMap
	{
	private Hashtable m_classMap;
	
	public ClassMap()
		{
		m_classMap=new Hashtable();
		}

	public void register(String classname, Stub stub) throws	IllegalArgumentException
		{
		if (m_classMap.containsKey(classname))
			throw new IllegalArgumentException();
		m_classMap.put(classname, stub);
		}

	public void unRegister(String classname) throws IllegalArgumentException
		{
		if (!m_classMap.containsKey(classname))
			throw new IllegalArgumentException();
		m_classMap.remove(classname);
		}

	public Stub getStub(String classname) throws IllegalArgumentException
		{
		Stub s=(Stub)m_classMap.get(classname);
		if (s==null)
			throw new IllegalArgumentException();
		return s;
		}
	}
