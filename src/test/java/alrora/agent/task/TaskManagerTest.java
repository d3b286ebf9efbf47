/*
 * Fills a TaskManager's four threads with latch-blocked tasks to check its task, pending, active
 * and timeout counts, then checks that shutdown drops it and its pool from the VM registries.
 */
package alrora.agent.task;

import static alrora.Swing.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import alrora.util.ThreadPool;

import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class TaskManagerTest {

   @Test
   void countsTasksTimeoutsPendingAndActiveTasks() throws Exception {
      TaskManager tm = new TaskManager("test-manager");
      CountDownLatch release = new CountDownLatch(1);
      for (int i = 0; i < 5; i++)
         tm.addTask(() -> {
            try {
               release.await();
            } catch (InterruptedException e) {}
         }, 60000);
      waitFor(() -> tm.getActiveTasks().size() == 4);
      assertEquals(5, tm.getTaskCount());
      // Five tasks on four threads: four run blocked on the latch, and the fifth waits in the
      // queue.
      assertEquals(1, tm.getPendingTaskEvents());

      tm.addTask(() -> {
         try {
            Thread.sleep(50);
         } catch (InterruptedException e) {}
      }, 10);
      release.countDown();
      waitFor(() -> tm.getActiveTasks().isEmpty() && tm.getPendingTaskEvents() == 0);
      // Only the sleeping task ran past its timeout (50 ms against 10 ms); the latched tasks
      // stayed well under 60000 ms.
      assertEquals(1, tm.getTimeoutCount());

      tm.shutdown();
      assertFalse(TaskManager.getVMTaskManagers().contains(tm));
      for (Object pool : ThreadPool.getThreadPools())
         assertNotEquals("test-manager", pool.toString());
   }
}
