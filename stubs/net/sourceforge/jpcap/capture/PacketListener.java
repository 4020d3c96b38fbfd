// Stand-in for jpcap's PacketListener, which no registry here serves; PacketCapture hands on to pcap4j.
package net.sourceforge.jpcap.capture;

import net.sourceforge.jpcap.net.Packet;

public interface PacketListener {
  void packetArrived(Packet packet);
}
