/*
 * Modal dialog that edits a working copy of a Set in a JList and writes it back to the caller's
 * set only when OK is pressed. The constructor copies the entries, builds the widgets, sizes and
 * centres the window, then blocks in setVisible(true); once that returns it checks _ok and copies
 * the edits back. A right-click popup offers one Add entry per supplied type plus Edit and Delete,
 * each going through ObjectEditorComponentFactory.getDialog and ending with updateList to refresh
 * the list.
 */
package alrora.util.objecteditor;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SetEditorDialog extends JDialog {

	/**
	 * Each element becomes one Add menu entry; null or empty leaves only Edit and Delete.
	 */
	private Class[] _types;
	/**
	 * The caller's set, left untouched until OK is pressed.
	 */
	private Set _set;
	/**
	 * Working copy that every popup action changes; Cancel or closing the window discards it.
	 */
	private Set _edit_set = new HashSet();

	/**
	 * Set true only by the OK button and read after the modal setVisible(true) returns.
	 */
	private boolean _ok = false;
	/**
	 * Lets inner listeners use the dialog as parent for their message boxes.
	 */
	private JDialog _this = this;

	// Simple Popup Menu

	private class AddItemListener implements ActionListener {
		
		private Class _type;
		
		public AddItemListener(Class type) {
			super();
			_type = type;
		}
		
		public void actionPerformed(ActionEvent e) {
			try {
				// Needs a public no-argument constructor on the type, or, as the number types have,
				// one taking a String, which is given "0"; any failure is reported as a message.
				Object value;
				try {
					value = _type.newInstance();
				} catch (InstantiationException ie) {
					value = _type.getConstructor(new Class[] {String.class}).newInstance(new Object[] {"0"});
				}
				// For a String the input box appears, and since cancelling returns the original
				// value, the new default string is still added; for Integer the value built from
				// "0" goes through ObjectEditorComponentDialog.
				ObjectEditorComponent dialog = ObjectEditorComponentFactory.getDialog(null, value);

				// A value equal to one already present leaves the set unchanged, as a Set keeps no
				// duplicates.
				if(dialog.getValue() != null) {
					_edit_set.add(dialog.getValue());
					updateList();
				}
			}
			catch(Throwable t) {
				JOptionPane.showMessageDialog(_this, "An unexpected error occured whilst creating new object");
			}			
		}
		
	}
	// Simple dialog code

	private javax.swing.JPopupMenu jPopupMenu1;

	private javax.swing.JMenuItem jMenuItem1;

	private javax.swing.JMenuItem jMenuItem2;

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JList jList1;

	private javax.swing.JButton jButton1;

	private javax.swing.JButton jButton2;

	private void initComponents() {
        jPopupMenu1 = new javax.swing.JPopupMenu();
        // Entries carry the full class name, for example "Add java.lang.String", and sit above
        // Edit and Delete.
        if(_types != null && _types.length > 0) {
	        for(int i = 0; i < _types.length; i++) {
	        	JMenuItem add_item = new JMenuItem("Add "+_types[i].getName());
	        	jPopupMenu1.add(add_item);
	        	add_item.addActionListener(new AddItemListener(_types[i]));
	        }
    	}
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        jMenuItem1.setText("Edit Item");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });

        jPopupMenu1.add(jMenuItem1);

        jMenuItem2.setText("Delete Item");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });

        jPopupMenu1.add(jMenuItem2);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Edit java.util.Set");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Single selection ensures getSelectedValue names exactly the item that Edit and Delete
        // act on.
        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                handleMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(jList1);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints1);

        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints2.weightx = 1.0;
        getContentPane().add(jButton1, gridBagConstraints2);

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.weightx = 1.0;
        getContentPane().add(jButton2, gridBagConstraints3);
    }

	private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			Object obj = jList1.getSelectedValue();
			_edit_set.remove(obj);
			updateList();	
		}
		catch(Throwable t) {
			JOptionPane.showMessageDialog(_this, "An unexpected error occured whilst removing object");
		}		
	}

	private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The old element is removed only once the editor returns a non-null value; if the new
			// value equals another element, the two merge into one.
			Object obj = jList1.getSelectedValue();
			ObjectEditorComponent dialog = ObjectEditorComponentFactory.getDialog(null, obj);

			if(dialog.getValue() != null) {
				_edit_set.remove(obj);
				_edit_set.add(dialog.getValue());
				updateList();
			}
		}
		catch(Throwable t) {
			JOptionPane.showMessageDialog(_this, "An unexpected error occured whilst editing object");
		}
	}

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		_ok = false;
		setVisible( false);
		dispose();
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		_ok = true;
		setVisible( false);
		dispose();
	}

	final void handleMouseClicked(java.awt.event.MouseEvent evt) {
		if (SwingUtilities.isRightMouseButton(evt)) {
			// Edit and Delete are enabled only while a row is selected.
			setupPopupMenu(jList1.getSelectedValue() != null);
			jPopupMenu1.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Leaves _ok false, so closing the window acts like Cancel.
	 */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible( false);
		dispose();
	}

	/** Creates and shows a modal editor for the given set */
	public SetEditorDialog(Set s, Class[] types) {
		// No owner and modal, so setVisible(true) below blocks until OK, Cancel or close hides the
		// dialog.
		super( (Frame) null, true);
		_set = s;
		_edit_set.addAll(_set);
		_types = types;
		
		initComponents();
		updateList();
		pack();

		// Position centrally on screen
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		int width = getSize().width;
		int height = getSize().height;
		// Minimum size is 320 by 240; centring then uses half the spare screen space, e.g. a 1920
		// by 1080 screen and a 320 by 240 dialog give location 800, 420.
		if (width < 320)
			width = 320;
		if (height < 240)
			height = 240;
		setSize(width, height);
		int scrw = toolkit.getScreenSize().width;
		int scrh = toolkit.getScreenSize().height;
		scrw = scrw - width;
		scrh = scrh - height;
		setLocation(scrw / 2, scrh / 2);
		// Show modal
		setVisible(true);
		// Update values
		if (_ok) {
			// Clearing and refilling keeps the caller's set object while giving it exactly the
			// copy's contents.
			_set.clear();
			_set.addAll(_edit_set);
		}

	}

	private void setupPopupMenu(boolean selected) {
		jMenuItem1.setEnabled(selected);
		jMenuItem2.setEnabled(selected);
	}

	private void updateList() {
		// The previous index is reapplied after reloading, but HashSet order can shift after an
		// add or remove, so the same index may select a different item.
		int indx = jList1.getSelectedIndex();
		jList1.setListData(new Vector(_edit_set));
		jList1.setSelectedIndex(indx);
	}

	/**
	 * Demo that edits an empty set, offering String and Integer items, and prints the result after
	 * the dialog closes.
	 */
	public static void main(String[] args) {

		Set s = new HashSet();
		// Edit values
		new SetEditorDialog(s, new Class[] {String.class, Integer.class});
		System.out.println(s.toString());
		System.exit(0);
	}

}
