package alrora.util.objecteditor.primitive;

import alrora.util.objecteditor.ObjectEditorComponentFactory;

import java.util.Arrays;
import java.util.Collection;

/**
 *  Shows a value's text, and edits the value in the factory's dialog
 */
public class ComplexPropertyEditorPanel extends ItemsEditorPanel {

	public ComplexPropertyEditorPanel(Object value) {
		super(value);
	}

	protected Collection items() {
		return Arrays.asList(new Object[] {_value});
	}

	protected void edit() {
		Object v = ObjectEditorComponentFactory.getDialog(null, _value).getValue();
		if (v != null)
			_value = v;
	}

}
