/*
 * Creates objects by class name through reflection: client stubs for remote references, and
 * instances and arrays of storeable classes for the archive. Classes named in messages go through
 * storeableClass, which loads them without running static initialisers and refuses any class that
 * does not implement storeable.
 */
package rvs.roi;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class factory {

    public static Object createClientStub(String className, NetworkHandler net, ObjectRef ref)
            throws InstantiationException, ClassNotFoundException, IllegalAccessException {

        // For class name Foo the stub class is FooClientStub, which needs a public constructor
        // taking (NetworkHandler, ObjectRef).
        String stubClassName = className + "ClientStub";
        Class c = Class.forName(stubClassName);
        Class[] clas = new Class[2];
        clas[0] = Class.forName("rvs.roi.NetworkHandler");
        clas[1] = Class.forName("rvs.roi.ObjectRef");


        try {
            Constructor con = c.getConstructor(clas);
            Object[] args = new Object[2];
            args[0] = net;
            args[1] = ref;
            return con.newInstance(args);

        } catch (NoSuchMethodException e) {
            throw new InstantiationException(e.getMessage());
        } catch (InvocationTargetException e) {
            throw new InstantiationException(e.getMessage());
        }


    }

    public static Object create(String className)
            throws InstantiationException, ClassNotFoundException, IllegalAccessException {
        Class c = storeableClass(className);
        // Needs a no-argument constructor that can be reached from here.
        return c.newInstance();
    }

    public static Object[] createArray(String className, int length)
            throws NegativeArraySizeException, ClassNotFoundException {
        return (Object[]) Array.newInstance(storeableClass(className), length);
    }

    // loads a class named in a message without initialising it, and only if it is storeable
    private static Class storeableClass(String className)
            throws ClassNotFoundException {
        Class c = Class.forName(className, false, factory.class.getClassLoader());
        if (!storeable.class.isAssignableFrom(c)) {
            throw new ClassNotFoundException(className + " is not storeable");
        }
        return c;
    }
}
