/*
 * Checks which failures DynamicClass wraps: an exception thrown by the constructor comes back as
 * the DynamicClassException's throwable, while a missing class or constructor is thrown as is.
 */
package alrora.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DynamicClassTest {

   @Test
   void aThrowingConstructorIsWrappedAndAMissingClassOrConstructorIsNot() {
      DynamicClassException dce = assertThrows(DynamicClassException.class,
            () -> new DynamicClass("java.lang.Integer", new Class[] {String.class}, new Object[] {"x"}));
      assertTrue(dce.getThrowable() instanceof NumberFormatException);
      assertThrows(ClassNotFoundException.class, () -> new DynamicClass("no.Such", new Class[0], new Object[0]));
      // The constructor is looked up by the given parameter types, so Object finds none although
      // the argument is a String.
      assertThrows(NoSuchMethodException.class,
            () -> new DynamicClass("java.lang.Integer", new Class[] {Object.class}, new Object[] {"1"}));
   }
}
