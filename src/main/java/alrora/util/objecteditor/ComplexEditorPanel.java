/*
 * Builds a two-column GridBag form with one row per getter-and-setter property, keeping each row's
 * Property beside its editor; getValue pushes each editor's value back through the property's
 * setter and returns the same object.
 */
package alrora.util.objecteditor;

import alrora.util.DIAGNOSTICS;
import alrora.util.DynamicClass;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Edits an object with a row per editable property: its name and the factory's component
 */
public class ComplexEditorPanel extends JPanel implements ObjectEditorComponent {

	private Object _object;
	// the edited properties and their components, index for index
	private List _properties = new LinkedList();
	private List _components = new LinkedList();

	public ComplexEditorPanel(Object object) {
		_object = object;
		setLayout(new GridBagLayout());
		try {
			Iterator iter = DynamicClass.getProperties(object).iterator();
			while (iter.hasNext()) {
				DynamicClass.Property p = (DynamicClass.Property) iter.next();
				ObjectEditorComponent c = ObjectEditorComponentFactory.getComponent(p);
				// A property the factory gives no component for gets no row, so getValue never
				// writes it back.
				if (c != null) {
					GridBagConstraints label = new GridBagConstraints();
					label.insets = new Insets(3, 3, 3, 3);
					label.anchor = GridBagConstraints.EAST;
					add(new JLabel(p.getName()), label);
					GridBagConstraints value = new GridBagConstraints();
					// REMAINDER ends the grid row after the value, so the next label starts a new
					// row, and weightx 1 gives values the spare width.
					value.gridwidth = GridBagConstraints.REMAINDER;
					value.fill = GridBagConstraints.HORIZONTAL;
					value.insets = new Insets(3, 3, 3, 3);
					value.weightx = 1.0;
					add((Component) c, value);
					// Both lists are added to only here, so index i always names the same row in
					// each.
					_properties.add(p);
					_components.add(c);
				}
			}
		} catch (Throwable t) {
			// A failure partway keeps the rows already added, and getValue writes back only those.
			DIAGNOSTICS.println("Couldn't read the properties of " + object, t);
		}
	}

	/**
	 *  Sets each property from its component
	 *
	 *@return    the object
	 */
	public Object getValue() {
		for (int i = 0; i < _properties.size(); i++) {
			((DynamicClass.Property) _properties.get(i)).setValue(((ObjectEditorComponent) _components.get(i)).getValue());
		}
		return _object;
	}

}
