/*
 * Runs a packet capture off the calling thread: run trims the device name and hands it to
 * calbenia, which embeds a capture panel view in the given panel, registers a PacketHandler and
 * starts capturing through the pcap device or the panel tool, chosen by MainFrame check boxes.
 */
package calbenia;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.sourceforge.jpcap.capture.PacketCapture;
import net.sourceforge.jpcap.client.CapturePanelTool;

public class packedelia  implements Runnable{
String FILTER="";
JTable jTable1;
JTable jTable;
String face1;
JPanel jPanel1;
	int selected1;
	int selected;
	DefaultTableModel DTM1;
	DefaultTableModel DTM;
	String face;
	JPanel jPanel;
	private static final int INFINITE = -1;
        private static final int PACKET_COUNT = INFINITE;
private Color bb;

public packedelia(String face1, JTable jTable1, DefaultTableModel DTM1, int selected1,  JPanel jPanel1) {
	face = face1;
	
	DTM= DTM1;
	selected=selected1;
	this.jPanel=jPanel1;
}
public void run(){
   // An empty device name makes substring throw, which the catch below only prints, so no capture
   // starts.
   try {
// drop the last character of the device name
face=face.substring(0,face.length()-1);
calbenia(face,jPanel);
	}
	catch (Exception ex) {
      ex.printStackTrace();
    }

	

}

  private void jButton3ActionPerformed(ActionEvent evt) {
    jPanel.repaint();
  }

  class JButton3Listener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      jButton3ActionPerformed(e);
    }
  }



public  void calbenia(String device, JPanel jPanel) throws Exception
 {
		PacketCapture pcap = new PacketCapture();
		 CapturePanelTool cp = new CapturePanelTool();
jPanel.add(cp.viewFrame);
jPanel.revalidate();
jPanel.repaint();
 cp.setMaxHistorySize( 20 );
    cp.setDevice( device );


		PacketHandler ph = new PacketHandler();
		// Registered before either branch runs, so packets pcap delivers reach this handler.
		pcap.addPacketListener(ph); 
	
	// Check box 3 picks the pcap path, otherwise check box 4 the panel tool; with neither, nothing
	// is captured.
	if(MainFrame.jCheckBox3.isSelected() ) {
		// Open the network device
            pcap.open(device, true);

	// FILTER keeps its empty initial value unless check box 5 is selected.
	if (MainFrame.jCheckBox5.isSelected() ){
 	FILTER=""+MainFrame.jTextField1.getText();}

    // the filter has to be set before the capture loop starts
    pcap.setFilter(FILTER, true);
		 pcap.capture( PACKET_COUNT );
	}
	else	if(MainFrame.jCheckBox4.isSelected() ) {
  if (MainFrame.jCheckBox5.isSelected() ){
  FILTER=""+MainFrame.jTextField1.getText();
  }
 cp.filter=FILTER;
	cp.capture( PACKET_COUNT );
		}		
}
	
}
