/*
 * Wraps a factory editor in a modal OK/Cancel dialog: the object constructor only edits and
 * returns the result, while the property constructor also stores the result into the property on
 * OK.
 */
package alrora.util.objecteditor;

import alrora.util.DynamicClass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  Modal dialog that edits an object or a property with the factory's component. It is shown by
 *  its constructor; getValue is the edited value after OK and null otherwise.
 */
public class ObjectEditorComponentDialog extends JDialog implements ObjectEditorComponent {

	private ObjectEditorComponent _component;
	private DynamicClass.Property _property;
	private Object _value;

	public ObjectEditorComponentDialog(Frame f, Object object) {
		this(f, "Edit " + object.getClass().getName(), ObjectEditorComponentFactory.getComponent(object), null);
	}

	public ObjectEditorComponentDialog(Frame f, DynamicClass.Property property) {
		this(f, "Edit " + property.getName(), ObjectEditorComponentFactory.getComponent(property), property);
	}

	private ObjectEditorComponentDialog(Frame f, String title, ObjectEditorComponent component, DynamicClass.Property property) {
		// Modal: the setVisible call that ends the constructor blocks until OK, Cancel or the
		// window close disposes the dialog, so callers read getValue right after construction.
		super(f, title, true);
		_component = component;
		_property = property;

		// With no editor, a message box is shown instead and the constructor returns before the
		// dialog is ever shown, so getValue stays null.
		if (component == null) {
			JOptionPane.showMessageDialog(f, "This value cannot be edited");
			return;
		}

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okActionPerformed(evt);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancel disposes without reading the editor, leaving _value null.
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add((Component) component, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();

		// Position centrally on screen
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Centres the dialog: on a 1920-pixel-wide screen, a 400-pixel-wide dialog gets x = (1920
		// - 400) / 2 = 760.
		setLocation((toolkit.getScreenSize().width - getSize().width) / 2, (toolkit.getScreenSize().height - getSize().height) / 2);
		// Show modal
		setVisible(true);
	}

	private void okActionPerformed(ActionEvent evt) {
		_value = _component.getValue();
		if (_property != null)
			_property.setValue(_value);
		dispose();
	}

	public Object getValue() {
		return _value;
	}

}
