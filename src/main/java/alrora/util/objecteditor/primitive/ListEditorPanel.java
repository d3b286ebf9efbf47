/*
 * Edits the selected element of a List in a factory dialog and stores the result in place at the
 * same index.
 */
package alrora.util.objecteditor.primitive;

import alrora.util.objecteditor.ObjectEditorComponentFactory;

import java.util.Collection;
import java.util.List;

/**
 *  Edits the elements of a List, one at a time
 */
public class ListEditorPanel extends ItemsEditorPanel {

	public ListEditorPanel(Object value) {
		super(value);
	}

	protected Collection items() {
		return (List) _value;
	}

	protected void edit() {
		int i = _list.getSelectedIndex();
		if (i >= 0) {
			Object v = ObjectEditorComponentFactory.getDialog(null, ((List) _value).get(i)).getValue();
			// Cancel gives null, which leaves the element as it was.
			if (v != null)
				((List) _value).set(i, v);
		}
	}

}
