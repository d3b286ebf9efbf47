/*
 * Exercises ObjectEditorComponentFactory and SetEditorDialog with a small bean and common value
 * types: which editor panel a value or DynamicClass.Property gets, how edits reach the value, and
 * when dialogs write back. Dialogs that block run through later, and the test answers them on the
 * event thread before joining that thread.
 */
package alrora.util.objecteditor;

import static alrora.Swing.*;
import static org.junit.jupiter.api.Assertions.*;

import alrora.util.DynamicClass;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ObjectEditorTest {

   /**
    * A bean with a string, int, boolean and set property, in that field order; the editor dialog
    * is expected to list them by name instead.
    */
   public static class Bean {
      private String _name = "n";
      private int _count = 1;
      private boolean _active = false;
      private Set _tags = new HashSet(Arrays.asList("t"));

      public String getName() { return _name; }
      public void setName(String name) { _name = name; }
      public int getCount() { return _count; }
      public void setCount(int count) { _count = count; }
      public boolean isActive() { return _active; }
      public void setActive(boolean active) { _active = active; }
      public Set getTags() { return _tags; }
      public void setTags(Set tags) { _tags = tags; }
   }

   /** Answers the input box with the text. */
   private static void input(Thread t, String text) throws Exception {
      // Finds the open Input box, answers it on the event thread, then joins the thread that
      // opened it, so the edit is over before the test goes on.
      Window w = window("Input");
      onEventThread(() -> {
         all(w, JTextField.class).get(0).setText(text);
         click(w, "OK");
      });
      t.join();
   }

   @Test
   void setEditorDialogAddsEditsAndDeletesOnOkAndChangesNothingOnCancel() throws Exception {
      Set set = new HashSet(Arrays.asList("a"));
      Thread dialog = later(() -> new SetEditorDialog(set, new Class[] {String.class, Integer.class}));
      SetEditorDialog d = (SetEditorDialog) window("Edit java.util.Set");
      JList list = (JList) field(d, "jList1");
      JPopupMenu popup = rightClick(d);
      List<String> texts = new ArrayList<>();
      for (Component c : popup.getComponents())
         texts.add(((JMenuItem) c).getText());
      // One Add item per class passed in, in that order, then Edit and Delete.
      assertEquals(Arrays.asList("Add java.lang.String", "Add java.lang.Integer", "Edit Item", "Delete Item"), texts);

      input(later(() -> click(popup, "Add java.lang.String")), "b");
      list.setSelectedValue("a", false);
      input(later(() -> click(rightClick(d), "Edit Item")), "c");
      list.setSelectedValue("b", false);
      click(rightClick(d), "Delete Item");
      // After adding b, turning a into c and deleting b, the dialog shows only c, while the set
      // itself still holds a until OK.
      assertEquals(Arrays.asList("c"), items(list));
      assertEquals(new HashSet(Arrays.asList("a")), set);
      click(d, "OK");
      dialog.join();
      // OK writes the dialog's contents into the set it was given.
      assertEquals(new HashSet(Arrays.asList("c")), set);

      dialog = later(() -> new SetEditorDialog(set, new Class[] {String.class}));
      SetEditorDialog d2 = (SetEditorDialog) window("Edit java.util.Set");
      ((JList) field(d2, "jList1")).setSelectedIndex(0);
      click(rightClick(d2), "Delete Item");
      click(d2, "Cancel");
      dialog.join();
      // Cancel drops the deletion, leaving the set as it was.
      assertEquals(new HashSet(Arrays.asList("c")), set);
   }

   /** Right-clicks the dialog's list and gives the popup menu that opens. */
   private static JPopupMenu rightClick(SetEditorDialog d) {
      JList list = (JList) field(d, "jList1");
      // A right click is the button-3 event with its popup-trigger flag set, passed straight to
      // the handler.
      d.handleMouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
      return (JPopupMenu) field(d, "jPopupMenu1");
   }

   @Test
   void getComponentChoosesTheEditorByTheValuesClass() {
      Object[] values = {"s", Boolean.TRUE, 1, 2L, 3f, 4d, new ArrayList(), new HashSet(), new HashMap(), new Bean()};
      String[] editors = {"StringEditorPanel", "BooleanEditorPanel", "IntegerEditorPanel", "LongEditorPanel",
            "FloatEditorPanel", "DoubleEditorPanel", "ListEditorPanel", "SetEditorPanel", "MapEditorPanel", "ComplexEditorPanel"};
      for (int i = 0; i < values.length; i++) {
         // Each value is expected to get the editor at the same index in the table above, and its
         // getValue to start equal to that value.
         ObjectEditorComponent c = ObjectEditorComponentFactory.getComponent(values[i]);
         assertEquals(editors[i], c.getClass().getSimpleName());
         assertEquals(values[i], c.getValue());
      }
   }

   @Test
   void getComponentOfAPropertyFollowsItsTypeAndHint() {
      // A primitive int property gets the same editor as an Integer value.
      ObjectEditorComponent c = ObjectEditorComponentFactory.getComponent(new DynamicClass.Property("n", int.class, 5, null));
      assertEquals("IntegerEditorPanel", c.getClass().getSimpleName());

      DynamicClass.ConstrainedSelectionHint hint = new DynamicClass.ConstrainedSelectionHint(new Object[] {"x", "y"});
      c = ObjectEditorComponentFactory.getComponent(new DynamicClass.Property("p", String.class, "y", hint));
      // With a ConstrainedSelectionHint the editor is a combo box of the hint's choices, starting
      // at the property's value and following the selection.
      JComboBox combo = all((java.awt.Container) c, JComboBox.class).get(0);
      assertEquals(2, combo.getItemCount());
      assertEquals("y", c.getValue());
      combo.setSelectedItem("x");
      assertEquals("x", c.getValue());

      Bean bean = new Bean();
      c = ObjectEditorComponentFactory.getComponent(new DynamicClass.Property("b", Bean.class, bean, null));
      assertEquals("ComplexPropertyEditorPanel", c.getClass().getSimpleName());
      // A bean property keeps the very instance, not a copy.
      assertSame(bean, c.getValue());
   }

   @Test
   void numberTextThatDoesNotParseGivesBackTheOriginalValue() {
      ObjectEditorComponent c = ObjectEditorComponentFactory.getComponent(7);
      all((java.awt.Container) c, JTextField.class).get(0).setText("seven");
      // Text that does not parse leaves the number as it was, 7, instead of failing.
      assertEquals(7, c.getValue());
   }

   @Test
   void listAndMapEditorsPutTheEditedElementBackInItsPlace() throws Exception {
      List list = new ArrayList(Arrays.asList("x", "y"));
      ObjectEditorComponent c = ObjectEditorComponentFactory.getComponent(list);
      all((java.awt.Container) c, JList.class).get(0).setSelectedIndex(1);
      input(later(() -> click((java.awt.Container) c, "Edit...")), "z");
      // Editing index 1 replaces y in place, so the order is kept.
      assertEquals(Arrays.asList("x", "z"), c.getValue());

      Map map = new HashMap();
      map.put("k", "v");
      ObjectEditorComponent m = ObjectEditorComponentFactory.getComponent(map);
      all((java.awt.Container) m, JList.class).get(0).setSelectedIndex(0);
      input(later(() -> click((java.awt.Container) m, "Edit...")), "w");
      // The map case is checked on the given map itself, so its editor writes the new value under
      // the same key into that map.
      assertEquals("w", map.get("k"));
   }

   @Test
   void getDialogEditsAStringInAnInputBoxAndABeanInAModalDialogOnOkOnly() throws Exception {
      Object[] result = new Object[1];
      // A String gets an input box, answered with t below.
      Thread t = later(() -> result[0] = ObjectEditorComponentFactory.getDialog(null, "s").getValue());
      input(t, "t");
      assertEquals("t", result[0]);

      Bean bean = new Bean();
      t = later(() -> result[0] = ObjectEditorComponentFactory.getDialog(null, bean).getValue());
      Window d = window("Edit " + Bean.class.getName());
      List<String> labels = new ArrayList<>();
      for (Component c : all(d, ComplexEditorPanel.class).get(0).getComponents()) {
         if (c instanceof JLabel)
            labels.add(((JLabel) c).getText());
      }
      // Labels come sorted by property name, not in field order.
      assertEquals(Arrays.asList("active", "count", "name", "tags"), labels);
      Window d1 = d;
      onEventThread(() -> {
         // The widgets follow that order: the check box is active, the first text field count and
         // the second name.
         all(d1, JCheckBox.class).get(0).setSelected(true);
         all(d1, JTextField.class).get(0).setText("9");
         all(d1, JTextField.class).get(1).setText("m");
         click(d1, "OK");
      });
      t.join();
      // OK hands back the same bean, changed in place.
      assertSame(bean, result[0]);
      assertEquals("m 9 true", bean.getName() + " " + bean.getCount() + " " + bean.isActive());

      t = later(() -> result[0] = ObjectEditorComponentFactory.getDialog(null, bean).getValue());
      d = window("Edit " + Bean.class.getName());
      Window d2 = d;
      onEventThread(() -> {
         all(d2, JTextField.class).get(1).setText("cancelled");
         click(d2, "Cancel");
      });
      t.join();
      // Cancel gives null and leaves the bean's name as the earlier OK set it.
      assertNull(result[0]);
      assertEquals("m", bean.getName());
   }

   @Test
   void getDialogOfAPropertySetsItOnOk() throws Exception {
      DynamicClass.Property p = new DynamicClass.Property("count", Integer.class, 1, null);
      Object[] result = new Object[1];
      Thread t = later(() -> result[0] = ObjectEditorComponentFactory.getDialog(null, p).getValue());
      Window d = window("Edit count");
      onEventThread(() -> {
         all(d, JTextField.class).get(0).setText("2");
         click(d, "OK");
      });
      t.join();
      // OK both returns the new value and sets it on the property.
      assertEquals(2, result[0]);
      assertEquals(2, p.getValue());
   }
}
