package calbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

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
    for (int mode = 1; mode <= 3; mode++) {
      MainFrame.selected = mode;
      MainFrame.DTMTraffic.setRowCount(0);
      PacketHandler handler = new PacketHandler();
      handler.packetArrived(segment(thisHost, 80));
      handler.packetArrived(segment(thisHost, 8080));
      handler.packetArrived(segment("10.9.9.9", 80));
      List<Object> ports = new ArrayList<>();
      for (int row = 0; row < MainFrame.DTMTraffic.getRowCount(); row++)
        ports.add(MainFrame.DTMTraffic.getValueAt(row, 2));
      assertEquals("mode " + mode, kept.get(mode - 1), ports);
    }
  }

  @Test
  public void notesAreHeldForTheirDuration() {
    long start = System.nanoTime();
    new Sound(0, 0, 0).note(80, 10, 0);
    assertTrue((System.nanoTime() - start) / 1000000 >= 50 + 80);
    start = System.nanoTime();
    new PacketHandler().note(80, 10, 0);
    assertTrue((System.nanoTime() - start) / 1000000 >= 350 + 80);
  }
}
