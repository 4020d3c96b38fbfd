/*
 * Drives PacketHandler directly with made-up TCP segments. It checks which ports each mode lets
 * into MainFrame.DTMTraffic and that the model changes only on the event thread. It also checks
 * that a burst of packets leaves no uncaught exception, and how long note calls block.
 */
package calbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import net.sourceforge.jpcap.net.TCPPacket;

import org.junit.Test;

public class PacketHandlerTest {

  static TCPPacket segment(String destination, int port) {
    return new TCPPacket(null) {
      public String getSourceAddress() { return "10.0.0.1"; }
      public String getDestinationAddress() { return destination; }
      public int getDestinationPort() { return port; }
      public byte[] getTCPData() { return new byte[3]; }
    };
  }

  @Test
  public void portModesKeepTheirPortsForThisHostOnly() throws Exception {
    String thisHost = InetAddress.getLocalHost().getHostAddress();
    // rows go in at the top, so the later packet comes first
    List<List<Object>> kept = List.of(List.of(80), List.of(8080), List.of(8080, 80));
    List<Boolean> onEventThread = new ArrayList<>();
    MainFrame.DTMTraffic.addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
    for (int mode = 1; mode <= 3; mode++) {
      MainFrame.selected = mode;
      SwingUtilities.invokeAndWait(() -> MainFrame.DTMTraffic.setRowCount(0));
      PacketHandler handler = new PacketHandler();
      handler.packetArrived(segment(thisHost, 80));
      handler.packetArrived(segment(thisHost, 8080));
      handler.packetArrived(segment("10.9.9.9", 80));
      // An empty task queued behind any inserts the handler queued returns only after they have
      // run, since the event queue is first in, first out.
      SwingUtilities.invokeAndWait(() -> {});
      List<Object> ports = new ArrayList<>();
      for (int row = 0; row < MainFrame.DTMTraffic.getRowCount(); row++)
        ports.add(MainFrame.DTMTraffic.getValueAt(row, 2));
      assertEquals("mode " + mode, kept.get(mode - 1), ports);
    }
    assertFalse("table changed off the event thread", onEventThread.contains(false));
  }

  @Test
  public void tooManyThreadsCutTheLastNoteWithoutKillingIt() throws Exception {
    // the sound threads report here, so the list must take adds from several threads
    List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    // Catches exceptions from any thread lacking its own handler, and it is not reset afterward.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    MainFrame.selected = 3;
    PacketHandler handler = new PacketHandler();
    String thisHost = InetAddress.getLocalHost().getHostAddress();
    for (int i = 0; i < 15; i++) handler.packetArrived(segment(thisHost, 2000));
    handler.pp.join();
    assertEquals(List.of(), uncaught);
  }

  @Test
  public void notesAreHeldForTheirDuration() {
    long start = System.nanoTime();
    new Sound(0, 0, 0).note(80, 10, 0);
    // Nanoseconds are divided down to whole milliseconds, so the Sound call must take at least 130
    // ms and the PacketHandler call below at least 430.
    assertTrue((System.nanoTime() - start) / 1000000 >= 50 + 80);
    start = System.nanoTime();
    new PacketHandler().note(80, 10, 0);
    assertTrue((System.nanoTime() - start) / 1000000 >= 350 + 80);
  }
}
