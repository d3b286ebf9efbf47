/*
 * Base for editors that show a value's items in a list; the Edit... button runs the subclass's
 * edit, then rebuilds the list, and getValue returns _value.
 */
package alrora.util.objecteditor.primitive;

import alrora.util.objecteditor.ObjectEditorComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  Shows the items of a value in a list, beside an Edit... button
 */
public abstract class ItemsEditorPanel extends JPanel implements ObjectEditorComponent {

	protected Object _value;
	protected JList _list = new JList();

	public ItemsEditorPanel(Object value) {
		super(new BorderLayout());
		// Must be set before updateList below, which calls the subclass's items() before the
		// subclass constructor body runs, so items() may rely only on _value.
		_value = value;
		JButton edit = new JButton("Edit...");
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				edit();
				updateList();
			}
		});
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(edit, BorderLayout.NORTH);
		add(new JScrollPane(_list), BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		updateList();
	}

	/**
	 *  The items shown
	 */
	protected abstract Collection items();

	/**
	 *  Edits the value, or its selected item
	 */
	protected abstract void edit();

	private void updateList() {
		// A fresh Vector copy each time, so the list shows the collection as of the last rebuild,
		// in its iteration order.
		_list.setListData(new Vector(items()));
	}

	public Object getValue() {
		return _value;
	}

}
