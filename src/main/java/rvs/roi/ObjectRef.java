/*
 * Identifies a remote object by type name, address and object number, and can itself be streamed.
 */
package rvs.roi;

public interface ObjectRef extends storeable
	{
	String getTypeName();
	String getAddress();
	long getObjectNo();
	}
