/*
 * Edits the value of the selected Map.Entry in a factory dialog; keys stay unchanged.
 */
package alrora.util.objecteditor.primitive;

import alrora.util.objecteditor.ObjectEditorComponentFactory;

import java.util.Collection;
import java.util.Map;

/**
 *  Edits the values of a Map's entries, one at a time
 */
public class MapEditorPanel extends ItemsEditorPanel {

	public MapEditorPanel(Object value) {
		super(value);
	}

	protected Collection items() {
		return ((Map) _value).entrySet();
	}

	protected void edit() {
		Map.Entry e = (Map.Entry) _list.getSelectedValue();
		if (e != null) {
			Object v = ObjectEditorComponentFactory.getDialog(null, e.getValue()).getValue();
			// Entry.setValue writes the new value into the map, while a cancelled dialog gives
			// null and changes nothing.
			if (v != null)
				e.setValue(v);
		}
	}

}
