/*
 * Answers Calc calls on the server side. methodCall looks up the Calc object that the call's ref
 * names in this stub's own ObjectMap, runs add with the two IntValue parameters and wraps the sum
 * in a Reply. Any other method name gets an ExceptionValue instead of a sum. register hands out
 * refs with this dispatcher's address and the type "example.Calc", numbered from 1 upward.
 */
package example;

import java.net.UnknownHostException;
import rvs.roi.Call;
import rvs.roi.ExceptionValue;
import rvs.roi.IntValue;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectMap;
import rvs.roi.ObjectRef;
import rvs.roi.Parameter;
import rvs.roi.Reply;
import rvs.roi.RoiTcpObjectRef;
import rvs.roi.Stub;
import rvs.roi.Value;

/**
 * The server side of Calc: answers the calls to the Calc objects registered with it.
 */
public class CalcStub implements Stub {

    public static final String TYPE = "example.Calc";
    private NetworkHandler m_net;
    private ObjectMap m_objectMap = new ObjectMap();
    /**
     * Last object number handed out. register pre-increments it under its synchronized lock, so
     * the first ref gets 1 and no two refs share a number.
     */
    private long m_lastObjectNo = 0;

    public CalcStub(NetworkHandler net) {
        m_net = net;
    }

    public Reply methodCall(Call c) {
        Value result;
        if (c.m_method.equals("add")) {
            Calc calc = (Calc) m_objectMap.getObject(c.m_ref);
            result = new IntValue(calc.add(((IntValue) c.getParameter(0).m_value).value(),
                    ((IntValue) c.getParameter(1).m_value).value()));
        } else {
            result = new ExceptionValue("Unknown method " + c.m_method);
        }
        Reply r = new Reply(c.m_replyConnection, c.m_ref, c.m_trans, 0);
        // The return parameter's type name is taken from the result's runtime class, so an unknown
        // method's reply names ExceptionValue rather than IntValue.
        r.m_returnValue = new Parameter(m_net, result.getClass().getName(), "", Parameter.TYPE_OUT, result);
        return r;
    }

    public ObjectMap getObjectMap() {
        return m_objectMap;
    }

    public ObjectRef getObjectReference(Object obj) {
        return m_objectMap.getObjectReference(obj);
    }

    public synchronized ObjectRef register(Object obj) {
        try {
            ObjectRef ref = new RoiTcpObjectRef(m_net.getAddress(), TYPE, ++m_lastObjectNo);
            m_objectMap.register(ref, obj);
            return ref;
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
}
