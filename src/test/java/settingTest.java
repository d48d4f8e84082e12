/*
 * Drives the settings dialog end to end: a test writes the preference file, starts the dialog
 * through its main, finds controls by text, type, first item or slider maximum, works them on the
 * event thread and compares the file byte for byte afterwards. The dialog ends by calling
 * System.exit, so a security manager installed for the class records the status and throws, and
 * onEdt swallows that throw. A helper thread plays the user on message boxes. Between tests the
 * file is deleted, the status cleared and every window disposed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Runs the dialog as its main builds it, against mysdlcfg.pref in the test working directory
 * (target/test-run, see pom.xml), acts on its controls and reads the file back. System.exit is
 * refused and its status recorded, so the test JVM goes on.
 */
public class settingTest {
	/**
	 * Relative, so it resolves against the working directory; the first test checks that the
	 * dialog prints this same absolute path.
	 */
	static final File pref=new File("mysdlcfg.pref");
	/**
	 * Set by whichever thread calls exit and read by the test thread, hence volatile; null means
	 * no exit since the last reset.
	 */
	static volatile Integer exitStatus;

	/** A dialog that waits for an answer nobody gives fails the test instead of hanging it. */
	@Rule
	public Timeout timeout=Timeout.seconds(30);

	@BeforeClass
	public static void refuseExit() {
		// Only exit is refused: the empty checkPermission allows every other permission.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}
			@Override
			public void checkExit(int status) {
				// The status is recorded before the throw, because the throw stops the caller at
				// that point.
				exitStatus=status;
				throw new SecurityException("exit "+status);
			}
		});
		// a refused exit in a listener reaches the event thread's handler: only record it
		Thread.setDefaultUncaughtExceptionHandler((t,e) -> {
			// Other exceptions are still printed so real failures on the event thread stay
			// visible.
			if (!(e instanceof SecurityException))
				e.printStackTrace();
		});
	}

	@AfterClass
	public static void allowExit() {
		// Removing the manager lets later code in the same JVM exit normally.
		System.setSecurityManager(null);
	}

	@Before
	public void clean() throws Exception {
		// delete returning false on a missing file is ignored.
		pref.delete();
		exitStatus=null;
	}

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		// Disposing queues windowClosed events; this second wait lets them, and any exit they
		// call, run before the next test resets exitStatus.
		onEdt(() -> {});	// lets the windowClosed events run
	}

	/** A 1024-byte file with the value v[i+1] at offset v[i]. */
	static byte[] pref(int... v) throws Exception {
		byte[] b=new byte[1024];
		// Takes pairs, so pref(19,80) sets byte 19 to 80 and leaves the rest zero; values above
		// 127 wrap in the byte cast.
		for (int i=0; i<v.length; i+=2)
			b[v[i]]=(byte) v[i+1];
		Files.write(pref.toPath(),b);
		return b;
	}

	static setting open() throws Exception {
		setting.main(new String[0]);
		// If main showed no setting window, for instance because it exited early, the search finds
		// nothing and the test fails.
		for (Window w : Window.getWindows())
			if (w instanceof setting && w.isShowing())
				return (setting) w;
		throw new AssertionError("dialog not shown");
	}

	/** Runs r on the event thread, where the refused exit of a listener ends up. */
	static void onEdt(Runnable r) throws Exception {
		// invokeAndWait blocks until r has run; catching the refused exit here lets it return
		// normally instead of throwing InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (SecurityException e) {
				// exit refused, status recorded
			}
		});
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found=new ArrayList<>();
		// Depth first, so matches come in container order, and a match that is itself a container
		// is also searched.
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(all((Container) k,type));
		}
		return found;
	}

	static <T extends Component> T text(Container c, Class<T> type, String text) {
		for (T k : all(c,type))
			if (text.equals(k instanceof JLabel ? ((JLabel) k).getText() : ((AbstractButton) k).getText()))
				return k;
		return null;
	}

	static boolean selected(Container c, String text) {
		// Throws NullPointerException when no button carries that text.
		return text(c,AbstractButton.class,text).isSelected();
	}

	/** The combo boxes whose first item is first, in the order they were laid out. */
	static List<JComboBox> combos(Container c, String first) {
		List<JComboBox> found=new ArrayList<>();
		for (JComboBox b : all(c,JComboBox.class))
			if (first.equals(b.getItemAt(0)))
				found.add(b);
		return found;
	}

	/** What the combo boxes show, in the order they were laid out. */
	static List<Object> shown(Container c) {
		List<Object> items=new ArrayList<>();
		for (JComboBox b : all(c,JComboBox.class))
			items.add(b.getSelectedItem());
		return items;
	}

	static JSlider slider(Container c, int max) {
		// Sliders are told apart by their maximum, 100 or 9 in these tests.
		for (JSlider s : all(c,JSlider.class))
			if (s.getMaximum()==max)
				return s;
		return null;
	}

	static void click(Container c, String text) throws Exception {
		AbstractButton b=text(c,AbstractButton.class,text);
		// doClick runs the listeners synchronously, so any save and exit have happened when this
		// returns.
		onEdt(() -> b.doClick());
	}

	@Test
	public void opensAndShowsEachStoredSetting() throws Exception {
		// Offset/value pairs; the assertions pair, for instance, byte 19 = 80 with the 0-100
		// slider and byte 63 = 6 with the 0-9 slider labelled 150%.
		pref(3,1,11,0,15,0,19,80,23,3,27,1,31,2,35,3,39,1,43,2,47,3,51,5,55,7,59,2,63,6,67,1);
		PrintStream out=System.out;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		// Stdout is captured only around open and restored in finally even if open fails.
		System.setOut(new PrintStream(printed,true,"UTF-8"));
		setting d;
		try {
			d=open();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("File："+pref.getAbsolutePath()));
		assertTrue(selected(d,"Full"));
		assertTrue(selected(d,"G 2.2 (Win)"));
		assertTrue(selected(d,"Mute"));
		assertEquals(80,slider(d,100).getValue());
		assertNotNull(text(d,JLabel.class,"80"));
		assertEquals(6,slider(d,9).getValue());
		assertNotNull(text(d,JLabel.class,"150%"));
		assertEquals(Arrays.asList("X","C","Shift","Ret","[KB] IKJL","B3","B4","B6","B8","50"),shown(d));
		assertFalse(combos(d,"Spc").get(0).isEnabled());
		assertTrue(selected(d,"Reverse stick"));
	}

	@Test
	public void okWritesEachEditedSettingToItsSlotAndKeepsTheRest() throws Exception {
		// Bytes 0, 7, 100 and 1023 belong to no edited control and must come back unchanged.
		byte[] b=pref(0,9,3,1,7,2,11,0,15,1,19,80,27,1,39,1,51,5,59,2,63,6,67,1,100,42,1023,7);
		setting d=open();
		click(d,"Window");
		click(d,"G 1.8 (Mac)");
		click(d,"Mute");
		click(d,"Reverse stick");
		onEdt(() -> {
			slider(d,100).setValue(30);
			slider(d,9).setValue(2);
			combos(d,"[Cursor]").get(0).setSelectedIndex(4);
			combos(d,"Z").get(0).setSelectedIndex(5);
			combos(d,"B1").get(2).setSelectedIndex(11);
			combos(d,"0").get(0).setSelectedIndex(4);
		});
		// a save that fails is reported and keeps the dialog and its edits for another OK
		pref.delete();
		// A directory under the file's name makes the write fail.
		pref.mkdir();
		String[] message=new String[1];
		// The error box blocks the click until it is answered, so the answering thread starts
		// first.
		Thread user=answer(message);
		click(d,"OK");
		user.join(10000);
		assertTrue(message[0],message[0].startsWith("File write error."));
		assertNull(exitStatus);
		pref.delete();
		click(d,"OK");
		assertEquals(Integer.valueOf(0),exitStatus);
		// Expected file: each edited control's slot holds its new value, e.g. slider 30 at 19 and
		// 2 at 63; the rest of b stays as written.
		b[3]=0; b[11]=1; b[15]=0; b[67]=0;
		b[19]=30; b[63]=2; b[23]=4; b[27]=5; b[51]=11; b[59]=4;
		assertArrayEquals(b,Files.readAllBytes(pref.toPath()));
	}

	@Test
	public void enterSavesThroughTheDefaultButton() throws Exception {
		pref(31,2);
		setting d=open();
		// The second combo whose first item is "Z".
		JComboBox keyB=combos(d,"Z").get(1);
		onEdt(() -> {
			keyB.setSelectedIndex(3);
			// Enter on a combo must reach the dialog's default button; the saved 3 at byte 31
			// shows that it did.
			keyB.dispatchEvent(new KeyEvent(keyB,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_ENTER,'\n'));
			keyB.dispatchEvent(new KeyEvent(keyB,KeyEvent.KEY_RELEASED,0,0,KeyEvent.VK_ENTER,'\n'));
		});
		assertEquals(Integer.valueOf(0),exitStatus);
		assertEquals(3,Files.readAllBytes(pref.toPath())[31]);
	}

	@Test
	public void cancelAndClosingLeaveTheFileAsItWas() throws Exception {
		byte[] b=pref(3,1,15,1,27,1);
		setting d=open();
		click(d,"Window");
		click(d,"Cancel");
		assertEquals(Integer.valueOf(0),exitStatus);
		assertArrayEquals(b,Files.readAllBytes(pref.toPath()));

		// Disposes the first dialog and clears its recorded exit before the second run.
		closeWindows();
		exitStatus=null;
		setting again=open();
		click(again,"Mute");
		// The same event the title bar's close button sends.
		onEdt(() -> again.dispatchEvent(new WindowEvent(again,WindowEvent.WINDOW_CLOSING)));
		onEdt(() -> {});	// windowClosed follows the dispose
		assertEquals(Integer.valueOf(0),exitStatus);
		assertArrayEquals(b,Files.readAllBytes(pref.toPath()));
	}

	@Test
	public void missingFileIsReportedAndNotCreated() throws Exception {
		String[] message=new String[1];
		Thread user=answer(message);
		// Called directly rather than through open, since no dialog should appear.
		setting.main(new String[0]);
		user.join(10000);
		assertTrue(message[0],message[0].startsWith("File open error.") && message[0].contains("\"mysdlcfg.pref\""));
		assertEquals(Integer.valueOf(0),exitStatus);
		assertFalse(pref.exists());
	}

	/** Plays the user who reads the next message into message[0] and presses its OK. */
	static Thread answer(String[] message) {
		Thread user=new Thread(() -> {
			try {
				// Polls every 50 ms; the loop ends once a message has been read.
				while (message[0]==null) {
					Thread.sleep(50);
					for (Window w : Window.getWindows())
						if (w.isShowing())
							for (JOptionPane p : all(w,JOptionPane.class)) {
								message[0]=String.valueOf(p.getMessage());
								// Pressed on the event thread, which still runs events while the
								// modal box waits.
								onEdt(() -> text(w,JButton.class,"OK").doClick());
							}
				}
			} catch (Exception e) {
				// Ends the thread; the default handler prints the cause.
				throw new RuntimeException(e);
			}
		});
		user.start();
		return user;
	}

	@Test
	public void onlyStoredOneSelectsAndWSizeAboveTenShowsFreeAndSavesTen() throws Exception {
		// Value 2 in the on/off slots selects nothing there, and 12 at byte 63, above the 0-9
		// slider, shows Free and is saved as 10.
		byte[] b=pref(3,2,11,2,15,2,63,12,67,2);
		setting d=open();
		assertTrue(selected(d,"Window"));
		assertTrue(selected(d,"G 2.2 (Win)"));
		assertTrue(selected(d,"Mute"));
		assertFalse(selected(d,"Reverse stick"));
		assertNotNull(text(d,JLabel.class,"Free"));
		click(d,"OK");
		b[63]=10;
		assertArrayEquals(b,Files.readAllBytes(pref.toPath()));
	}

	@Test
	public void shortFileLoadsItsTailAsZeroAndIsSavedWhole() throws Exception {
		byte[] b=new byte[1024];
		for (int i=0; i<40; i++)
			b[i]=(byte) (i%4==3 ? 1 : i);
		// Only 40 bytes reach the disk; the dialog reads the rest as zero and saves all 1024,
		// matching b's zero tail.
		Files.write(pref.toPath(),Arrays.copyOf(b,40));
		setting d=open();
		assertEquals(Arrays.asList("X","X","X","Ret","[KP] 8546","B1","B1","B1","B1","0"),shown(d));
		assertNotNull(text(d,JLabel.class,"5%"));
		click(d,"OK");
		assertArrayEquals(b,Files.readAllBytes(pref.toPath()));
	}
}
