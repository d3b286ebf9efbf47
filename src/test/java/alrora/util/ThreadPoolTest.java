/*
 * Checks ThreadPool's figures with jobs that block on a latch: two threads and three jobs leave
 * one job waiting; then how active and idle time add up, and that shutdown takes the pool out of
 * the list of pools.
 */
package alrora.util;

import static alrora.Swing.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class ThreadPoolTest {

   @Test
   void countsActiveThreadsWaitingJobsAndTheirTime() throws Exception {
      ThreadPool pool = new ThreadPool("test-pool", 2);
      CountDownLatch release = new CountDownLatch(1);
      for (int i = 0; i < 3; i++)
         pool.addJob(() -> {
            try {
               release.await();
            } catch (InterruptedException e) {}
         });
      waitFor(() -> pool.getActiveThreadCount() == 2);
      assertEquals(1, pool.getWaitingJobCount());
      assertTrue(ThreadPool.getThreadPools().contains(pool));
      long active = pool.getTotalActiveTime();
      Thread.sleep(100);
      // Active time adds across threads: two busy threads over a 100 ms sleep add about 200 ms,
      // past the 150 ms bound that one thread alone would not reach.
      assertTrue(pool.getTotalActiveTime() >= active + 150);

      release.countDown();
      waitFor(() -> pool.getActiveThreadCount() == 0 && pool.getWaitingJobCount() == 0);
      long inactive = pool.getTotalInactiveTime();
      Thread.sleep(100);
      // Likewise both idle threads add about 200 ms of inactive time.
      assertTrue(pool.getTotalInactiveTime() >= inactive + 150);
      pool.shutdown();
      assertFalse(ThreadPool.getThreadPools().contains(pool));
   }
}
