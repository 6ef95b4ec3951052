// Stand-in for the platform's transaction log (STL): prints each line with its level and the
// current part to System.out. The level comes from system property stl.level (default info).
package com.lanbelor.translog.log;

import com.lanbelor.exception.SException;
import com.lanbelor.translog.log.obj.STLContent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

public class STL
{
	private static final String[] LEVELS={"TRACE","DEBUG","INFO","WARN"};

	private final int level;
	private final String contextID;
	private final Ident id=new Ident(UUID.randomUUID().toString());
	private final Ident actorInstance;
	private final Ident action;
	private final Deque<String> parts=new ArrayDeque<String>();

	/** a log for one transaction of the given actor instance and action */
	public STL(String contextID, String actorInstance, String action)
	{
		int l=java.util.Arrays.asList(LEVELS).indexOf(System.getProperty("stl.level","info").toUpperCase());
		this.level=(l<0) ? 2 : l;
		this.contextID=contextID;
		this.actorInstance=new Ident(actorInstance);
		this.action=new Ident(action);
	}

	/** answers which levels are logged */
	public class ShouldLog
	{
		public boolean trace() { return level<=0; }
		public boolean debug() { return level<=1; }
	}

	/** an identifier of the log */
	public static class Ident
	{
		private final String value;
		Ident(String value) { this.value=value; }
		public String value() { return value; }
	}

	public ShouldLog shouldLog()
	{
		return new ShouldLog();
	}

	private void log(int l, String msg)
	{
		if(l>=level) {
			System.out.println("["+LEVELS[l]+"] "+contextID+" "+getActPart()+" - "+msg);
		}
	}

	public void trace(String msg) { log(0, msg); }
	public void debug(String msg) { log(1, msg); }
	public void info(String msg) { log(2, msg); }
	public void warn(String msg) { log(3, msg); }

	public void trace(STLContent<?> content)
	{
		log(0, content.getType()+": "+content.getContent());
	}

	public void warn(SException e)
	{
		log(3, e.getMessage());
	}

	public void startPart(Class<?> cls, String name)
	{
		parts.push(cls.getSimpleName()+"."+name);
	}

	public void stopActPart()
	{
		parts.poll();
	}

	/** the current part, "" outside any part */
	public String getActPart()
	{
		return parts.isEmpty() ? "" : parts.peek();
	}

	public String contextID()
	{
		return contextID;
	}

	/** makes the transaction findable under further IDs */
	public void addIndexIDs(String... ids)
	{
		debug("index IDs: "+String.join(",", ids));
	}

	public Ident getID()
	{
		return id;
	}

	public Ident getActorInstance()
	{
		return actorInstance;
	}

	public Ident getAction()
	{
		return action;
	}
}
