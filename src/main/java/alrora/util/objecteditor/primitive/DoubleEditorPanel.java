/*
 * Parses text as a Double; "1e3" gives 1000.0, and outer spaces are trimmed.
 */
package alrora.util.objecteditor.primitive;

/**
 *  Edits a Double
 */
public class DoubleEditorPanel extends NumberEditorPanel {

	public DoubleEditorPanel(Object value) {
		super(value);
	}

	protected Object parse(String text) {
		return Double.valueOf(text);
	}

}
