/*
 * Starts real captures on the loopback device through the frame's own controls, sends TCP traffic
 * between local sockets, and polls the shared table model or the capture panel until the awaited
 * result appears. Both tests rely on the static state of MainFrame, so rows left by one test stay
 * visible to the next.
 */
package calbenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Test;

/** Captures on lo started through the window's own controls, as root, with traffic to 127.0.0.1 only. */
public class MainFrameTest {

  static MainFrame start(boolean packetCapture, String filter) throws Exception {
    MainFrame frame = new MainFrame();
    frame.jComboBox1.setSelectedItem("lo:");
    // Index 2 fires the combo's listener and sets MainFrame.selected to 3, every port.
    frame.jComboBox2.setSelectedIndex(2);
    MainFrame.jCheckBox3.setSelected(packetCapture);
    MainFrame.jCheckBox4.setSelected(!packetCapture);
    MainFrame.jCheckBox5.setSelected(filter != null);
    MainFrame.jTextField1.setText(filter);
    frame.jButton1.doClick();
    return frame;
  }

  static ServerSocket listen() throws Exception {
    // Port 0 lets the system pick a free port, and the backlog of 5 lets the client's connect
    // finish before accept is called.
    return new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
  }

  /** Sends a few bytes to each server, again and again, until the capture shows what is awaited. */
  static void sendUntil(BooleanSupplier seen, ServerSocket... servers) throws Exception {
    // At most 40 rounds 250 ms apart, about 10 seconds, before the final assert fails.
    for (int i = 0; i < 40 && !seen.getAsBoolean(); i++) {
      for (ServerSocket server : servers)
        try (Socket client = new Socket("127.0.0.1", server.getLocalPort()); Socket accepted = server.accept()) {
          client.getOutputStream().write("hello".getBytes());
        }
      Thread.sleep(250);
    }
    assertTrue(seen.getAsBoolean());
  }

  static boolean hasRow(int port) {
    for (int row = 0; row < MainFrame.DTMTraffic.getRowCount(); row++)
      if (Integer.valueOf(port).equals(MainFrame.DTMTraffic.getValueAt(row, 2))
          && "127.0.0.1".equals(MainFrame.DTMTraffic.getValueAt(row, 0))
          && "127.0.0.1".equals(MainFrame.DTMTraffic.getValueAt(row, 1)))
        return true;
    return false;
  }

  @Test
  public void packetCaptureWithFilterShowsOnlyTheFilteredPort() throws Exception {
    try (ServerSocket p = listen(); ServerSocket q = listen()) {
      start(true, "tcp port " + p.getLocalPort());
      sendUntil(() -> hasRow(p.getLocalPort()), p, q);
      // Traffic to q went out in the same rounds as traffic to p, so its absence shows the filter
      // kept it out.
      assertFalse(hasRow(q.getLocalPort()));
    }
  }

  @Test
  public void capturePanelToolListsPacketsAndRefreshRepaints() throws Exception {
    MainFrame frame = start(false, null);
    try (ServerSocket server = listen()) {
      sendUntil(() -> frame.jPanel1.getComponentCount() > 0
          && ((JList<?>) ((JScrollPane) frame.jPanel1.getComponent(0)).getViewport().getView()).getModel().getSize() > 0,
          server);
    }
    // No assertion follows, so the test fails here only if a Refresh listener throws, since
    // doClick runs the listeners on this thread.
    frame.jButton3.doClick();
  }
}
