/*
 * Lets an object report the ObjectRef that Parameter streams in its place.
 */
package rvs.roi;

public interface Referenceable
	{
	ObjectRef getObjectRef();
	}
