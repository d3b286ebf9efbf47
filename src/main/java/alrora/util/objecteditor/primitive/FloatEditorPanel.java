/*
 * Parses text as a Float; out-of-range "1e40" gives Infinity rather than failing.
 */
package alrora.util.objecteditor.primitive;

/**
 *  Edits a Float
 */
public class FloatEditorPanel extends NumberEditorPanel {

	public FloatEditorPanel(Object value) {
		super(value);
	}

	protected Object parse(String text) {
		return Float.valueOf(text);
	}

}
