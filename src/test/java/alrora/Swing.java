package alrora;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/** Test helpers that find and drive the program's windows as a user would. */
public class Swing {

   /** Runs r on a thread of its own, for calls that block on a modal dialog. */
   public static Thread later(Runnable r) {
      Thread t = new Thread(r);
      t.start();
      return t;
   }

   /** Runs r on the event thread and waits for it, for changes to a showing window. */
   public static void onEventThread(Runnable r) {
      try {
         SwingUtilities.invokeAndWait(r);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static void waitFor(BooleanSupplier condition) {
      long end = System.currentTimeMillis() + 10000;
      while (!condition.getAsBoolean()) {
         if (System.currentTimeMillis() > end)
            fail("timed out");
         try {
            Thread.sleep(50);
         } catch (InterruptedException e) {}
      }
   }

   /** Waits for a showing window with the given title. */
   public static Window window(String title) {
      Window[] found = new Window[1];
      waitFor(() -> {
         for (Window w : Window.getWindows()) {
            String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
            if (w.isShowing() && title.equals(t))
               found[0] = w;
         }
         return found[0] != null;
      });
      return found[0];
   }

   /** The components of type c below the container, in tree order. */
   public static <T> List<T> all(Container parent, Class<T> c) {
      List<T> l = new ArrayList<>();
      for (Component child : parent.getComponents()) {
         if (c.isInstance(child))
            l.add(c.cast(child));
         if (child instanceof Container)
            l.addAll(all((Container) child, c));
      }
      return l;
   }

   public static void click(Container parent, String text) {
      for (AbstractButton b : all(parent, AbstractButton.class)) {
         if (text.equals(b.getText())) {
            b.doClick();
            return;
         }
      }
      fail("no button " + text);
   }

   /** The message of the option pane in the window, which is then closed with OK. */
   public static Object message(Window w) {
      Object m = all(w, JOptionPane.class).get(0).getMessage();
      click(w, "OK");
      return m;
   }

   public static List<Object> items(JList list) {
      List<Object> l = new ArrayList<>();
      for (int i = 0; i < list.getModel().getSize(); i++)
         l.add(list.getModel().getElementAt(i));
      return l;
   }

   /** A private field of the object. */
   public static Object field(Object o, String name) {
      try {
         Field f = o.getClass().getDeclaredField(name);
         f.setAccessible(true);
         return f.get(o);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
