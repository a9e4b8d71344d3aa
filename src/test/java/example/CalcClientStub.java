package example;

import java.io.IOException;
import rvs.roi.Call;
import rvs.roi.IntValue;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;
import rvs.roi.Parameter;
import rvs.roi.Referenceable;
import rvs.roi.RoiException;

/**
 * The client side of Calc: sends each call to the served object its ref names.
 * An "example.Calc" ref read from a TYPE_REF parameter arrives as one of these.
 */
public class CalcClientStub implements Referenceable {

    private NetworkHandler m_net;
    private ObjectRef m_ref;

    public CalcClientStub(NetworkHandler net, ObjectRef ref) {
        m_net = net;
        m_ref = ref;
    }

    public ObjectRef getObjectRef() {
        return m_ref;
    }

    public int add(int a, int b) throws IOException, RoiException {
        // The count 2 matches the parameters set at indexes 0 and 1 below.
        Call c = new Call(m_ref, 0, "add", 2);
        c.setParameter(0, new Parameter(m_net, "rvs.roi.IntValue", "a", Parameter.TYPE_IN, new IntValue(a)));
        c.setParameter(1, new Parameter(m_net, "rvs.roi.IntValue", "b", Parameter.TYPE_IN, new IntValue(b)));
        // send leaves the answer on c, where GetReply reads it.
        m_net.send(c);
        // GetReply throws RoiException when the server answered with an ExceptionValue, so the
        // cast only meets a real result.
        return ((IntValue) c.GetReply().m_returnValue.m_value).value();
    }
}
