/*
 * Picks a Swing editor class for a value's runtime class or a property's declared type, then
 * builds it reflectively through DynamicClass, handing the value to a constructor with a single
 * Object parameter. getPrimitiveEditor does the mapping for both getComponent methods, and the
 * property version may swap in a constrained-choice or property-aware complex panel and retry with
 * a constructor taking the property itself. getDialog sends String values to a JOptionPane input
 * box and anything else to ObjectEditorComponentDialog.
 */
package alrora.util.objecteditor;

import alrora.util.DIAGNOSTICS;
import alrora.util.DynamicClass;
import alrora.util.DynamicClassException;
import alrora.util.objecteditor.primitive.BooleanEditorPanel;
import alrora.util.objecteditor.primitive.ComplexPropertyEditorPanel;
import alrora.util.objecteditor.primitive.ConstrainedChoicePanel;
import alrora.util.objecteditor.primitive.DoubleEditorPanel;
import alrora.util.objecteditor.primitive.FloatEditorPanel;
import alrora.util.objecteditor.primitive.IntegerEditorPanel;
import alrora.util.objecteditor.primitive.ListEditorPanel;
import alrora.util.objecteditor.primitive.LongEditorPanel;
import alrora.util.objecteditor.primitive.MapEditorPanel;
import alrora.util.objecteditor.primitive.SetEditorPanel;
import alrora.util.objecteditor.primitive.StringEditorPanel;

import java.awt.Frame;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 *  Creates editor components and dialogs for objects and properties
 */
public class ObjectEditorComponentFactory {

	/**
	 *  Gets a component for the object type
	 *
	 *@param  object  object to edit
	 *@return         component
	 */
	public static ObjectEditorComponent getComponent(Object object) {

		// Stays null when instantiation fails, since failures are logged through DIAGNOSTICS
		// rather than thrown, so callers must check the result.
		ObjectEditorComponent obj = null;
		// The mapping uses the runtime class, so a null object throws NullPointerException here,
		// outside the try block.
		Class pclass = getPrimitiveEditor(object.getClass());

		try {

			// The signature given to DynamicClass is one Object parameter whatever the value's
			// class, so each mapped panel is built through that single-argument form.
			Class[] class_array = new Class[]{Object.class};
			Object[] obj_array = new Object[]{object};

			obj = (ObjectEditorComponent) new DynamicClass(pclass.getName(), class_array, obj_array).getObject();

		} catch (DynamicClassException dce) {

			DIAGNOSTICS.println("Error creating GUI component", dce.getThrowable(), 5);

		} catch (Throwable t) {

			DIAGNOSTICS.println("Couldn't instantiate class " + pclass, t);

		}
		
		return obj;
	}


	/**
	 *  Gets a component for the property type
	 *
	 *@param  property  property to edit
	 *@return           component
	 */
	public static ObjectEditorComponent getComponent(DynamicClass.Property property) {

		ObjectEditorComponent obj = null;
		// Try constrained choice editor first
		Class pclass = property.getHint() instanceof DynamicClass.ConstrainedSelectionHint ?
			ConstrainedChoicePanel.class :
			getPrimitiveEditor(property.getType());
		
		// A constrained-selection hint wins first; otherwise a type with no specific panel, such
		// as java.awt.Point, maps to ComplexEditorPanel and is switched here to the property-aware
		// variant.
		if (pclass == ComplexEditorPanel.class) {
			pclass = ComplexPropertyEditorPanel.class;
		}

		try {

			Class[] class_array = new Class[]{Object.class};
			Object[] obj_array = new Object[]{property.getValue()};
	
			obj = (ObjectEditorComponent) new DynamicClass(pclass.getName(), class_array, obj_array).getObject();

		} catch (DynamicClassException dce) {

			DIAGNOSTICS.println("Error creating GUI component", dce.getThrowable(), 5);
			
		} catch (Throwable t) {

			// Fall back to a constructor taking the property itself
			try {

				// Reached only when the first attempt threw something other than
				// DynamicClassException; a DynamicClassException there is logged with no retry.
				Class[] class_array = new Class[]{DynamicClass.Property.class};
				Object[] obj_array = new Object[]{property};
		
				obj = (ObjectEditorComponent) new DynamicClass(pclass.getName(), class_array, obj_array).getObject();
	
			} catch (DynamicClassException dce) {
	
				DIAGNOSTICS.println("Error creating GUI component", dce.getThrowable(), 5);
				
			} catch (Throwable t2) {

				DIAGNOSTICS.println("Couldn't instantiate class " + pclass, t2);
				
			}
				
		}
		
		return obj;

	}



	public static ObjectEditorComponent getDialog(Frame f, DynamicClass.Property property) {
		
		return new ObjectEditorComponentDialog(f, property);
		
	}
	
	

	public static ObjectEditorComponent getDialog(Frame f, Object object) {
		
		// A String value opens its input box at construction, so the returned component already
		// holds the answer.
		if(object instanceof String)
			return new JOptionPaneDialog(f, (String) object);
		else
			return new ObjectEditorComponentDialog(f, object);
		
	}
	

	

	private static Class getPrimitiveEditor(Class cl) {

		// Exact matches for String and the wrappers come before the interface checks, so a
		// primitive type such as int.class matches none and falls to ComplexEditorPanel, and a
		// class that is both a List and a Set gets ListEditorPanel.
		if (cl.equals(String.class)) {
			return StringEditorPanel.class;
		} else if (cl.equals(Boolean.class)) {
			return BooleanEditorPanel.class;
		} else if (cl.equals(Integer.class)) {
			return IntegerEditorPanel.class;
		} else if (cl.equals(Long.class)) {
			return LongEditorPanel.class;
		} else if (cl.equals(Float.class)) {
			return FloatEditorPanel.class;
		} else if (cl.equals(Double.class)) {
			return DoubleEditorPanel.class;
		} else if (List.class.isAssignableFrom(cl)) {
			return ListEditorPanel.class;
		} else if (Set.class.isAssignableFrom(cl)) {
			return SetEditorPanel.class;
		} else if (Map.class.isAssignableFrom(cl)) {
			return MapEditorPanel.class;
		} else {
			return ComplexEditorPanel.class;
		}


	}
	
	


	private static class JOptionPaneDialog implements ObjectEditorComponent {

		private String _orig_value;
		private String _new_value;

		public JOptionPaneDialog(Frame f, String value) {

			// Reuses the owner frame's icon when one exists; with a null frame or no icon the
			// option pane uses its own default.
			ImageIcon icon = f != null && f.getIconImage() != null ? new ImageIcon(f.getIconImage()) : null;
			
			_orig_value = value;

			_new_value = (String) JOptionPane.showInputDialog(f, "Enter new value:", "Input",
				JOptionPane.WARNING_MESSAGE, icon, null, value);

		}

		public Object getValue() {

			// showInputDialog returns null on cancel, so cancelling yields the original string and
			// getValue never returns null for a non-null input.
			return _new_value == null ? _orig_value : _new_value;

		}

	}



}
