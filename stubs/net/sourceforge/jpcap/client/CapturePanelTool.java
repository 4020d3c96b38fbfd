// Stand-in for jpcap's CapturePanelTool, which no registry here serves: captures through PacketCapture
// (so through pcap4j) and lists one text line a packet, newest first, in place of a packet view.
package net.sourceforge.jpcap.client;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.sourceforge.jpcap.capture.PacketCapture;

public class CapturePanelTool {
  private final DefaultListModel<String> lines = new DefaultListModel<>();
  public JScrollPane viewFrame = new JScrollPane(new JList<>(lines));
  public String filter = "";
  private int maxHistorySize;
  private String device;

  public void setMaxHistorySize(int size) {
    maxHistorySize = size;
  }

  public void setDevice(String device) {
    this.device = device;
  }

  public void capture(int count) throws Exception {
    PacketCapture pcap = new PacketCapture();
    pcap.open(device, true);
    pcap.setFilter(filter, true);
    pcap.addPacketListener(packet -> SwingUtilities.invokeLater(() -> {
      lines.add(0, packet.toString());
      if (lines.size() > maxHistorySize) lines.remove(maxHistorySize);
    }));
    pcap.capture(count);
  }
}
