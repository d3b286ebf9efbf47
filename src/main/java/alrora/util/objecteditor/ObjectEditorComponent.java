package alrora.util.objecteditor;

/**
 *  An editor of one value
 */
public interface ObjectEditorComponent {

	/**
	 *  Gets the value as edited
	 *
	 *@return    value
	 */
	public Object getValue();

}
