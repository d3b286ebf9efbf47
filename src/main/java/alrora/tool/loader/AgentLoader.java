package alrora.tool.loader;

import alrora.agent.Agent;
import alrora.agent.profile.AgentDescription;
import alrora.util.DIAGNOSTICS;
import alrora.util.DynamicClass;
import alrora.util.DynamicClassException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Starts, activates and shuts down the agents named in a profile. A profile is plain text with
 * one name=some.AgentClass line per agent.
 */
public class AgentLoader {

   // the known agent names, in profile order, and their descriptions
   private List _names = new LinkedList();
   private Map _descriptions = new HashMap();
   // the running agents by name
   private Map _running = new HashMap();

   public AgentLoader(Reader profile) throws IOException {
      BufferedReader in = new BufferedReader(profile);
      String line;
      while ((line = in.readLine()) != null) {
         int eq = line.indexOf('=');
         if (eq > 0)
            addAgent(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
      }
      in.close();
   }

   /** The names of the known agents, in a new List. */
   public synchronized List getAgents() {
      return new LinkedList(_names);
   }

   public synchronized AgentDescription getAgentDescription(String name) {
      return (AgentDescription) _descriptions.get(name);
   }

   /** The names of the running agents, in a new List. */
   public synchronized List getAliveAgents() {
      return new LinkedList(_running.keySet());
   }

   /**
    * Starts a known agent from its description, on a thread of its own when asked.
    */
   public void startAgent(final String name, boolean ownThread) {
      final String cn = getAgentDescription(name).getClassName();
      if (ownThread) {
         new Thread(new Runnable() {
            public void run() {
               startAgent(name, cn);
            }
         }).start();
      } else {
         startAgent(name, cn);
      }
   }

   /**
    * Creates the agent with its name as the one argument and starts it; the name becomes known
    * too. A failure is reported and leaves nothing running.
    */
   public void startAgent(String name, String className) {
      synchronized (this) {
         if (_running.containsKey(name)) {
            DIAGNOSTICS.println("Agent " + name + " is already running", null);
            return;
         }
      }
      try {
         Object o = new DynamicClass(className, new Class[] {String.class}, new Object[] {name}).getObject();
         if (!(o instanceof Agent)) {
            DIAGNOSTICS.println(className + " is not an Agent", null);
            return;
         }
         Agent agent = (Agent) o;
         agent.start();
         synchronized (this) {
            addAgent(name, className);
            _running.put(name, agent);
         }
      } catch (DynamicClassException dce) {
         DIAGNOSTICS.println("Couldn't create agent " + name, dce.getThrowable());
      } catch (Throwable t) {
         DIAGNOSTICS.println("Couldn't start agent " + name + " of class " + className, t);
      }
   }

   public void shutdownAgent(String name) {
      Agent agent;
      synchronized (this) {
         agent = (Agent) _running.remove(name);
      }
      if (agent != null)
         agent.shutdown();
   }

   public void shutdownAgents() {
      Iterator iter = getAliveAgents().iterator();
      while (iter.hasNext())
         shutdownAgent((String) iter.next());
   }

   public void activate(String name) {
      Agent agent;
      synchronized (this) {
         agent = (Agent) _running.get(name);
      }
      if (agent != null)
         agent.activate();
   }

   private void addAgent(String name, String className) {
      if (!_names.contains(name))
         _names.add(name);
      _descriptions.put(name, new AgentDescription(className));
   }

   /**
    * Opens the Agent Loader on the profile named by the argument, or on the default profile.
    */
   public static void main(String[] args) throws IOException {
      Reader profile;
      if (args.length > 0)
         profile = new FileReader(args[0]);
      else
         profile = new InputStreamReader(AgentLoader.class.getResourceAsStream("default.profile"));
      new LoaderGUI(new AgentLoader(profile));
   }
}
