/*
 * Shows a window that polls the pools returned by ThreadPool.getThreadPools, shows figures for the
 * pool picked in a list, and shows the overall utilisation of all known pools in a progress bar.
 * The constructor builds and packs the components, fills them once, then starts a thread whose
 * monitor loop schedules refreshGUI on the Swing event thread every _refresh milliseconds; a click
 * in the list calls it at once. Each refresh merges the current set into _known_tps, fills the
 * detail labels for the selection, then computes utilisation from the change in summed active and
 * total time since the previous refresh. Closing the window sets _shutdown and disposes the frame.
 */
package alrora.tool.loader.threadpoolmonitor;

import alrora.util.ThreadPool;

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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ThreadPoolMonitorFrame extends JFrame
{

	/**
	 * Poll period in ms, written by the slider listener on the event thread and read by the
	 * polling thread before each sleep.
	 */
	private int _refresh = 1000;
	/**
	 * Pools in the order first seen, shown in the left list and summed for utilisation; it must
	 * stay a Vector because refreshGUI casts it to one.
	 */
	private List _known_tps = new Vector();
    /**
     * Volatile so the polling thread sees the flag that exitForm sets on the event thread.
     */
    private volatile boolean _shutdown;
	/**
	 * Totals from the previous poll, used to measure utilisation over one interval. _last_total
	 * holds active plus inactive time summed over all pools.
	 */
	private long _last_active;
	private long _last_total;
    
    public ThreadPoolMonitorFrame()
    {
        initComponents();
        // pack sizes the window around the placeholder "jLabel1" texts, before the first refresh
        // replaces them.
        pack();
        // The first call only seeds _last_active and _last_total, because no previous totals
        // exist yet, so the bar starts at 0%.
        refreshGUI();

        // The loop sleeps before its first refresh, so the second utilisation reading, the first
        // that can show a value, comes one period after the window opens.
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
		
		// Centres the window: a 1280-pixel screen and a 400-pixel frame give x of 880 and a left
		// edge at 440.
		int x = tk.getScreenSize().width - xSize;
		int y = tk.getScreenSize().height - ySize;
		setLocation(x/2, y/2);

        setVisible(true);
    }

    /**
     * Builds a titled panel with a split pane, the pool list on the left and a two-column grid of
     * captions and values on the right, then a bottom row with the utilisation bar and the refresh
     * slider. Captions are anchored NORTHEAST and each value ends its row with REMAINDER.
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
        _active = new JLabel();
        jLabel2 = new JLabel();
        _time_active = new JLabel();
        jLabel6 = new JLabel();
        _time_inactive = new JLabel();
        jLabel7 = new JLabel();
        _pending = new JLabel();
        jPanel5 = new JPanel();
        _utilisation = new JProgressBar();
        jPanel6 = new JPanel();
        _rate = new JSlider();

        getContentPane().setLayout(new GridBagLayout());
        setIconImage(new ImageIcon (ClassLoader.getSystemResource("images/logo.gif")).getImage());
        setTitle("ThreadPool Monitor");
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                exitForm(e);
            }
        });

        jPanel2.setLayout(new BorderLayout());
        jPanel2.setBorder(new TitledBorder("VM Thread Pools"));
        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        // Selection is followed through clicks rather than a selection listener, so a selection
        // changed from the keyboard shows its details only at the next poll.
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
        jPanel4.setBorder(new TitledBorder("Thread Pool Details"));
        jLabel3.setText("Thread Count:");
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
        jLabel5.setText("Active Thread Count:");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints7.anchor = GridBagConstraints.NORTHEAST;
        jPanel4.add(jLabel5, gridBagConstraints7);
        _active.setText("jLabel1");
        _active.setForeground(Color.black);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints10.weightx = 1.0;
        jPanel4.add(_active, gridBagConstraints10);
        jLabel2.setText("Total Time Active:");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints11.anchor = GridBagConstraints.NORTHEAST;
        jPanel4.add(jLabel2, gridBagConstraints11);
        _time_active.setText("jLabel1");
        _time_active.setForeground(Color.black);
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints12.weightx = 1.0;
        jPanel4.add(_time_active, gridBagConstraints12);
        jLabel6.setText("Total Time Inactive:");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints13.anchor = GridBagConstraints.NORTHEAST;
        jPanel4.add(jLabel6, gridBagConstraints13);
        _time_inactive.setText("jLabel1");
        _time_inactive.setForeground(Color.black);
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints15.weightx = 1.0;
        jPanel4.add(_time_inactive, gridBagConstraints15);
        jLabel7.setText("Pending Jobs:");
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints16.anchor = GridBagConstraints.NORTHEAST;
        // Both cells of this last row carry weighty 1.0, so spare height goes to this row and the
        // rows above stay packed at the top.
        gridBagConstraints16.weighty = 1.0;
        jPanel4.add(jLabel7, gridBagConstraints16);
        _pending.setText("jLabel1");
        _pending.setForeground(Color.black);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints17.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 1.0;
        jPanel4.add(_pending, gridBagConstraints17);
        jSplitPane1.setRightComponent(jPanel4);
        jPanel2.add(jSplitPane1, BorderLayout.CENTER);
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints14.fill = GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 1.0;
        getContentPane().add(jPanel2, gridBagConstraints14);
        jPanel5.setLayout(new BorderLayout());
        jPanel5.setBorder(new TitledBorder("Overall Thread Utilisation"));
        jPanel5.add(_utilisation, BorderLayout.CENTER);
        // With no REMAINDER the bar shares the bottom row with the slider panel that ends the row;
        // their weightx values of 1.0 and 0.8 split the spare width between them.
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 1.0;
        getContentPane().add(jPanel5, gridBagConstraints21);
        jPanel6.setLayout(new BorderLayout());
        jPanel6.setBorder(new TitledBorder("Refresh Period (ms)"));
        // Range 250 to 2250 ms with minor ticks every 250; major spacing of 1000 counted from the
        // minimum gives labels at 250, 1250 and 2250.
        _rate.setMinorTickSpacing(250);
        _rate.setPaintLabels(true);
        _rate.setPaintTicks(true);
        _rate.setMinimum(250);
        _rate.setMajorTickSpacing(1000);
        _rate.setMaximum(2250);
 		// Set before the listener is added, so no change event fires for the initial value.
 		_rate.setValue(_refresh);
		_rate.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				refreshRateChanged(e);
			}
		});
        jPanel6.add(_rate, BorderLayout.CENTER);
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints20.fill = GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 0.8;
        getContentPane().add(jPanel6, gridBagConstraints20);
    }

	/**
	 * The new period applies from the next sleep; a sleep already in progress finishes with the
	 * old one.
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
     * The polling thread may finish its current sleep and queue one last refresh before it sees
     * the flag.
     */
    final void exitForm(WindowEvent e)
    {
        _shutdown = true;
    	dispose();
    }

    public static void main(String args[])
    {
		new ThreadPoolMonitorFrame();
    }

	/**
	 * Reconciles _known_tps with the current set: added is current minus known, removed is known
	 * minus current; removed pools are dropped and new ones appended, so survivors keep their
	 * place. Known [A, B] and current {B, C} give [B, C]. A selected pool that was removed becomes
	 * null.
	 */
	private void refreshGUI()
	{
        ThreadPool selected = (ThreadPool)_jlist.getSelectedValue();
        Set tps = ThreadPool.getThreadPools();
        
        Set added = new HashSet(tps);
        added.removeAll(_known_tps);
        
        Set removed = new HashSet(_known_tps);
        removed.removeAll(tps);
        _known_tps.removeAll(removed);
        _known_tps.addAll(added);
        
        if ((selected != null) && removed.contains(selected))
        {
            selected = null;
        }

        // The list model is reset only when membership changes, so otherwise the user's selection
        // stays as it is.
        if ((removed.size() > 0) || (added.size() > 0))
        {
            _jlist.setListData((Vector)_known_tps);
            _jlist.setSelectedValue(selected, false);
            // The previous totals cover other pools, so the next utilisation starts afresh.
            _last_total = 0;
        }
        
        // The overload is picked by declared type: selected is a ThreadPool and _known_tps a List,
        // so the first call fills the details and the second the utilisation bar, which covers
        // every known pool whatever is selected.
        refreshGUI(selected);
        refreshGUI(_known_tps);
	}

    /**
     * A null pool shows N/A in all five labels; the two times are shown as plain numbers with an "
     * ms" suffix.
     */
    private void refreshGUI(ThreadPool selected)
    {
        if (selected == null)
        {
            _active.setText("N/A");
            _count.setText("N/A");
            _pending.setText("N/A");
            _time_active.setText("N/A");
            _time_inactive.setText("N/A");
        }
        else
        {
            _active.setText("" + selected.getActiveThreadCount());
            _count.setText("" + selected.getThreadCount());
            _pending.setText("" + selected.getWaitingJobCount());
            _time_active.setText("" + selected.getTotalActiveTime() + " ms");
            _time_inactive.setText("" + selected.getTotalInactiveTime() + " ms");
        }
    }
    
    /**
     * Sums inactive plus active time into total, and active time alone into act_total, across the
     * given pools; an empty list leaves both at zero.
     */
    private void refreshGUI(List refresh)
    {
        long total = 0, act_total = 0;
        Iterator i = refresh.iterator();
        while (i.hasNext())
        {
            ThreadPool tp = (ThreadPool)i.next();
            
            total += tp.getTotalInactiveTime();
            total += tp.getTotalActiveTime();
            act_total += tp.getTotalActiveTime();
        }

        int percent = 0;
		// Skipped on the first call and after the pools change, while no previous total exists, and
		// when total time has not moved, to avoid dividing by zero. In these cases the bar shows 0%.
		if ((_last_total != 0) && (total != _last_total))
		{
			// The share of this interval's time growth that was active, truncated by integer
			// division: previous totals of 4000 active and 10000 overall with current ones of 4600
			// and 11000 give 600*100/1000, which is 60.
			percent = (int)(((act_total - _last_active)*100L)/(total - _last_total));
        }
       
        // Stored on every call, including when no percentage was computed, so the next interval is
        // measured from this refresh.
        _last_active = act_total;
		_last_total = total;
               
        // With the bar's default range of 0 to 100 the percentage maps straight to the fill; the
        // same text goes to the bar's string and its tooltip.
        _utilisation.setValue(percent);
        _utilisation.setString(percent + "%");
        _utilisation.setToolTipText(percent + "%");
    }

    public void monitor()
    {
        // Each cycle sleeps first, then refreshes on the event thread. Any Throwable is swallowed
        // so the loop keeps polling.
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
    private JLabel _active;
    private JLabel jLabel2;
    private JLabel _time_active;
    private JLabel jLabel6;
    private JLabel _time_inactive;
    private JLabel jLabel7;
    private JLabel _pending;
    private JPanel jPanel5;
    private JProgressBar _utilisation;
    private JPanel jPanel6;
    private JSlider _rate;
}
