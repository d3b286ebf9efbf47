/*
 * Parses text as a Long; " 5" fails on its leading space, so the starting value is kept.
 */
package alrora.util.objecteditor.primitive;

/**
 *  Edits a Long
 */
public class LongEditorPanel extends NumberEditorPanel {

	public LongEditorPanel(Object value) {
		super(value);
	}

	protected Object parse(String text) {
		return Long.valueOf(text);
	}

}
