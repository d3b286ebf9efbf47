package alrora.util;

/**
 * Thrown by DynamicClass when the constructor it calls throws; getThrowable gives what the
 * constructor threw.
 */
public class DynamicClassException extends Exception {

   private Throwable _throwable;

   public DynamicClassException(Throwable t) {
      super(t.toString());
      _throwable = t;
   }

   public Throwable getThrowable() {
      return _throwable;
   }
}
