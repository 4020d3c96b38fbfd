// Stand-in for jpcap's PacketCapture, which no registry here serves: a live capture through pcap4j.
package net.sourceforge.jpcap.capture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sourceforge.jpcap.net.Packet;
import net.sourceforge.jpcap.net.TCPPacket;

import org.pcap4j.core.BpfProgram.BpfCompileMode;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.PcapNetworkInterface.PromiscuousMode;
import org.pcap4j.core.Pcaps;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.TcpPacket;

public class PacketCapture {
  private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();
  private PcapHandle handle;

  public void addPacketListener(PacketListener listener) {
    listeners.add(listener);
  }

  public void open(String device, boolean promiscuous) throws PcapNativeException {
    PcapNetworkInterface nif = Pcaps.getDevByName(device);
    if (nif == null) throw new PcapNativeException("no such device: " + device);
    handle = nif.openLive(65536, promiscuous ? PromiscuousMode.PROMISCUOUS : PromiscuousMode.NONPROMISCUOUS, 10);
  }

  public void setFilter(String expression, boolean optimize) throws Exception {
    handle.setFilter(expression, optimize ? BpfCompileMode.OPTIMIZE : BpfCompileMode.NONOPTIMIZE);
  }

  /** Runs the capture loop on the calling thread; count -1 never ends. */
  public void capture(int count) throws Exception {
    handle.loop(count, (org.pcap4j.packet.Packet p) -> {
      // Every packet here becomes a TCPPacket or a plain Packet, unlike jpcap, which also hands on
      // its other packet classes such as UDPPacket and ICMPPacket.
      Packet packet = p.contains(IpV4Packet.class) && p.contains(TcpPacket.class) ? new TCPPacket(p) : new Packet(p);
      for (PacketListener listener : listeners) listener.packetArrived(packet);
    });
  }
}
