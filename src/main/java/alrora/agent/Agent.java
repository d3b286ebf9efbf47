package alrora.agent;

import alrora.agent.task.TaskManager;

/**
 * An agent, made with its name. It runs its work on a TaskManager of its own, which exists from
 * start until shutdown.
 */
public abstract class Agent {

   private String _name;
   private TaskManager _task_manager;

   public Agent(String name) {
      _name = name;
   }

   public String getName() {
      return _name;
   }

   public synchronized void start() {
      _task_manager = new TaskManager(_name);
   }

   public synchronized void shutdown() {
      _task_manager.shutdown();
   }

   /** Called when the user activates the running agent. */
   public abstract void activate();

   protected synchronized TaskManager getTaskManager() {
      return _task_manager;
   }
}
