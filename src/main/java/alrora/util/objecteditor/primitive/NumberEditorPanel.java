package alrora.util.objecteditor.primitive;

/**
 *  Edits a number as text; text that does not parse gives back the value the panel was made with
 */
public abstract class NumberEditorPanel extends StringEditorPanel {

	private Object _value;

	public NumberEditorPanel(Object value) {
		super(value);
		_value = value;
	}

	public Object getValue() {
		try {
			return parse((String) super.getValue());
		} catch (NumberFormatException nfe) {
			return _value;
		}
	}

	/**
	 *  Parses the text as the panel's number type
	 */
	protected abstract Object parse(String text);

}
