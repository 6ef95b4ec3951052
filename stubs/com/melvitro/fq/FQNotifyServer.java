// Stand-in for the FQ service's notify endpoint, another server: answers GET /fqnotify?... with
// 200 and prints the query it got.
package com.melvitro.fq;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FQNotifyServer
{
	private final HttpServer server;
	private final List<String> queries=Collections.synchronizedList(new ArrayList<String>());

	private FQNotifyServer(int port) throws IOException
	{
		server=HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/fqnotify", ex -> {
			String query=ex.getRequestURI().getRawQuery();
			queries.add(query);
			System.out.println("FQNotifyServer: notified with "+query);
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
	}

	/** starts the endpoint on the port, 0 for any free port */
	public static FQNotifyServer start(int port) throws IOException
	{
		FQNotifyServer s=new FQNotifyServer(port);
		s.server.start();
		return s;
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	/** the queries received so far, in order */
	public List<String> queries()
	{
		return new ArrayList<String>(queries);
	}

	public void stop()
	{
		server.stop(0);
	}

	/** runs the endpoint alone, on the port given or 8090 */
	public static void main(String[] args) throws IOException
	{
		FQNotifyServer s=start(args.length>0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("FQNotifyServer: listening on http://localhost:"+s.port()+"/fqnotify");
	}
}
