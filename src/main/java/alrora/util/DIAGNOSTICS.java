package alrora.util;

/**
 * Reports problems on System.err: the message with its level, then the stack trace.
 */
public class DIAGNOSTICS {

   public static void println(String message, Throwable t) {
      println(message, t, 1);
   }

   public static void println(String message, Throwable t, int level) {
      System.err.println("[" + level + "] " + message);
      if (t != null)
         t.printStackTrace();
   }
}
