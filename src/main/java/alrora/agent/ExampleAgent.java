package alrora.agent;

/**
 * Example agent: each activation hands its TaskManager a task that works about two seconds.
 */
public class ExampleAgent extends Agent {

   public ExampleAgent(String name) {
      super(name);
   }

   public void activate() {
      getTaskManager().addTask(new WorkTask(), 1000);
      System.out.println(getName() + " activated");
   }

   private static class WorkTask implements Runnable {
      public void run() {
         try {
            Thread.sleep(2000);
         } catch (InterruptedException ie) {}
      }
   }
}
