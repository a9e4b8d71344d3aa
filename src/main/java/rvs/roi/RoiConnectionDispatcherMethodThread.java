/*
 * Runs one incoming call away from the reading thread. When no stub is registered for the type, it
 * builds a reply carrying an ExceptionValue that names the class; otherwise the stub answers.
 * Either way the reply is then sent back through the dispatcher.
 */
package rvs.roi;

import java.io.IOException;

class RoiConnectionDispatcherMethodThread
        extends Thread {

    RoiConnectionDispatcher m_cd;
    Call m_call;
    Stub m_stub;
    String m_className;

    public RoiConnectionDispatcherMethodThread(RoiConnectionDispatcher cd,
            Stub stub,
            Call call,
            String className) {
        m_cd = cd;
        m_call = call;
        m_stub = stub;
        m_className = className;
    }

    public void run() {

        try {
            Reply r;
            if (m_stub == null) {

                // The reply reuses the call's connection, reference and transaction number, so the
                // caller's received(Reply) can match it.
                r = new Reply(m_call.m_replyConnection,
                        m_call.m_ref,
                        m_call.m_trans,
                        0);
                r.m_returnValue = new Parameter(m_cd,
                        "exception",
                        "",
                        Parameter.TYPE_IN,
                        new ExceptionValue("Unknown class " + m_className));
            } else {
                r = m_stub.methodCall(m_call);
            }
            m_cd.send(r);
        } catch (IOException e) {
            System.out.println("Exception!");
            e.printStackTrace();
        }
    }
}
