/*
 * Builds the capture window: a device list from the host's network interfaces, a port-mode choice
 * mirrored into the static selected, capture check boxes, a filter field, the traffic table and a
 * panel below it. Start hands the chosen device, table, model, current mode and panel to a new
 * packedelia and runs it on its own thread. The static fields are shared by every MainFrame built
 * in one JVM.
 */
package calbenia;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.net.NetworkInterface;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The main window: device, port mode and capture choices, the traffic table and the capture panel.
 */
public class MainFrame extends JFrame {
// Port mode read by PacketHandler: 1 ports up to 1024, 2 above 1024, 3 every port.
static int selected = 1;
static int MidiCount;
static DefaultTableModel DTMTraffic = new DefaultTableModel(new Object[] {"Source", "Destination", "Port"}, 0);
static JCheckBox jCheckBox3 = new JCheckBox("PacketCapture");
static JCheckBox jCheckBox4 = new JCheckBox("CapturePanelTool");
static JCheckBox jCheckBox5 = new JCheckBox("Filter");
static JTextField jTextField1 = new JTextField(12);
JComboBox<String> jComboBox1 = new JComboBox<>();
JComboBox<String> jComboBox2 = new JComboBox<>(new String[] {"1: ports up to 1024", "2: ports above 1024", "3: every port"});
JTable jTable1 = new JTable(DTMTraffic);
JPanel jPanel1 = new JPanel(new GridLayout(0, 1));
JButton jButton1 = new JButton("Start");
JButton jButton3 = new JButton("Refresh");

public MainFrame() throws Exception {
	super("calbenia");
	// packedelia drops the last character of the device name, so each entry ends in ':'
	for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
		jComboBox1.addItem(ni.getName() + ":");
	// Maps combo index 0..2 to mode 1..3. For example, picking "3: every port" (index 2) sets
	// selected to 3, and the default of 1 matches the combo's initial index 0.
	jComboBox2.addActionListener(e -> selected = jComboBox2.getSelectedIndex() + 1);
	jButton1.addActionListener(e -> {
		packedelia p = new packedelia((String) jComboBox1.getSelectedItem(), jTable1, DTMTraffic, selected, jPanel1);
		// Each Start click adds one more Refresh listener, tied to that click's packedelia, so one
		// Refresh click reaches every capture started so far.
		jButton3.addActionListener(p.new JButton3Listener());
		new Thread(p).start();
	});
	JPanel controls = new JPanel();
	for (java.awt.Component c : new java.awt.Component[] {jComboBox1, jComboBox2, jCheckBox3, jCheckBox4, jCheckBox5, jTextField1, jButton1, jButton3})
		controls.add(c);
	add(controls, BorderLayout.NORTH);
	add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(jTable1), jPanel1));
	setDefaultCloseOperation(EXIT_ON_CLOSE);
	setSize(1000, 600);
}

public static void main(String[] args) {
	SwingUtilities.invokeLater(() -> {
		try {
			new MainFrame().setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	});
}
}
