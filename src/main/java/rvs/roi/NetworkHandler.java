/*
 * Declares sending calls and replies, registering and finding stubs by class name, and reporting
 * an address.
 */
package rvs.roi;

import java.io.IOException;

public interface NetworkHandler
	{
	Reply send(Call call) throws IOException;
	void send(Reply reply) throws IOException;
	void register(Stub stub, String classname) throws IllegalArgumentException;
	Stub getStub(String classname);
	String getAddress();
	}
