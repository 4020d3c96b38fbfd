package calbenia;

import java.net.InetAddress;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;
import javax.swing.SwingUtilities;

import net.sourceforge.jpcap.capture.PacketListener;
import net.sourceforge.jpcap.net.Packet;
import net.sourceforge.jpcap.net.TCPPacket;

/**
 * Listens for captured packets and plays a MIDI note for each inbound TCP packet that passes the
 * port mode chosen in MainFrame.selected.
 */
class PacketHandler 
implements PacketListener {
public String SRC;
Thread pp;

    public void packetArrived(Packet packet) {
    	// Reset to 0 on every call, so mode 1 also inserts each row at the top of the table, the
    	// same as modes 2 and 3.
    	int yy=0;
    try{
    	if (packet instanceof TCPPacket) {
	   TCPPacket tcpPacket = (TCPPacket)packet;
	byte[] data = tcpPacket.getTCPData();
	String isoData, srcHost, dstHost;
   	
	srcHost = tcpPacket.getSourceAddress();
	dstHost = tcpPacket.getDestinationAddress();
	int portn=tcpPacket.getDestinationPort();
		
	// ISO-8859-1 maps each byte to one char, so the string length equals the payload length in
	// bytes.
	isoData = new String(data,"ISO-8859-1");
	// The local address is looked up again for every packet; a host with several interfaces
	// matches only the address returned here.
	InetAddress thisIp =InetAddress.getLocalHost();
		String cheip=thisIp.getHostAddress()+"";
		
	// only traffic addressed to this host is shown and played
	if (dstHost.equals(cheip)) {	
		// Mode 1 keeps ports up to 1024, mode 2 keeps ports above 1024, and mode 3 keeps every
		// port.
		if (MainFrame.selected==1 ) {
		if(portn<=1024){
		int y=yy++;
		SwingUtilities.invokeLater(() -> MainFrame.DTMTraffic.insertRow(y, new Object[] {srcHost, dstHost, (portn)}));
		SRC=srcHost+dstHost;
	   	int velocit=isoData.length();
		// Each sound gets its own thread so the capture callback is not held for the note's
		// duration; MidiCount grows by one per note and becomes the pitch bend value.
		pp = new Thread(new Sound(portn,velocit,MainFrame.MidiCount++));
		pp.start();
		}
                  }
	
		  else if (MainFrame.selected==2 ){
		  if(portn>1024){                           
SwingUtilities.invokeLater(() -> MainFrame.DTMTraffic.insertRow(0, new Object[] {srcHost, dstHost, (portn)}));
SRC=srcHost+dstHost;
int velocit=isoData.length();
pp = new Thread(new Sound(portn,velocit,MainFrame.MidiCount++));
 pp.start();
		 }
                   }
else if (MainFrame.selected==3) {
SwingUtilities.invokeLater(() -> MainFrame.DTMTraffic.insertRow(0, new Object[] {srcHost, dstHost, (portn)}));
SRC=srcHost+dstHost;
int velocit=isoData.length();              
pp = new Thread(new Sound(portn,velocit,MainFrame.MidiCount++));
pp.start();
 }
      
}

// too many running threads: interrupt the last sound thread, which cuts its note short
if(Thread.activeCount()>14)pp.interrupt();                                                  
                                            

}
    }
    catch(Exception e){ e.printStackTrace();}

}

    public void note(int port, int velocity, int noteCount) {
        int nChannelNumber=port%16;
        int nNoteNumber=0;
        int nVelocity=0;
        int nDuration=0;
        // port%15 is always 0..14, so the clamp below leaves it unchanged.
        nNoteNumber=port%15;
        // Note numbers only range from 0..127 for General
        // MIDI. If the computed value is outside of this
        // range, then clamp the value to being within the range.
        nNoteNumber=Math.min(127, Math.max(0, nNoteNumber));
        // velocity is a length, so it is never negative; this sum is at least 800 and the
        // clamp always gives 127.
        nVelocity=(800+(velocity%2000));
        // For General MIDI (and most synthesizers), velocity
        // values range from 0..127. Therefore, if the
        // calculated value is outside this range, we clamp.
        nVelocity=Math.min(127, Math.max(0, nVelocity));
        // For port 80 the note lasts 350+80 = 430 ms.
        nDuration=(350+port);
        nDuration=Math.max(0, nDuration);
        Synthesizer synthesizer=null;
        try {
            synthesizer=MidiSystem.getSynthesizer();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
            System.exit(1);
        }
        try {
            synthesizer.open();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
            System.exit(1);
        }
        MidiChannel[] channels=synthesizer.getChannels();
        MidiChannel channel=channels[nChannelNumber];
        channel.setPitchBend(noteCount);

            channel.noteOn(nNoteNumber, nVelocity);
            channel.controlChange(7, 127);
            // hold the note for nDuration milliseconds
            try {
                Thread.sleep(nDuration);
       
            } catch (java.lang.InterruptedException e) {
            }
         channel.noteOff(nNoteNumber);
        // every note closes the synthesizer it opened
        channel.allNotesOff();
        synthesizer.close();
    }



    
}
