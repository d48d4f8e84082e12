/*
 * Edits the game settings kept in the 1024-byte file "mysdlcfg.pref" in the working directory. The
 * constructor first builds every control, then reads the file into buf, copies the byte at each
 * offset 3, 7, 11 … 67 into its own field, and pushes those fields into the controls. Listeners
 * copy each later user choice back into its field. OK writes the fields into the same offsets of
 * buf and rewrites the whole buffer, so bytes at other offsets go back as they were read. Cancel,
 * closing the window and any load error end the program without writing.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class setting extends JDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * One setting per field, stored as a byte; the k-th setting in this list lives at buf[4*k+3],
	 * e.g. KAbt is the seventh (k=6) at buf[27].
	 */
	byte ScrSize,Skp,Gma,Bgm,BgmRatio,KStkSet,KAbt,KBbt,KCbt,KDbt;
	byte PdAbt,PdBbt,PdCbt,PdDbt,StLv,WSizeRatio,RverseStick;
	/**
	 * Labels for the window-size value, indexed by WSizeRatio; eleven entries, so valid indices
	 * are 0 to 10, e.g. 5 shows "100%".
	 */
	String [] scSizeMSG={"5%","10%","25%","50%","75%","100%","150%","200%","300%","400","Free"};
	/**
	 * Absolute path of the settings file, set by the constructor before any write; the OK handler
	 * writes to the same file that was read.
	 */
	String path;
	/**
	 * Image of the whole file; it is read once and reused for writing, so only the seventeen
	 * setting bytes change on save.
	 */
	byte[] buf=new byte[1024];
	/**
	 * Groups for the Screen, Gamma and BGM radio pairs, so that only one button in each pair is
	 * on.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The constructor reads the file before the dialog is shown, so a missing file ends the
		// program before anything appears.
		try {
			setting dialog = new setting();
			// Disposing on close raises windowClosed, which the constructor's listener turns into
			// a program exit.
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public setting() {
		this.setResizable(false);
		// Closing the window exits the whole program without saving, the same as Cancel.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent arg0) {
				System.exit(0);
			}
		});
		setTitle("Setting SDL");
		setBounds(200, 100, 512, 384);
		// With a null layout, every component below is placed by its own setBounds call.
		getContentPane().setLayout(null);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBounds(0, 318, 461, 38);
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						// Mirror of the load step: each field goes back into the last byte of its
						// 4-byte slot.
						buf[3]=ScrSize;
						buf[7]=Skp;
						buf[11]=Gma;
						buf[15]=Bgm;
						buf[19]=BgmRatio;
						buf[23]=KStkSet;
						buf[27]=KAbt;
						buf[31]=KBbt;
						buf[35]=KCbt;
						buf[39]=KDbt;
						
						buf[43]=PdAbt;
						buf[47]=PdBbt;
						buf[51]=PdCbt;
						buf[55]=PdDbt;
						buf[59]=StLv;
						buf[63]=WSizeRatio;
						buf[67]=RverseStick;
						
						try {
							// FileOutputStream truncates the file, and exactly 1024 bytes are
							// written, so the file always ends up the size of buf.
							BufferedOutputStream bufOutStream=	new BufferedOutputStream(new FileOutputStream(path));
							bufOutStream.write(buf,0,1024);
							bufOutStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
							JOptionPane.showMessageDialog(setting.this,"File write error.\n \"mysdlcfg.pref\" ");
							return;
						}
								// Reached only after a successful write; on a failed save the dialog
								// stays open, so OK can be tried again or Cancel chosen.
								System.exit(0);
					}
				});
				JLabel lblNewLabel = new JLabel("SDL setup v1.0b(java vrs.)\nSampleSoft 2011");
				buttonPane.add(lblNewLabel);
				lblNewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
				lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				
				JLabel label_1 = new JLabel("               ");
				buttonPane.add(label_1);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter in the dialog presses OK, so it saves and exits.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Exits without touching the file; changes held in the fields are dropped.
						System.exit(0);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		
		
		JLabel lblSdlSetupV = new JLabel("SDL Setup for \"mysdlcfg.pref\"");
		lblSdlSetupV.setBounds(146, 6, 240, 15);
		getContentPane().add(lblSdlSetupV);
		lblSdlSetupV.setFont(new Font("Lucida Grande", Font.BOLD, 14));
		
		JPanel panel = new JPanel();
		panel.setBackground(new Color(192, 192, 192));
		panel.setForeground(Color.DARK_GRAY);
		panel.setBounds(40, 32, 80, 72);
		getContentPane().add(panel);
		panel.setLayout(new GridLayout(0, 1, 0, 0));
		
		JLabel lblScreen = new JLabel(" Screen");
		lblScreen.setFont(new Font("Lucida Grande", Font.BOLD, 12));
		panel.add(lblScreen);
	
		JRadioButton rbtnWindow = new JRadioButton("Window");
		rbtnWindow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			
					// Window stores 0 and Full stores 1; setSelected during loading does not fire
					// this listener, so a loaded value other than 0 or 1 is kept until a button is
					// clicked.
					ScrSize=0;
			}
	});
		buttonGroup.add(rbtnWindow);
		panel.add(rbtnWindow);
		rbtnWindow.setSelected(true);
		rbtnWindow.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		JRadioButton rbtnFullSC = new JRadioButton("Full");
		rbtnFullSC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ScrSize=1;
			}
		});
		
		buttonGroup.add(rbtnFullSC);
		rbtnFullSC.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rbtnFullSC);
		
		JPanel panel_1 = new JPanel();
		panel_1.setForeground(Color.DARK_GRAY);
		panel_1.setBackground(new Color(192, 192, 192));
		panel_1.setBounds(201, 32, 95, 72);
		getContentPane().add(panel_1);
		panel_1.setLayout(new GridLayout(0, 1, 0, 0));
		
		JLabel lblGamma = new JLabel(" Gamma");
		lblGamma.setFont(new Font("Dialog", Font.BOLD, 12));
		panel_1.add(lblGamma);
		
		JRadioButton rdbtnGamMac = new JRadioButton("G 1.8 (Mac)");
		rdbtnGamMac.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			
				// Mac gamma stores 1 and Win stores 0; at load any value but 1 shows as Win while
				// the field keeps the loaded value.
				Gma=1;
			}
		});
		
		buttonGroup_1.add(rdbtnGamMac);
		rdbtnGamMac.setSelected(true);
		rdbtnGamMac.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_1.add(rdbtnGamMac);
		
		JRadioButton rdbtnGamWin = new JRadioButton("G 2.2 (Win)");
		rdbtnGamWin.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			
				Gma=0;
			}
		});
		
		buttonGroup_1.add(rdbtnGamWin);
		rdbtnGamWin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_1.add(rdbtnGamWin);
		
		JLabel lblWSizeRatio = new JLabel("rate");
		
		lblWSizeRatio.setBounds(132, 89, 32, 15);
		getContentPane().add(lblWSizeRatio);
		lblWSizeRatio.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		lblWSizeRatio.setText("0");
		
		JLabel lblWindowSize = new JLabel("W size");
		lblWindowSize.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		lblWindowSize.setBounds(132, 56, 54, 16);
		getContentPane().add(lblWindowSize);
		
		JLabel lblBgmRate = new JLabel("BGM rate");
		lblBgmRate.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		lblBgmRate.setBounds(422, 88, 39, 16);
		getContentPane().add(lblBgmRate);
		
		JPanel panel_2 = new JPanel();
		panel_2.setForeground(Color.DARK_GRAY);
		panel_2.setBackground(new Color(192, 192, 192));
		panel_2.setBounds(318, 32, 80, 72);
		getContentPane().add(panel_2);
		panel_2.setLayout(new GridLayout(0, 1, 0, 0));
		
		JLabel lblBgm = new JLabel(" BGM");
		lblBgm.setFont(new Font("Dialog", Font.BOLD, 12));
		panel_2.add(lblBgm);
		
		JRadioButton rdbtnMute = new JRadioButton("Mute");
		rdbtnMute.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
		
				// Mute stores 0 and Play stores 1; at load any value but 1 shows as Mute.
				Bgm=0;
			}
		});
		JRadioButton rdbtnPlay = new JRadioButton("Play");
		rdbtnPlay.setSelected(true);
		rdbtnPlay.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			
				Bgm=1;
			}
		});
		
		buttonGroup_2.add(rdbtnPlay);
		rdbtnPlay.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_2.add(rdbtnPlay);
		
		buttonGroup_2.add(rdbtnMute);
		rdbtnMute.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_2.add(rdbtnMute);
		
		// A default JSlider runs from 0 to 100, so every value fits in a byte; each move updates
		// both the number label and BgmRatio.
		JSlider sldBGMRate = new JSlider();
		sldBGMRate.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				int val=sldBGMRate.getValue();
				
				lblBgmRate.setText(Integer.toString(val));
				BgmRatio=(byte) val;
			}
		});
		
		sldBGMRate.setBounds(398, 68, 80, 24);
		getContentPane().add(sldBGMRate);
		
		JPanel panel_3 = new JPanel();
		panel_3.setBackground(new Color(192, 192, 192));
		panel_3.setForeground(new Color(0, 0, 0));
		panel_3.setBounds(40, 112, 424, 96);
		getContentPane().add(panel_3);
		panel_3.setLayout(null);
		
		// The index of the chosen key, not its text, is stored, e.g. choosing "Shift" stores 3.
		final JComboBox cmbxButtonA = new JComboBox();
		cmbxButtonA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KAbt=(byte) cmbxButtonA.getSelectedIndex();
			}
		});
		cmbxButtonA.setBounds(26, 59, 80, 27);
		panel_3.add(cmbxButtonA);
		cmbxButtonA.setModel(new DefaultComboBoxModel(new String[] {"Z", "X", "C", "Shift", "Ctrl", "Opt"}));
		// The fields are still zero here because the file is read further down; the loaded
		// selection is applied at 535.
		cmbxButtonA.setSelectedIndex(KAbt);
		final JComboBox cmbxButtonB = new JComboBox();
		cmbxButtonB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KBbt=(byte) cmbxButtonB.getSelectedIndex();
			}
		});
		cmbxButtonB.setBounds(126, 59, 80, 27);
		panel_3.add(cmbxButtonB);
		cmbxButtonB.setModel(new DefaultComboBoxModel(new String[] {"Z", "X", "C", "Shift", "Ctrl", "Opt"}));
		cmbxButtonB.setSelectedIndex(KBbt);
		final JComboBox cmbxButtonC = new JComboBox();
		cmbxButtonC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KCbt=(byte) cmbxButtonC.getSelectedIndex();
			}
		});
		cmbxButtonC.setBounds(226, 59, 80, 27);
		panel_3.add(cmbxButtonC);
		cmbxButtonC.setModel(new DefaultComboBoxModel(new String[] {"Z", "X", "C", "Shift", "Ctrl", "Opt"}));
		cmbxButtonC.setSelectedIndex(KCbt);
		// Disabled and without a listener, so KDbt is only shown (538) and is written back exactly
		// as loaded.
		final JComboBox cmbxButtonPose = new JComboBox();
		cmbxButtonPose.setEnabled(false);
		cmbxButtonPose.setBounds(326, 59, 80, 27);
		panel_3.add(cmbxButtonPose);
		cmbxButtonPose.setModel(new DefaultComboBoxModel(new String[] {"Spc", "Ret", "C", "Shift", "Ctrl", "Opt", "1", "2", "3", "4", "5", "6"}));
		
		
		final JComboBox cmbxMoveKB = new JComboBox();
		cmbxMoveKB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KStkSet=(byte) cmbxMoveKB.getSelectedIndex();
			}
		});
		cmbxMoveKB.setBounds(299, 10, 112, 27);
		panel_3.add(cmbxMoveKB);
		cmbxMoveKB.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		// The index of the chosen movement scheme, 0 to 4, is stored in KStkSet.
		cmbxMoveKB.setModel(new DefaultComboBoxModel(new String[] {"[Cursor]", "[KP] 8546", "[KP] 8246", "[KB] IKJL", "[KB] WSAD"}));
		cmbxMoveKB.setSelectedIndex(KStkSet);
		
		
		JLabel lblButtona = new JLabel("Button A:");
		lblButtona.setBounds(26, 43, 61, 16);
		panel_3.add(lblButtona);
		lblButtona.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblButtonb = new JLabel("Button B:");
		lblButtonb.setBounds(129, 43, 61, 16);
		panel_3.add(lblButtonb);
		lblButtonb.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblButtonc = new JLabel("Button C:");
		lblButtonc.setBounds(226, 43, 61, 16);
		panel_3.add(lblButtonc);
		lblButtonc.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblPose = new JLabel("Start/Pause:");
		lblPose.setBounds(326, 43, 80, 16);
		panel_3.add(lblPose);
		lblPose.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblMove = new JLabel("Move:");
		lblMove.setBounds(248, 15, 39, 16);
		panel_3.add(lblMove);
		lblMove.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblKeybord = new JLabel("Keyboard");
		lblKeybord.setBounds(16, 6, 80, 26);
		panel_3.add(lblKeybord);
		lblKeybord.setFont(new Font("Lucida Grande", Font.BOLD, 12));
		
		JPanel panel_4 = new JPanel();
		panel_4.setBackground(new Color(192, 192, 192));
		panel_4.setBounds(40, 216, 424, 96);
		getContentPane().add(panel_4);
		panel_4.setLayout(null);
		
		// Twelve joypad buttons, so each pad field holds an index from 0 to 11, e.g. "B3" stores
		// 2.
		final JComboBox cmbxPadA = new JComboBox();
		cmbxPadA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PdAbt=(byte) cmbxPadA.getSelectedIndex();
			}
		});
		cmbxPadA.setBounds(28, 64, 80, 27);
		panel_4.add(cmbxPadA);
		cmbxPadA.setModel(new DefaultComboBoxModel(new String[] {"B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10", "B11", "B12"}));
		cmbxPadA.setSelectedIndex(PdAbt);
		final JComboBox cmbxPadB = new JComboBox();
		cmbxPadB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PdBbt=(byte) cmbxPadB.getSelectedIndex();
			}
		});
		cmbxPadB.setBounds(130, 64, 80, 27);
		panel_4.add(cmbxPadB);
		cmbxPadB.setModel(new DefaultComboBoxModel(new String[] {"B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10", "B11", "B12"}));
		cmbxPadB.setSelectedIndex(PdBbt);
		final JComboBox cmbxPadC = new JComboBox();
		cmbxPadC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PdCbt=(byte) cmbxPadC.getSelectedIndex();
			}	
		});
		cmbxPadC.setBounds(232, 64, 80, 27);
		panel_4.add(cmbxPadC);
		cmbxPadC.setModel(new DefaultComboBoxModel(new String[] {"B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10", "B11", "B12"}));
		cmbxPadC.setSelectedIndex(PdCbt);
		final JComboBox cmbxPadD = new JComboBox();
		cmbxPadD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PdDbt=(byte) cmbxPadD.getSelectedIndex();
			}
		});
		cmbxPadD.setBounds(324, 64, 80, 27);
		panel_4.add(cmbxPadD);
		cmbxPadD.setMaximumRowCount(12);
		cmbxPadD.setModel(new DefaultComboBoxModel(new String[] {"B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10", "B11", "B12"}));
		// PdDbt is still zero at this point; the selection read from the file is applied at 559.
		cmbxPadD.setSelectedIndex(1);
		cmbxPadD.setSelectedIndex(PdDbt);
		// Stores the position, not the number shown, e.g. "500" stores 3.
		final JComboBox cmbxNutval = new JComboBox();
		cmbxNutval.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				StLv=(byte) cmbxNutval.getSelectedIndex();
			}
		});
		cmbxNutval.setBounds(316, 7, 100, 27);
		panel_4.add(cmbxNutval);
		cmbxNutval.setModel(new DefaultComboBoxModel(new String[] {"0", "5", "50", "500", "5000"}));
		
		JLabel lblJoypad = new JLabel("Joypad");
		lblJoypad.setBounds(18, 6, 80, 26);
		panel_4.add(lblJoypad);
		lblJoypad.setFont(new Font("Lucida Grande", Font.BOLD, 12));
		
		JLabel lblButtonA = new JLabel("Button A:");
		lblButtonA.setBounds(28, 47, 61, 16);
		panel_4.add(lblButtonA);
		lblButtonA.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblButtonB = new JLabel("Button B:");
		lblButtonB.setBounds(130, 47, 61, 16);
		panel_4.add(lblButtonB);
		lblButtonB.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblButtonC = new JLabel("Button C:");
		lblButtonC.setBounds(232, 47, 61, 16);
		panel_4.add(lblButtonC);
		lblButtonC.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel label_4 = new JLabel("Start/Pause:");
		label_4.setBounds(324, 47, 80, 16);
		panel_4.add(label_4);
		label_4.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		
		JLabel lblBgmRate_1 = new JLabel("BGM rate");
		lblBgmRate_1.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		lblBgmRate_1.setBounds(402, 56, 95, 16);
		getContentPane().add(lblBgmRate_1);
		
		JSlider sldWSizeRatio = new JSlider();
		// With the default minimum of 0, the slider gives 0 to 9, each an index into scSizeMSG;
		// the last entry, "Free" at 10, can come only from the file.
		sldWSizeRatio.setMaximum(9);
		sldWSizeRatio.setBounds(120, 72, 80, 18);
		getContentPane().add(sldWSizeRatio);
		sldWSizeRatio.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				WSizeRatio=(byte) sldWSizeRatio.getValue();
				
			
				lblWSizeRatio.setText(scSizeMSG[WSizeRatio]);
			}
		});
		
		
		// Resolved against the working directory, so the program must be started where the file
		// lives.
		File file=new File("mysdlcfg.pref");
		path=	file.getAbsolutePath();
	
		System.out.println("File："+path);
		BufferedInputStream bufInStream=null;
		// A missing file shows a message and exits; the code below only runs once the stream is
		// open.
		try {
			 bufInStream = new BufferedInputStream(new FileInputStream(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(this,"File open error.\n \"mysdlcfg.pref\" ");
			System.exit(0);
		}
		try {
			 // One read call into buf; bytes it does not fill keep their zero start values. A read
			 // error exits without a message.
			 bufInStream.read(buf);
			bufInStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			
			System.exit(0);
		}
		
		
		// each setting occupies the last byte of a 4-byte slot
		  ScrSize=buf[3];
		// Skp has no control, so it is loaded here and saved unchanged at the OK step.
		Skp=buf[7];
		Gma=buf[11];
		Bgm=buf[15];
		BgmRatio= buf[19];	
		KStkSet= buf[23];	
		KAbt=buf[27];	
		KBbt= buf[31];	
		KCbt= buf[35];	
		KDbt= buf[39];	
		
		PdAbt=buf[43];	
		PdBbt= buf[47];	
		PdCbt= buf[51];	
		PdDbt= buf[55];
		StLv=buf[59];	
		WSizeRatio=buf[63];	
		RverseStick=buf[67];	
	
		
		
		// Capping at 10 keeps the label lookup inside scSizeMSG's eleven entries, e.g. a stored 25
		// shows "Free".
		if(WSizeRatio>10)WSizeRatio=10;
		
		lblWSizeRatio.setText(scSizeMSG[WSizeRatio]);
		sldWSizeRatio.setValue(WSizeRatio);
		lblBgmRate.setText(Integer.toString(BgmRatio));
		// Setting the slider fires its listener whenever the value changes, which rewrites the
		// label and BgmRatio from the slider's value.
		sldBGMRate.setValue(BgmRatio);
		
		// Exactly one button of each pair is turned on: value 1 selects the first button, anything
		// else the second.
		rbtnFullSC.setSelected(ScrSize==1);
		rbtnWindow.setSelected(ScrSize!=1);
		
		rdbtnGamMac.setSelected(Gma==1);
		rdbtnGamWin.setSelected(Gma!=1);
		rdbtnPlay.setSelected(Bgm==1);
		rdbtnMute.setSelected(Bgm!=1);
	
		// Each stored index selects the matching entry; these calls fire the combo listeners,
		// which write the same index back into its field.
		cmbxMoveKB.setSelectedIndex(KStkSet);
		cmbxButtonA.setSelectedIndex(KAbt);
		cmbxButtonB.setSelectedIndex(KBbt);
		cmbxButtonC.setSelectedIndex(KCbt);
		cmbxButtonPose.setSelectedIndex(KDbt);
		// Created after the load, so its first state at 553 comes from the file; setSelected does
		// not fire the listener, so RverseStick keeps its loaded value until the box is clicked.
		final JCheckBox cbxReverse = new JCheckBox("Reverse stick");
		
		cbxReverse.setBounds(108, 11, 112, 23);
		panel_3.add(cbxReverse);
		cbxReverse.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				
				// Clicking stores 1 for ticked and 0 for cleared.
				RverseStick = (byte) (cbxReverse.isSelected()?1:0);
				
			}
		});
		cbxReverse.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		cbxReverse.setSelected(RverseStick==1);
		
		// Applies the loaded joypad selections now that the file has been read.
		cmbxPadA.setSelectedIndex(PdAbt);	
		
		cmbxPadB.setSelectedIndex(PdBbt);	
		cmbxPadC.setSelectedIndex(PdCbt);	
		cmbxPadD.setSelectedIndex(PdDbt);
		// StLv picks the threshold entry by index, 0 to 4.
		cmbxNutval.setSelectedIndex(StLv);
		
		JLabel lblThreshold = new JLabel("Threshold Value");
		lblThreshold.setFont(new Font("Lucida Grande", Font.BOLD, 10));
		lblThreshold.setBounds(224, 12, 100, 16);
		panel_4.add(lblThreshold);
		
	}
}
