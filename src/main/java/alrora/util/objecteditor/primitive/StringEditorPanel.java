/*
 * Shows a value's toString in a 20-column text field and returns the text as edited.
 */
package alrora.util.objecteditor.primitive;

import alrora.util.objecteditor.ObjectEditorComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  Edits a String in a text field
 */
public class StringEditorPanel extends JPanel implements ObjectEditorComponent {

	private JTextField _field;

	public StringEditorPanel(Object value) {
		super(new BorderLayout());
		// A null value starts an empty field, and getValue then returns an empty String.
		_field = new JTextField(value == null ? null : value.toString(), 20);
		add(_field, BorderLayout.CENTER);
	}

	public Object getValue() {
		return _field.getText();
	}

}
