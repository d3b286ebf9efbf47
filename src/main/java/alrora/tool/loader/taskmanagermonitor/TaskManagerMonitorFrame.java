/*
 * Shows a window that polls the set of task managers returned by TaskManager.getVMTaskManagers and
 * shows details for the one picked in a list. The constructor builds and packs the components and
 * fills them once. It then starts a background thread whose monitor loop schedules refreshGUI on
 * the Swing event thread every _refresh milliseconds, and a click in the list calls the same
 * method at once. refreshGUI merges the current set into _known_tms, then fills the detail labels
 * and the per-class task list for the selection. Closing the window sets _shutdown, which ends the
 * loop, and disposes the frame.
 */
package alrora.tool.loader.taskmanagermonitor;

import alrora.agent.task.TaskManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TaskManagerMonitorFrame extends JFrame
{

	/**
	 * Poll period in milliseconds, kept in step with the slider; the event thread writes it and
	 * the polling thread reads it before each sleep.
	 */
	private int _refresh = 1000;
	/**
	 * Task managers in the order first seen, shown as they stand in the left list; it must stay a
	 * Vector because refreshGUI casts it to one for setListData.
	 */
	private List _known_tms = new Vector();
    /**
     * Volatile so the polling thread sees the flag that exitForm sets on the event thread, and
     * leaves its loop.
     */
    private volatile boolean _shutdown;
    
    public TaskManagerMonitorFrame()
    {
        // pack runs before the first refresh, so the window is sized around the placeholder label
        // text rather than the real values.
        initComponents();
        pack();
        // Fills the list and the details before the window is shown, so the "jLabel1" placeholders
        // are replaced from the start.
        refreshGUI();

        // The poll thread starts before the frame is visible; because its loop sleeps first, its
        // first refresh lands one period later.
        new Thread(new Runnable()
        {
            public void run()
            {
                monitor();
            }
        }
        ).start();
        
    	Toolkit tk = Toolkit.getDefaultToolkit();
		int xSize = getSize().width;
		int ySize = getSize().height;
		setSize(xSize, ySize);
		
		// Centres the window: with a 1280-pixel-wide screen and a 400-pixel frame, x is 880 and
		// the left edge goes to 440.
		int x = tk.getScreenSize().width - xSize;
		int y = tk.getScreenSize().height - ySize;
		setLocation(x/2, y/2);

        setVisible(true);
    }

    /**
     * Builds a titled panel holding a split pane, with the manager list on the left and a grid of
     * caption and value labels plus a class-count list on the right, and below it a slider for the
     * refresh period. Each caption is anchored NORTHEAST and each value ends its row with
     * REMAINDER, so captions and values form two columns.
     */
    private void initComponents()
    {
        jPanel2 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        _jlist = new JList();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        _count = new JLabel();
        jLabel5 = new JLabel();
        _timeouts = new JLabel();
        jLabel2 = new JLabel();
        _pending_events = new JLabel();
        jScrollPane2 = new JScrollPane();
        jList1 = new JList();
        jPanel6 = new JPanel();
        _rate = new JSlider();

        getContentPane().setLayout(new GridBagLayout());
        setIconImage(new ImageIcon (ClassLoader.getSystemResource("images/logo.gif")).getImage());
        setTitle("TaskManager Monitor");
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                exitForm(e);
            }
        });

        jPanel2.setLayout(new BorderLayout());
        jPanel2.setBorder(new TitledBorder("VM Task Managers"));
        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        // Selection is followed through mouse clicks rather than a selection listener, so a
        // selection changed from the keyboard shows its details only at the next poll.
        _jlist.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                selectionChanged(e);
            }
        });

        jScrollPane1.setViewportView(_jlist);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jSplitPane1.setLeftComponent(jPanel1);
        jPanel4.setLayout(new GridBagLayout());
        jPanel4.setBorder(new TitledBorder("Task Manager Details"));
        jLabel3.setText("Task Count:");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
        jPanel4.add(jLabel3, gridBagConstraints1);
        _count.setText("jLabel1");
        _count.setForeground(Color.black);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.weightx = 1.0;
        jPanel4.add(_count, gridBagConstraints2);
        jLabel5.setText("Timeout Count:");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints7.anchor = GridBagConstraints.NORTHEAST;
        jPanel4.add(jLabel5, gridBagConstraints7);
        _timeouts.setText("jLabel1");
        _timeouts.setForeground(Color.black);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints10.weightx = 1.0;
        jPanel4.add(_timeouts, gridBagConstraints10);
        jLabel2.setText("Pending TaskEvents:");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints11.anchor = GridBagConstraints.NORTHEAST;
        jPanel4.add(jLabel2, gridBagConstraints11);
        _pending_events.setText("jLabel1");
        _pending_events.setForeground(Color.black);
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints12.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints12.weightx = 1.0;
        jPanel4.add(_pending_events, gridBagConstraints12);
        jScrollPane2.setViewportView(jList1);
        // Only this list has weighty 1.0, so it takes all spare height in the details grid and the
        // label rows stay at the top.
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints18.fill = GridBagConstraints.BOTH;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.weighty = 1.0;
        jPanel4.add(jScrollPane2, gridBagConstraints18);
        jSplitPane1.setRightComponent(jPanel4);
        jPanel2.add(jSplitPane1, BorderLayout.CENTER);
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        getContentPane().add(jPanel2, gridBagConstraints13);
        jPanel6.setLayout(new BorderLayout());
        jPanel6.setBorder(new TitledBorder("Refresh Period (ms)"));
        // Range 250 to 2250 ms with minor ticks every 250; major ticks every 1000 counted from the
        // minimum give labels at 250, 1250 and 2250.
        _rate.setMinorTickSpacing(250);
        _rate.setPaintLabels(true);
        _rate.setPaintTicks(true);
        _rate.setMinimum(250);
        _rate.setMajorTickSpacing(1000);
        _rate.setMaximum(2250);
 		// Set before the listener is added, so no change event fires for the initial value and
 		// _refresh keeps its default.
 		_rate.setValue(_refresh);
		_rate.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				refreshRateChanged(e);
			}
		});
        jPanel6.add(_rate, BorderLayout.CENTER);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 0.8;
        getContentPane().add(jPanel6, gridBagConstraints17);
    }

	/**
	 * The new period applies from the next sleep of the poll loop; a sleep already under way
	 * finishes with the old one.
	 */
	private void refreshRateChanged(ChangeEvent e)
	{
		_refresh = _rate.getValue();
	}

	final void selectionChanged(MouseEvent e)
    {
        refreshGUI();
    }

    /**
     * The polling thread may finish its current sleep and queue one more refresh before it sees
     * the flag.
     */
    final void exitForm(WindowEvent e)
    {
        _shutdown = true;
    	dispose();
    }

    public static void main(String args[])
    {
		new TaskManagerMonitorFrame();
    }

    /**
     * Reconciles _known_tms with the current VM set and redraws. added is the current set minus
     * the known ones and removed is the reverse; removed entries are dropped and added ones
     * appended, so surviving managers keep their place. Example: known [A, B] and current {B, C}
     * give added {C}, removed {A} and a list of [B, C]. A selected manager that was removed
     * becomes null.
     */
    private void refreshGUI()
	{
        TaskManager selected = (TaskManager)_jlist.getSelectedValue();
        Set monitor_tms = TaskManager.getVMTaskManagers();
        
        Set added = new HashSet(monitor_tms);
        added.removeAll(_known_tms);
        
        Set removed = new HashSet(_known_tms);
        removed.removeAll(monitor_tms);
        _known_tms.removeAll(removed);
        _known_tms.addAll(added);
        
        if ((selected != null) && removed.contains(selected))
        {
            selected = null;
        }

        // The list model is replaced only when membership changed, so between such changes the
        // user's selection is left alone; after a reset the earlier selection is set again.
        if ((removed.size() > 0) || (added.size() > 0))
        {
            _jlist.setListData((Vector)_known_tms);
            _jlist.setSelectedValue(selected, false);
        }

        refreshGUI(selected);
	}

    /**
     * Fills the detail labels from the given manager, or shows N/A and an empty class list when it
     * is null.
     */
    private void refreshGUI(TaskManager selected)
    {
            if (selected != null)
            {
                _count.setText("" + selected.getTaskCount());
                _timeouts.setText("" + selected.getTimeoutCount());
                _pending_events.setText("" + selected.getPendingTaskEvents());
    
                // Groups the active tasks by runtime class and shows one line per class as the
                // count, "x " and the class name; two tasks of class A and one of class B give "2x
                // A" and "1x B". An empty set yields an empty list, and line order follows HashMap
                // iteration, so it is not fixed.
                Set active = selected.getActiveTasks();
                Map class_count = new HashMap();
                Iterator i = active.iterator();
                while (i.hasNext())
                {
                    Object o = i.next();
                    Class c = o.getClass();
                    Integer ic = (Integer)class_count.get(c);
                    if (ic == null)
                    {
                        ic = new Integer(1);
                        class_count.put(c, ic);
                    }
                    else
                    {
                        int count = ic.intValue() + 1;
                        class_count.put(c, new Integer(count));
                    }
                }
                
                Vector v = new Vector(class_count.size());
                i = class_count.keySet().iterator();
                while (i.hasNext())
                {
                    Class c = (Class)i.next();
                    int n = ((Integer)class_count.get(c)).intValue();
                    StringBuffer buff = new StringBuffer();
                    buff.append(n).append("x ").append(c.getName());
                    v.add(buff.toString());
                }
                jList1.setListData(v);
            }
            else
            {
                _count.setText("N/A");
                _timeouts.setText("N/A");
                _pending_events.setText("N/A");
                jList1.setListData(new Vector());
            }
    }
    
    public void monitor()
    {
        // Each cycle sleeps first, so the first poll after the constructor's own refresh comes one
        // period later. The refresh runs on the event thread, as a click's does. Any Throwable is
        // swallowed so the loop keeps polling.
        while (!_shutdown)
        {
            try
            {
                Thread.sleep(_refresh);
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        refreshGUI();
                    }
                });
            }
            catch (Throwable t)
            {
            }
        }
    }

    private JPanel jPanel2;
    private JSplitPane jSplitPane1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JList _jlist;
    private JPanel jPanel4;
    private JLabel jLabel3;
    private JLabel _count;
    private JLabel jLabel5;
    private JLabel _timeouts;
    private JLabel jLabel2;
    private JLabel _pending_events;
    private JScrollPane jScrollPane2;
    private JList jList1;
    private JPanel jPanel6;
    private JSlider _rate;
}
