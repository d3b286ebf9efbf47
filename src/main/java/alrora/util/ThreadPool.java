package alrora.util;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * A fixed number of worker threads taking queued jobs in order. Each thread's time is counted as
 * active while it runs a job and inactive while it waits for one.
 */
public class ThreadPool {

   private static Set _pools = new HashSet();

   private String _name;
   private LinkedList _jobs = new LinkedList();
   private Worker[] _workers;
   private boolean _shutdown = false;
   // time of the periods already ended, in ms
   private long _active_time;
   private long _inactive_time;

   public ThreadPool(String name, int threads) {
      _name = name;
      _workers = new Worker[threads];
      for (int i = 0; i < threads; i++) {
         _workers[i] = new Worker(name + "-" + i);
         _workers[i].start();
      }
      synchronized (_pools) {
         _pools.add(this);
      }
   }

   /** The live pools of this VM. */
   public static Set getThreadPools() {
      synchronized (_pools) {
         return new HashSet(_pools);
      }
   }

   public synchronized void addJob(Runnable job) {
      _jobs.add(job);
      notify();
   }

   /**
    * Drops the jobs not started; each thread ends once its job, if any, is done.
    */
   public void shutdown() {
      synchronized (this) {
         _shutdown = true;
         _jobs.clear();
         notifyAll();
      }
      synchronized (_pools) {
         _pools.remove(this);
      }
   }

   public int getThreadCount() {
      return _workers.length;
   }

   public synchronized int getActiveThreadCount() {
      int count = 0;
      for (int i = 0; i < _workers.length; i++) {
         if (_workers[i]._busy)
            count++;
      }
      return count;
   }

   public synchronized int getWaitingJobCount() {
      return _jobs.size();
   }

   public long getTotalActiveTime() {
      return getTotalTime(true);
   }

   public long getTotalInactiveTime() {
      return getTotalTime(false);
   }

   public String toString() {
      return _name;
   }

   // the ended periods plus the ones under way
   private synchronized long getTotalTime(boolean busy) {
      long total = busy ? _active_time : _inactive_time;
      long now = System.currentTimeMillis();
      for (int i = 0; i < _workers.length; i++) {
         if (_workers[i]._busy == busy)
            total += now - _workers[i]._since;
      }
      return total;
   }

   // ends the worker's current period and starts the next
   private void setBusy(Worker w, boolean busy) {
      long now = System.currentTimeMillis();
      if (w._busy)
         _active_time += now - w._since;
      else
         _inactive_time += now - w._since;
      w._busy = busy;
      w._since = now;
   }

   // waits for the next job; null once the pool is shut down
   private synchronized Runnable nextJob(Worker w) {
      setBusy(w, false);
      while (_jobs.isEmpty() && !_shutdown) {
         try {
            wait();
         } catch (InterruptedException ie) {}
      }
      if (_shutdown)
         return null;
      setBusy(w, true);
      return (Runnable) _jobs.removeFirst();
   }

   private class Worker extends Thread {

      private boolean _busy = false;
      private long _since = System.currentTimeMillis();

      Worker(String name) {
         super(name);
      }

      public void run() {
         Runnable job;
         while ((job = nextJob(this)) != null) {
            try {
               job.run();
            } catch (Throwable t) {
               DIAGNOSTICS.println("Job failed in ThreadPool " + _name, t);
            }
         }
      }
   }
}
