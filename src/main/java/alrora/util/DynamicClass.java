package alrora.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * Creates an object by class name, and gives the editable properties of an object.
 */
public class DynamicClass {

   private Object _object;

   /**
    * Creates the object through the public constructor of exactly the given types. A missing
    * class or constructor is thrown as it is; a throwable from the constructor itself comes as a
    * DynamicClassException.
    */
   public DynamicClass(String className, Class[] types, Object[] args) throws Exception {
      Constructor c = Class.forName(className).getConstructor(types);
      try {
         _object = c.newInstance(args);
      } catch (InvocationTargetException ite) {
         throw new DynamicClassException(ite.getTargetException());
      }
   }

   public Object getObject() {
      return _object;
   }

   /**
    * The bean properties of the object that have both a getter and a setter, in name order.
    */
   public static List getProperties(Object object) throws Exception {
      List l = new LinkedList();
      PropertyDescriptor[] pds = Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors();
      for (int i = 0; i < pds.length; i++) {
         Method getter = pds[i].getReadMethod();
         Method setter = pds[i].getWriteMethod();
         if (getter != null && setter != null) {
            Property p = new Property(pds[i].getName(), pds[i].getPropertyType(), getter.invoke(object, new Object[0]), null);
            p._object = object;
            p._setter = setter;
            l.add(p);
         }
      }
      return l;
   }

   /**
    * A named, typed value; for a property of an object, setValue also calls its setter.
    */
   public static class Property {

      private String _name;
      private Class _type;
      private Object _value;
      private Object _hint;
      private Object _object;
      private Method _setter;

      public Property(String name, Class type, Object value, Object hint) {
         _name = name;
         // A primitive type is kept as its wrapper class, read off an element of a new array.
         _type = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
         _value = value;
         _hint = hint;
      }

      public String getName() {
         return _name;
      }

      public Class getType() {
         return _type;
      }

      public Object getValue() {
         return _value;
      }

      public Object getHint() {
         return _hint;
      }

      public void setValue(Object value) {
         _value = value;
         if (_setter != null) {
            try {
               _setter.invoke(_object, new Object[] {value});
            } catch (Throwable t) {
               DIAGNOSTICS.println("Couldn't set property " + _name, t);
            }
         }
      }
   }

   /**
    * Hint that a property takes one of a fixed set of values.
    */
   public static class ConstrainedSelectionHint {

      private Object[] _choices;

      public ConstrainedSelectionHint(Object[] choices) {
         _choices = choices;
      }

      public Object[] getChoices() {
         return _choices;
      }
   }
}
