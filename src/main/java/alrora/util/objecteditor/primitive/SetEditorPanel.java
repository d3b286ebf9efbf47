package alrora.util.objecteditor.primitive;

import alrora.util.objecteditor.SetEditorDialog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *  Edits a Set in a SetEditorDialog, which adds items of the classes already in it
 */
public class SetEditorPanel extends ItemsEditorPanel {

	public SetEditorPanel(Object value) {
		super(value);
	}

	protected Collection items() {
		return (Set) _value;
	}

	protected void edit() {
		Set types = new HashSet();
		Iterator iter = ((Set) _value).iterator();
		while (iter.hasNext())
			types.add(iter.next().getClass());
		new SetEditorDialog((Set) _value, (Class[]) types.toArray(new Class[types.size()]));
	}

}
