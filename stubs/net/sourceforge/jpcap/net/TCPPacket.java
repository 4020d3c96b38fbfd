// Stand-in for jpcap's TCPPacket, which no registry here serves: a TCP segment over IPv4 that pcap4j captured.
package net.sourceforge.jpcap.net;

import org.pcap4j.packet.TcpPacket;

public class TCPPacket extends Packet {
  public TCPPacket(org.pcap4j.packet.Packet packet) {
    super(packet);
  }

  public String getSourceAddress() {
    return ip().getSrcAddr().getHostAddress();
  }

  public String getDestinationAddress() {
    return ip().getDstAddr().getHostAddress();
  }

  public int getDestinationPort() {
    return packet.get(TcpPacket.class).getHeader().getDstPort().valueAsInt();
  }

  public byte[] getTCPData() {
    org.pcap4j.packet.Packet payload = packet.get(TcpPacket.class).getPayload();
    return payload == null ? new byte[0] : payload.getRawData();
  }
}
