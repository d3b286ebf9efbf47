/*
 * Lets the user pick one of the fixed choices in a property's hint from a combo box, and returns
 * the selected choice.
 */
package alrora.util.objecteditor.primitive;

import alrora.util.DynamicClass;
import alrora.util.objecteditor.ObjectEditorComponent;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 *  Offers the choices of a property's ConstrainedSelectionHint
 */
public class ConstrainedChoicePanel extends JPanel implements ObjectEditorComponent {

	private JComboBox _combo;

	public ConstrainedChoicePanel(DynamicClass.Property property) {
		super(new BorderLayout());
		// The property's hint must be a ConstrainedSelectionHint, or this cast throws
		// ClassCastException.
		_combo = new JComboBox(((DynamicClass.ConstrainedSelectionHint) property.getHint()).getChoices());
		_combo.setSelectedItem(property.getValue());
		add(_combo, BorderLayout.CENTER);
	}

	public Object getValue() {
		return _combo.getSelectedItem();
	}

}
