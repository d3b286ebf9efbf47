/*
 * Shows one check box that is ticked only when the starting value equals Boolean.TRUE, and returns
 * the box state as a Boolean.
 */
package alrora.util.objecteditor.primitive;

import alrora.util.objecteditor.ObjectEditorComponent;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 *  Edits a Boolean with a check box
 */
public class BooleanEditorPanel extends JPanel implements ObjectEditorComponent {

	private JCheckBox _box = new JCheckBox();

	public BooleanEditorPanel(Object value) {
		super(new BorderLayout());
		// Null or any non-Boolean value starts unticked.
		_box.setSelected(Boolean.TRUE.equals(value));
		add(_box, BorderLayout.CENTER);
	}

	public Object getValue() {
		return _box.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

}
