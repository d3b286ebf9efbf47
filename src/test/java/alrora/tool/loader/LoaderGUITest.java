/*
 * Drives LoaderGUI over an AgentLoader built from a two-agent profile, reaching its widgets by
 * field name and waiting with waitFor where lists change later on the event thread. Clicks that
 * open a modal window run through later, and the test joins that thread once it has answered the
 * window. Agent names differ in every test because task managers are counted across the whole VM.
 * After each test, close shuts down all agents and disposes every window.
 */
package alrora.tool.loader;

import static alrora.Swing.*;
import static org.junit.jupiter.api.Assertions.*;

import alrora.agent.task.TaskManager;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Agent Loader's jobs, through LoaderGUI as AgentLoader.main joins it. */
class LoaderGUITest {

   private AgentLoader _loader;
   private LoaderGUI _gui;

   private LoaderGUI open(String a1, String a2) throws Exception {
      // Set before the GUI is built; the title test expects 1.0 inside the window title.
      System.setProperty("alrora.version", "1.0");
      _loader = new AgentLoader(new StringReader(a1 + "=alrora.agent.ExampleAgent\n" + a2 + "=alrora.agent.ExampleAgent\n"));
      return _gui = new LoaderGUI(_loader);
   }

   private JList running() {
      return (JList) field(_gui, "_started_list");
   }

   private JList known() {
      return (JList) field(_gui, "_ready_to_start");
   }

   /**
    * Starts through the loader rather than the GUI, then waits, since the running list only
    * catches up later.
    */
   private void startAndShow(String name) {
      _loader.startAgent(name, false);
      waitFor(() -> items(running()).contains(name));
   }

   @AfterEach
   void close() {
      if (_loader != null)
         _loader.shutdownAgents();
      for (Window w : Window.getWindows())
         w.dispose();
   }

   @Test
   void opensWithTheProfilesAgentsKnownAndNoneRunning() throws Exception {
      open("j1a", "j1b");
      assertEquals("FIPA-OS v1.0 - Agent Loader", _gui.getTitle());
      assertEquals(Arrays.asList("j1a", "j1b"), items(known()));
      assertEquals(Collections.emptyList(), items(running()));
   }

   @Test
   void startButtonStartsTheSelectedAgentsOrAsksForOne() throws Exception {
      open("j2a", "j2b");
      JButton start = (JButton) field(_gui, "_start_button");
      // The click runs on its own thread so the test can read the message window it opens; the
      // join then shows the click returned with nothing started.
      Thread t = later(start::doClick);
      assertEquals("Please select an Agent to start", message(window("Message")));
      t.join();
      assertTrue(_loader.getAliveAgents().isEmpty());

      known().setSelectionInterval(0, 1);
      start.doClick();
      waitFor(() -> items(running()).size() == 2);
      // Agents started from the known list leave it.
      assertEquals(Collections.emptyList(), items(known()));
   }

   @Test
   void startOtherStartsTheTypedAgentUnlessCancelledOrUnloadable() throws Exception {
      open("j3a", "j3b");
      JButton other = (JButton) field(_gui, "_start_other");
      Thread t = later(other::doClick);
      Window d = window("Start Agent");
      JComboBox name = all(d, JComboBox.class).get(0);
      // By default the dialog offers the first profile agent and its class.
      assertEquals("j3a", name.getSelectedItem());
      assertEquals("alrora.agent.ExampleAgent", all(d, JComboBox.class).get(1).getSelectedItem());
      onEventThread(() -> name.setSelectedItem("j3other"));
      click(d, "Start Agent");
      t.join();
      assertEquals(Collections.singletonList("j3other"), _loader.getAliveAgents());

      t = later(other::doClick);
      d = window("Start Agent");
      JComboBox name2 = all(d, JComboBox.class).get(0);
      // A name started from this dialog comes back first in the name box and is selected.
      assertEquals("j3other", name2.getItemAt(0));
      assertEquals("j3other", name2.getSelectedItem());
      onEventThread(() -> name2.setSelectedItem("j3cancelled"));
      click(d, "Cancel");
      t.join();

      t = later(other::doClick);
      Window d3 = window("Start Agent");
      onEventThread(() -> {
         all(d3, JComboBox.class).get(0).setSelectedItem("j3bad");
         all(d3, JComboBox.class).get(1).setSelectedItem("no.such.AgentClass");
      });
      click(d3, "Start Agent");
      t.join();
      // Neither the cancelled name nor the unloadable class left a running agent, and only j3other
      // was added to the known agents, after the profile's two.
      assertEquals(Collections.singletonList("j3other"), _loader.getAliveAgents());
      assertEquals(Arrays.asList("j3a", "j3b", "j3other"), _loader.getAgents());
   }

   @Test
   void shutdownReturnsTheSelectedAgentsToKnownOrAsksForOne() throws Exception {
      open("j4a", "j4b");
      JButton shutdown = (JButton) field(_gui, "_shutdown_button");
      startAndShow("j4a");
      Thread t = later(shutdown::doClick);
      assertEquals("Please select an Agent to shutdown", message(window("Message")));
      t.join();

      running().setSelectedIndex(0);
      shutdown.doClick();
      // No waitFor here: the shutdown click is expected to update both lists before it returns,
      // with j4a back ahead of j4b as in the profile.
      assertEquals(Collections.emptyList(), items(running()));
      assertEquals(Arrays.asList("j4a", "j4b"), items(known()));
      assertTrue(_loader.getAliveAgents().isEmpty());
   }

   @Test
   void doubleClickActivatesTheSelectedRunningAgents() throws Exception {
      open("j5a", "j5b");
      startAndShow("j5a");
      startAndShow("j5b");
      running().setSelectionInterval(0, 1);
      MouseEvent click = new MouseEvent(running(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
      // The handler is called directly with two single-click events in a row while both agents are
      // selected.
      _gui.startedListMouseClick(click);
      _gui.startedListMouseClick(click);
      int tasks = 0;
      // Only task managers named after j5 agents count, because managers left by other tests live
      // in the same VM; two tasks are expected in all.
      for (Object tm : TaskManager.getVMTaskManagers()) {
         if (tm.toString().startsWith("j5"))
            tasks += ((TaskManager) tm).getTaskCount();
      }
      assertEquals(2, tasks);
   }

   @Test
   void closingTheWindowShutsDownTheAgentsAndEndsTheProcess() throws Exception {
      // Runs this class's main in a fresh JVM on the same class path, so the end of that process
      // can be checked without ending the test run.
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), getClass().getName()).redirectErrorStream(true).start();
      assertTrue(p.waitFor(30, TimeUnit.SECONDS));
      assertEquals(0, p.exitValue());
      // With stderr merged into the same stream, this must be the child's first output line; the
      // shutdown hook prints it, so it shows the process ended with no task managers left.
      assertEquals("live task managers: 0", new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
   }

   /** The program for the closing test: starts both agents, then closes the window. */
   public static void main(String[] args) throws Exception {
      Runtime.getRuntime().addShutdownHook(new Thread(() ->
         System.out.println("live task managers: " + TaskManager.getVMTaskManagers().size())));
      LoaderGUITest t = new LoaderGUITest();
      t.open("j6a", "j6b");
      t.startAndShow("j6a");
      t.startAndShow("j6b");
      // main returns right after sending the closing event, so the exit code of 0 within 30
      // seconds depends on how the window handles closing.
      t._gui.dispatchEvent(new WindowEvent(t._gui, WindowEvent.WINDOW_CLOSING));
   }

   /** Clicks the named entry in the monitor's list, on the event thread. */
   private static void select(Window monitor, String name) {
      JList list = (JList) field(monitor, "_jlist");
      onEventThread(() -> {
         // Entries are matched by their text, and the click event follows the selection inside the
         // same event-thread task.
         for (Object o : items(list)) {
            if (o.toString().equals(name))
               list.setSelectedValue(o, false);
         }
         list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
      });
   }

   @Test
   void pollingChangesTheLoaderAndMonitorListsOnTheEventThread() throws Exception {
      open("p1a", "p1b");
      ((JMenuItem) field(_gui, "jMenuItem1")).doClick();
      ((JMenuItem) field(_gui, "jMenuItem2")).doClick();
      List<JList> lists = Arrays.asList(running(), (JList) field(window("ThreadPool Monitor"), "_jlist"),
            (JList) field(window("TaskManager Monitor"), "_jlist"));
      // A Vector, since the listeners add to it from whatever thread replaces a model while the
      // test thread reads it.
      List<Boolean> onEventThread = new Vector<>();
      for (JList l : lists)
         l.addPropertyChangeListener("model", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
      _loader.startAgent("p1a", false);
      // One start is expected to replace the model of all three lists, each time on the event
      // thread.
      waitFor(() -> onEventThread.size() == 3);
      assertEquals(Arrays.asList(true, true, true), onEventThread);
   }

   @Test
   void threadPoolMonitorShowsTheFiguresOfTheSelectedPool() throws Exception {
      open("j7a", "j7b");
      startAndShow("j7a");
      _loader.activate("j7a");
      ((JMenuItem) field(_gui, "jMenuItem1")).doClick();
      Window m = window("ThreadPool Monitor");
      JLabel active = (JLabel) field(m, "_active");
      // Selecting again on each poll keeps the pool chosen even when polling swaps the list's
      // model.
      waitFor(() -> {
         select(m, "j7a");
         return active.getText().equals("1");
      });
      // After one activation the test expects 1 active, 4 in _count and 0 pending, with the
      // inactive time shown in milliseconds.
      assertEquals("4", ((JLabel) field(m, "_count")).getText());
      assertEquals("0", ((JLabel) field(m, "_pending")).getText());
      assertTrue(((JLabel) field(m, "_time_inactive")).getText().endsWith(" ms"));
   }

   @Test
   void taskManagerMonitorCountsTheActiveTasksByClass() throws Exception {
      open("j8a", "j8b");
      startAndShow("j8a");
      _loader.activate("j8a");
      _loader.activate("j8a");
      ((JMenuItem) field(_gui, "jMenuItem2")).doClick();
      Window m = window("TaskManager Monitor");
      waitFor(() -> {
         select(m, "j8a");
         // Two activations of one agent show as one entry: the count, 2x, then the task class.
         return items((JList) field(m, "jList1")).equals(Collections.singletonList("2x alrora.agent.ExampleAgent$WorkTask"));
      });
      assertEquals("2", ((JLabel) field(m, "_count")).getText());
      assertEquals("0", ((JLabel) field(m, "_pending_events")).getText());
   }

   @Test
   void loaderDialogMainOpensWithBothBoxesEmpty() throws Exception {
      later(() -> LoaderDialog.main(new String[0]));
      Window d = window("Start Agent");
      for (JComboBox c : all(d, JComboBox.class)) {
         // Opened through its own main, the dialog has no items and no selection in either box.
         assertEquals(0, c.getItemCount());
         assertNull(c.getSelectedItem());
      }
      click(d, "Cancel");
   }
}
