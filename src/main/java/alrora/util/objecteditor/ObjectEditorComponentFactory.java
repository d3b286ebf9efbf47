package alrora.util.objecteditor;

import alrora.util.DIAGNOSTICS;
import alrora.util.DynamicClass;
import alrora.util.DynamicClassException;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 *  Creates editor components and dialogs for objects and properties
 */
public class ObjectEditorComponentFactory {

	static Class objectClass;
	static Class constrainedChoicePanelClass;
	static Class complexEditorPanelClass;
	static Class complexPropertyEditorPanelClass;
	static Class propertyClass;
	static Class stringClass;
	static Class stringEditorPanelClass;
	static Class booleanClass;
	static Class booleanEditorPanelClass;
	static Class integerClass;
	static Class integerEditorPanelClass;
	static Class longClass;
	static Class longEditorPanelClass;
	static Class floatClass;
	static Class floatEditorPanelClass;
	static Class doubleClass;
	static Class doubleEditorPanelClass;
	static Class listClass;
	static Class listEditorPanelClass;
	static Class setClass;
	static Class setEditorPanelClass;
	static Class mapClass;
	static Class mapEditorPanelClass;
	

	/**
	 *  Gets a component for the object type
	 *
	 *@param  object  object to edit
	 *@return         component
	 */
	public static ObjectEditorComponent getComponent(Object object) {

		ObjectEditorComponent obj = null;
		// Editor class is chosen before the try, so a null object throws NullPointerException here
		// instead of being logged.
		Class pclass = getPrimitiveEditor(object.getClass());

		try {

			// The editor is built through its one-argument constructor declared as taking Object,
			// whatever the value's real type is.
			Class[] class_array = new Class[]{objectClass != null ? objectClass : (objectClass=classForName("java.lang.Object"))};
			Object[] obj_array = new Object[]{object};

			// Any failure is logged and null is returned, so callers must handle a null component.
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
		Object arg = null;
		// Try constrained choice editor first
		Class pclass = property.getHint() instanceof DynamicClass.ConstrainedSelectionHint ?
			(constrainedChoicePanelClass != null ? constrainedChoicePanelClass : (constrainedChoicePanelClass = classForName("alrora.util.objecteditor.primitive.ConstrainedChoicePanel"))) :
			getPrimitiveEditor(property.getType());
		
		// Identity comparison works because both paths cache the same Class object in
		// complexEditorPanelClass.
		if (pclass == (complexEditorPanelClass != null ? complexEditorPanelClass : (complexEditorPanelClass = classForName("alrora.util.objecteditor.ComplexEditorPanel")))) {
			// Properties that fall through to the generic complex editor get the property-aware
			// variant instead.
			pclass = complexPropertyEditorPanelClass != null ? complexPropertyEditorPanelClass : (complexPropertyEditorPanelClass = classForName("alrora.util.objecteditor.primitive.ComplexPropertyEditorPanel"));
		}

		try {

			Class[] class_array = new Class[]{objectClass != null ? objectClass : (objectClass=classForName("java.lang.Object"))};
			// The value constructor is tried first; a null property value is passed through as the
			// argument.
			Object[] obj_array = new Object[]{property.getValue()};
	
			obj = (ObjectEditorComponent) new DynamicClass(pclass.getName(), class_array, obj_array).getObject();

		} catch (DynamicClassException dce) {

			DIAGNOSTICS.println("Error creating GUI component", dce.getThrowable(), 5);
			
		} catch (Throwable t) {

			// Fall back to a constructor taking the property itself
			try {

				// Second attempt passes the whole Property, for editors that need its hint or type
				// rather than only the value.
				Class[] class_array = new Class[]{propertyClass != null ? propertyClass : (propertyClass=classForName("alrora.util.DynamicClass$Property"))};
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



	/**
	 * Always wraps the property in a dialog; no per-type dispatch as in the object variant.
	 */
	public static ObjectEditorComponent getDialog(Frame f, DynamicClass.Property property) {
		
		return new ObjectEditorComponentDialog(f, property);
		
	}
	
	

	public static ObjectEditorComponent getDialog(Frame f, Object object) {
		
		// Strings are edited with a plain input box rather than a full editor dialog.
		if(object instanceof String)
			return new JOptionPaneDialog(f, (String) object);
		else
			return new ObjectEditorComponentDialog(f, object);
		
	}
	

	

	private static Class getPrimitiveEditor(Class cl) {

		// Exact class match for the boxed types, so subclasses and primitive classes fall through
		// to later checks.
		if (cl.equals(stringClass != null ? stringClass : (stringClass=classForName("java.lang.String")))) {
			return stringEditorPanelClass != null ? stringEditorPanelClass : (stringEditorPanelClass=classForName("alrora.util.objecteditor.primitive.StringEditorPanel"));
		} else if (cl.equals(booleanClass != null ? booleanClass : (booleanClass=classForName("java.lang.Boolean")))) {
			return booleanEditorPanelClass != null ? booleanEditorPanelClass : (booleanEditorPanelClass=classForName("alrora.util.objecteditor.primitive.BooleanEditorPanel"));
		} else if (cl.equals(integerClass != null ? integerClass : (integerClass=classForName("java.lang.Integer")))) {
			return integerEditorPanelClass != null ? integerEditorPanelClass : (integerEditorPanelClass=classForName("alrora.util.objecteditor.primitive.IntegerEditorPanel"));
		} else if (cl.equals(longClass != null ? longClass : (longClass=classForName("java.lang.Long")))) {
			return longEditorPanelClass != null ? longEditorPanelClass : (longEditorPanelClass=classForName("alrora.util.objecteditor.primitive.LongEditorPanel"));
		} else if (cl.equals(floatClass != null ? floatClass : (floatClass=classForName("java.lang.Float")))) {
			return floatEditorPanelClass != null ? floatEditorPanelClass : (floatEditorPanelClass=classForName("alrora.util.objecteditor.primitive.FloatEditorPanel"));
		} else if (cl.equals(doubleClass != null ? doubleClass : (doubleClass=classForName("java.lang.Double")))) {
			return doubleEditorPanelClass != null ? doubleEditorPanelClass : (doubleEditorPanelClass=classForName("alrora.util.objecteditor.primitive.DoubleEditorPanel"));
		} else if ((listClass != null ? listClass : (listClass=classForName("java.util.List"))).isAssignableFrom(cl)) {
			return listEditorPanelClass != null ? listEditorPanelClass : (listEditorPanelClass=classForName("alrora.util.objecteditor.primitive.ListEditorPanel"));
		} else if ((setClass != null ? setClass : (setClass=classForName("java.util.Set"))).isAssignableFrom(cl)) {
			return setEditorPanelClass != null ? setEditorPanelClass : (setEditorPanelClass=classForName("alrora.util.objecteditor.primitive.SetEditorPanel"));
		} else if ((mapClass != null ? mapClass : (mapClass=classForName("java.util.Map"))).isAssignableFrom(cl)) {
			return mapEditorPanelClass != null ? mapEditorPanelClass : (mapEditorPanelClass=classForName("alrora.util.objecteditor.primitive.MapEditorPanel"));
		} else {
			// Anything unmatched gets the generic complex editor.
			return complexEditorPanelClass != null ? complexEditorPanelClass : (complexEditorPanelClass = classForName("alrora.util.objecteditor.ComplexEditorPanel"));
		}


	}
	
	
	/**
	 * Turns the checked exception into an Error so the lazy-caching ternaries can call this
	 * inline.
	 */
	static Class classForName(String clname) {
		try {
			return Class.forName(clname);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	


	private static class JOptionPaneDialog implements ObjectEditorComponent {

		private String _orig_value;
		private String _new_value;

		public JOptionPaneDialog(Frame f, String value) {

			// Reuses the owner frame's icon when there is one; otherwise JOptionPane shows its
			// default icon.
			ImageIcon icon = f != null && f.getIconImage() != null ? new ImageIcon(f.getIconImage()) : null;
			
			_orig_value = value;

			_new_value = (String) JOptionPane.showInputDialog(f, "Enter new value:", "Input",
				JOptionPane.WARNING_MESSAGE, icon, null, value);

		}

		public Object getValue() {

			// A cancelled input box returns null, which maps back to the original value so callers
			// see no change.
			return _new_value == null ? _orig_value : _new_value;

		}

	}



}
