/*
 * Answers a Call with a Reply and maps local objects to references.
 */
package rvs.roi;

public interface Stub {

    public Reply methodCall(Call c);

    public ObjectMap getObjectMap();

    public ObjectRef getObjectReference(Object obj);

    public ObjectRef register(Object obj);

}
