package alrora.agent.task;

import alrora.util.ThreadPool;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs an agent's tasks on a ThreadPool of its own, and counts them.
 */
public class TaskManager {

   private static Set _managers = new HashSet();
   // enough threads for a few tasks at a time
   private static final int THREADS = 4;

   private String _name;
   private ThreadPool _pool;
   private int _task_count = 0;
   private int _timeout_count = 0;
   private Set _active = new HashSet();

   public TaskManager(String name) {
      _name = name;
      _pool = new ThreadPool(name, THREADS);
      synchronized (_managers) {
         _managers.add(this);
      }
   }

   /** The live task managers of this VM. */
   public static Set getVMTaskManagers() {
      synchronized (_managers) {
         return new HashSet(_managers);
      }
   }

   /**
    * Hands over a task; one that runs longer than timeout ms counts as timed out.
    */
   public synchronized void addTask(final Runnable task, final long timeout) {
      _task_count++;
      _pool.addJob(new Runnable() {
         public void run() {
            runTask(task, timeout);
         }
      });
   }

   public void shutdown() {
      _pool.shutdown();
      synchronized (_managers) {
         _managers.remove(this);
      }
   }

   public synchronized int getTaskCount() {
      return _task_count;
   }

   public synchronized int getTimeoutCount() {
      return _timeout_count;
   }

   /** The tasks handed over and not yet started. */
   public int getPendingTaskEvents() {
      return _pool.getWaitingJobCount();
   }

   public synchronized Set getActiveTasks() {
      return new HashSet(_active);
   }

   public String toString() {
      return _name;
   }

   private void runTask(Runnable task, long timeout) {
      synchronized (this) {
         _active.add(task);
      }
      long start = System.currentTimeMillis();
      try {
         task.run();
      } finally {
         synchronized (this) {
            _active.remove(task);
            if (System.currentTimeMillis() - start > timeout)
               _timeout_count++;
         }
      }
   }
}
