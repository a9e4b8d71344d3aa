/*
 * Maps ObjectRef keys to local objects in a Hashtable, with every method synchronized on this map.
 * register rejects a reference already present, and unRegister and getObject throw
 * IllegalArgumentException for unknown references.
 */
package rvs.roi;

import java.util.Enumeration;
import java.util.Hashtable;

public class ObjectMap
	{
	private Hashtable m_objectMap;
	
	public ObjectMap()
		{
		m_objectMap=new Hashtable();
		}

	public synchronized void register(ObjectRef ref, Object obj) throws	IllegalArgumentException
		{
		if (m_objectMap.containsKey(ref))
			throw new IllegalArgumentException();
		m_objectMap.put(ref, obj);
		}

	public synchronized void unRegister(ObjectRef ref) throws IllegalArgumentException
		{
		if (!m_objectMap.containsKey(ref))
			throw new IllegalArgumentException();
		m_objectMap.remove(ref);
		}

	public synchronized Object getObject(ObjectRef ref) throws IllegalArgumentException
		{
		Object obj=m_objectMap.get(ref);
		if (obj==null)
			throw new IllegalArgumentException();
		return obj;
		}

	public synchronized ObjectRef getObjectReference(Object obj)
		{
		// The reverse lookup walks the keys and elements enumerations in step, so each key is
		// paired with its value. It compares by identity and returns null when no entry holds obj.
		Enumeration eref=m_objectMap.keys();
		Enumeration eobj=m_objectMap.elements();
		while (eref.hasMoreElements())
			{
			ObjectRef eor=(ObjectRef)eref.nextElement();
			if (eobj.nextElement()==obj)
				return eor;
			}
		return null;
		}
	}
