/*
 * Parses text as an Integer; "2147483648" overflows, so the starting value is kept.
 */
package alrora.util.objecteditor.primitive;

/**
 *  Edits an Integer
 */
public class IntegerEditorPanel extends NumberEditorPanel {

	public IntegerEditorPanel(Object value) {
		super(value);
	}

	protected Object parse(String text) {
		return Integer.valueOf(text);
	}

}
