// Stand-in for jpcap's Packet, which no registry here serves: wraps a packet that pcap4j captured.
package net.sourceforge.jpcap.net;

import org.pcap4j.packet.IpV4Packet;

public class Packet {
  protected final org.pcap4j.packet.Packet packet;

  public Packet(org.pcap4j.packet.Packet packet) {
    this.packet = packet;
  }

  IpV4Packet.IpV4Header ip() {
    return packet.contains(IpV4Packet.class) ? packet.get(IpV4Packet.class).getHeader() : null;
  }

  /** One line for the capture view. */
  public String toString() {
    IpV4Packet.IpV4Header ip = ip();
    return ip == null ? packet.length() + " bytes"
        : ip.getSrcAddr().getHostAddress() + " > " + ip.getDstAddr().getHostAddress() + " " + ip.getProtocol().name();
  }
}
