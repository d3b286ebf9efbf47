/*
 * A modal Swing dialog lets the user pick or type an agent name and a class name in two editable
 * combo boxes, then hands the choice back to the caller. The public constructor fills both boxes
 * from the given lists, centers the dialog and shows it. Because the dialog is modal,
 * setVisible(true) blocks until the dialog is closed, so the caller reads getAgentName and
 * getClassName after the constructor returns. Only the Start Agent button sets _start; Cancel or
 * closing the window leave it false, so both getters then return null.
 */
package alrora.tool.loader;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Dialog that asks for the name and class of an Agent to start.
 *
 */
public class LoaderDialog extends javax.swing.JDialog {

	/**
	 * Stays false unless Start Agent was pressed, which lets the getters tell a chosen pair from a
	 * cancelled dialog.
	 */
	private boolean _start = false;
	private JLabel jLabel1;
	private JComboBox jComboBox1;
	private JLabel jLabel2;
	private JComboBox jComboBox2;
	private JPanel jPanel1;
	private JButton _ok;
	private JButton _cancel;
	
	
	/** Creates new form LoaderDialog */
	public LoaderDialog(Frame parent, List agentnames, List classnames) {
		// The private constructor must run first so the combo boxes exist before setupComboBox
		// fills them.
		this(parent, true);
		setupComboBox(agentnames, jComboBox1);
		setupComboBox(classnames, jComboBox2);

		// packs
		pack();
        
		Toolkit tk = Toolkit.getDefaultToolkit();
		int dw = getSize().width;
		int dh = getSize().height;
		setSize(dw, dh);
		// Half the free screen space on each side centers the dialog, e.g. a 300x100 dialog on a
		// 1024x768 screen gives w=724, h=668 and a location of (362, 334).
		int w = tk.getScreenSize().width - dw;
		int h = tk.getScreenSize().height - dh;
		setLocation(w / 2, h / 2);
		// This call blocks until closeDialog hides the dialog, so the constructor returns only
		// after the user has answered.
		setVisible(true);
	}

	
	private LoaderDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		pack();
		
	}
	
	/**
	 * The cast requires the selected item, whether chosen or typed, to be a String.
	 */
	public String getAgentName() {
	   if (_start)
	      return (String)jComboBox1.getSelectedItem();
	   else
	      return null;
	}
	
	public String getClassName() {
	   if (_start)
	      return (String)jComboBox2.getSelectedItem();
	   else
	      return null;
	}
	
	/**
	 * Adds items in list order and skips any item equal to one already added, so [a, b, a] shows
	 * a, b; the first list element is then preselected, and an empty list leaves the box empty
	 * with no selection.
	 */
	private void setupComboBox(List items, JComboBox combo) {
	   // to avoid duplicates!
	   Set set = new HashSet(); 
	   Iterator iter = items.iterator();
	   while (iter.hasNext()) {
	      Object o = iter.next();
	      if (!set.contains(o)) {
	         combo.addItem(o);
	         set.add(o);
	      }
	   }
	   if (items.size() > 0)
	      combo.setSelectedItem(items.get(0));
	}
	
    /** Form Creation*/
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jComboBox1 = new JComboBox();
        jLabel2 = new JLabel();
        jComboBox2 = new JComboBox();
        jPanel1 = new JPanel();
        _ok = new JButton();
        _cancel = new JButton();

        // Each label sits in the first column anchored east, and its combo box takes the rest of
        // the row through REMAINDER, so every label and box pair forms one row, with the button
        // panel spanning the last row.
        getContentPane().setLayout(new GridBagLayout());

        setTitle("Start Agent");
        // Closing the window goes through closeDialog without setting _start, so it counts as a
        // cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setText("Agent Name");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.insets = new Insets (2, 2, 2, 2);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        getContentPane().add(jLabel1, gridBagConstraints1);

        jComboBox1.setEditable(true);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets (2, 2, 2, 2);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        getContentPane().add(jComboBox1, gridBagConstraints2);

        jLabel2.setText("Class Name");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints ();
        gridBagConstraints3.insets = new Insets (2, 2, 2, 2);
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        getContentPane().add(jLabel2, gridBagConstraints3);

        jComboBox2.setEditable(true);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints ();
        gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets (2, 2, 2, 2);
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        getContentPane().add(jComboBox2, gridBagConstraints4);

        jPanel1.setLayout(new GridBagLayout());

        _ok.setText("Start Agent");
        _ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _okActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints ();
        gridBagConstraints6.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints6.anchor = GridBagConstraints.EAST;
        gridBagConstraints6.weightx = 1.0;
        jPanel1.add(_ok, gridBagConstraints6);

        _cancel.setText("Cancel");
        _cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _cancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints ();
        // Cancel sits in the cell right of OK; with equal weightx both share the extra width, and
        // the east and west anchors push the two buttons together in the middle.
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 1.0;
        jPanel1.add(_cancel, gridBagConstraints5);

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints ();
        gridBagConstraints7.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel1, gridBagConstraints7);

    }//GEN-END:initComponents

	private void _cancelActionPerformed(ActionEvent evt) { 
		closeDialog(null);
	}
	
	private void _okActionPerformed(ActionEvent evt) { 
		// The flag is set before closing so it is already true when the blocked constructor
		// returns.
		_start = true;
		closeDialog(null);
	}
	
	/** Closes the dialog */
	final void closeDialog(WindowEvent evt) {
		setVisible (false);
		dispose();
	}
	
	/**
	 * Main method to launch the dialog
	 * @param args ignored
	 */
	public static void main (String args[]) {
		// Uses the private constructor, so both boxes start empty; show() blocks because the
		// dialog is modal.
		new LoaderDialog (new javax.swing.JFrame (), true).show ();
	}    
	

   
   
}
