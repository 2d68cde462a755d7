package EvriVex.micro;

import static org.junit.Assert.*;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMSessionPanelTest;

import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.ServerSessionTest;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.StandInDevice;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The CMM session of the stand-in MicroBlade chassis 127.0.0.5 (a copy of its file), opened as
 * the login opens it: its Node Status and KVM pages.
 */
public class MicroBladeSessionTest {
	static final String CMM = "127.0.0.5";
	/**
	 * The ipmi.devices value from before the test, put back by close.
	 */
	String devices;
	CMMSessionPanel cmm;
	NodeStatusPanel panel;

	@Before
	public void copyDevices() throws Exception {
		devices = System.getProperty("ipmi.devices");
		File dir = Files.createTempDirectory("devices").toFile();
		// Flat copy of the directory's entries into the fresh temp directory.
		for (File f : new File(devices).listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		System.setProperty("ipmi.devices", dir.getPath());
	}

	@After
	public void close() throws Exception {
		// Runs after every test, closing whatever session open left in the shared window.
		SwingUtilities.invokeAndWait(() -> EvriVex_2.getInstance().sessionCloseActionPerformed(null));
		System.setProperty("ipmi.devices", devices);
	}

	/** The session after a login at this privilege (2 user, 4 administrator). */
	void open(String user, String password, int privilege) throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(CMM);
		config.setUserName(user);
		config.setPassword(password);
		// The privilege is passed as a byte: 2 for the user, 4 for the administrator.
		config.setPrivilege((byte) privilege);
		// Opened on the event thread like a login, with MICROBLADE as the session kind.
		SwingUtilities.invokeAndWait(() -> EvriVex_2.getInstance().openCMMSession(null, config, "MICROBLADE"));
		CMMSessionPanelTest.settle();
		// The search below expects the pages to exist once settle returns; cmm is the panel's
		// nearest CMMSessionPanel ancestor.
		panel = find(EvriVex_2.getInstance().getContentPane(), NodeStatusPanel.class);
		cmm = (CMMSessionPanel) SwingUtilities.getAncestorOfClass(CMMSessionPanel.class, panel);
	}

	/**
	 * Privilege 2 logs in as the viewer account; any other value logs in as ADMIN at 4.
	 */
	void open(int privilege) throws Exception {
		if (privilege == 2)
			open("viewer", "viewer1", 2);
		else
			open("ADMIN", "ADMIN", 4);
	}

	/**
	 * refresh is followed by settle so the assertions see the updated labels.
	 */
	void refresh() throws Exception {
		cmm.refresh();
		CMMSessionPanelTest.settle();
	}

	/**
	 * Depth-first search in component order that returns the first instance of the class, or null.
	 */
	static <T> T find(Container c, Class<T> kind) {
		for (Component child : c.getComponents()) {
			if (kind.isInstance(child))
				return kind.cast(child);
			T found = child instanceof Container ? find((Container) child, kind) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The first visible child of cards, or null when none is visible.
	 */
	Component shownCard() {
		for (Component c : panel.cards.getComponents())
			if (c.isVisible())
				return c;
		return null;
	}

	/**
	 * Sends a button-1 release at (5, 5) on the event thread; the labels are expected to act on
	 * the release.
	 */
	static void release(Component label) throws Exception {
		SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
				new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void showsSummaryCountsAndMiddlePlaneFRU() throws Exception {
		open(4);
		// Each count reads present / slots followed by two spaces.
		assertEquals("6 / 112  ", panel.cardPanel_first.cont_node.getText());
		assertEquals("4 / 8  ", panel.cardPanel_first.cont_power.getText());
		assertEquals("2 / 4  ", panel.cardPanel_first.cont_switch.getText());
		assertEquals("2 / 2  ", panel.cardPanel_first.cont_cmm.getText());
		// The FRU text arrives later than the counts, so the test waits up to 50 × 100 ms = 5 s
		// for the product name.
		for (int i = 0; i < 50 && panel.cardPanel_first.lbl_pro2String.getText().isEmpty(); i++)
			Thread.sleep(100);
		assertEquals("MicroBlade Enclosure 6U", panel.cardPanel_first.lbl_pro2String.getText());
		assertEquals("MP0001234", panel.cardPanel_first.lbl_board4String.getText());
		// startsWith, so text after the date and time does not fail the test.
		assertTrue(panel.cardPanel_first.lbl_board1String.getText().startsWith("2016/03/14 09:30:00"));
		assertEquals("English", panel.cardPanel_first.lbl_board6String.getText());
	}

	@Test
	public void clickOnAComponentShowsItsCard() throws Exception {
		open(4);
		release(panel.nodeselectPanel.node[3]);
		assertSame(panel.scrollPane_node[3], shownCard());
		assertTrue(panel.nodeselectPanel.node[3].isSelected);
		// Choosing a switch also clears node 3's selection, as the assertion two lines down
		// checks.
		release(panel.powersupplyselectPanel.switches[1]);
		assertSame(panel.scrollPane_Switch[1], shownCard());
		assertFalse("one selection in the group", panel.nodeselectPanel.node[3].isSelected);
		release(panel.powersupplyselectPanel.fan[2]);
		assertSame(panel.scrollPane_fan[2], shownCard());
		release(panel.powersupplyselectPanel.cmm[1]);
		assertSame(panel.scrollPane_cmm[1], shownCard());
		// an absent node (blade A2 node 2) and an absent switch: no card, nothing flips
		release(panel.nodeselectPanel.node[5]);
		release(panel.powersupplyselectPanel.switches[3]);
		// The absent components change nothing: cmm[1]'s card stays shown, and switch 3 has no
		// scroll pane.
		assertSame(panel.scrollPane_cmm[1], shownCard());
		assertNull(panel.scrollPane_Switch[3]);
	}

	@Test
	public void nodePowerOffReachesTheDeviceAndShowsAfterRefresh() throws Exception {
		open(4);
		assertTrue(panel.nodecontrolPanel[1].jButtonPowerOff.isEnabled());
		// The click reaches the device at once: node 1's value then starts with "0,".
		SwingUtilities.invokeAndWait(() -> panel.nodecontrolPanel[1].jButtonPowerOff.doClick());
		assertTrue(StandInDevice.at(CMM).get("mb.node.1").startsWith("0,"));
		SwingUtilities.invokeAndWait(() -> panel.powersupplystatusPanel[3].jButtonPowerOn.doClick());
		assertTrue(StandInDevice.at(CMM).get("mb.ps.3").startsWith("1,"));
		// The page shows the new power states only after a refresh.
		refresh();
		assertEquals(LabelMicroBladeComponent.POWER_OFF_STATUS, panel.nodeselectPanel.node[1].getPowerStatus());
		assertEquals("Power off", panel.nodecontrolPanel[1].tableModel.getValueAt(0, 1));
		assertEquals("Power on", panel.powersupplystatusPanel[3].tableModel.getValueAt(0, 1));
	}

	@Test
	public void userPrivilegeDisablesTheControls() throws Exception {
		open(2);
		assertFalse(panel.nodecontrolPanel[0].jButtonReset.isEnabled());
		assertFalse(panel.powersupplystatusPanel[0].jButtonPowerOff.isEnabled());
		assertFalse(panel.switchconfigurelistPanel[0].jButtonPowerOff.isEnabled());
		// setOperatorPrivilege enables the controls, except on absent node 5.
		SwingUtilities.invokeAndWait(() -> panel.setOperatorPrivilege());
		assertTrue(panel.nodecontrolPanel[0].jButtonReset.isEnabled());
		assertTrue(panel.switchconfigurelistPanel[0].jButtonPowerOff.isEnabled());
		assertFalse("absent node", panel.nodecontrolPanel[5].jButtonReset.isEnabled());
	}

	@Test
	public void middlePlaneType2ShowsOnlyTheUpperBlades() throws Exception {
		// Set before open so the page is built for middle-plane type 2, with blade 14 removed.
		StandInDevice.at(CMM).set("mb.middleplane", "2");
		StandInDevice.at(CMM).set("mb.blade.14", null);
		open(4);
		// 5 of 56 slots: node[0] is placed in nodeselectPanel, while node[56], on lower blade B1,
		// gets no parent.
		assertEquals("5 / 56  ", panel.cardPanel_first.cont_node.getText());
		assertSame(panel.nodeselectPanel, panel.nodeselectPanel.node[0].getParent());
		assertNull("lower blade B1", panel.nodeselectPanel.node[56].getParent());
	}

	@Test
	public void refreshUpdatesTheCounts() throws Exception {
		open(4);
		// Removing one node, the peer CMM and one power supply lowers each count by one: 6 to 5, 4
		// to 3, 2 to 1.
		StandInDevice.at(CMM).set("mb.node.4", null);
		StandInDevice.at(CMM).set("mb.cmm.peer", null);
		StandInDevice.at(CMM).set("mb.ps.0", null);
		refresh();
		assertEquals("5 / 112  ", panel.cardPanel_first.cont_node.getText());
		assertEquals("3 / 8  ", panel.cardPanel_first.cont_power.getText());
		assertEquals("1 / 2  ", panel.cardPanel_first.cont_cmm.getText());
		assertFalse(panel.nodeselectPanel.node[4].isExist());
		// a switch inserted after the page was built counts, and the controls still take privileges
		StandInDevice.at(CMM).set("mb.switch.3", "1,1,0,0,127.0.0.54,255.0.0.0,127.0.0.1");
		refresh();
		assertEquals("3 / 4  ", panel.cardPanel_first.cont_switch.getText());
		// Passes if setOperatorPrivilege runs without an exception once the new switch is counted.
		SwingUtilities.invokeAndWait(() -> panel.setOperatorPrivilege());
	}

	@Test
	public void cmmUIDIsReadOffTheEventThread() throws Exception {
		open(4);
		// started tells the test that the queued task now holds the event thread; busy keeps it
		// blocked until finally.
		CountDownLatch busy = new CountDownLatch(1), started = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			started.countDown();
			try {
				// An interrupt only ends the wait early.
				busy.await();
			} catch (InterruptedException e) {
			}
		});
		try {
			started.await();
			StandInDevice.at(CMM).set("uid", "1");
			LabelMicroCMM label = panel.powersupplyselectPanel.cmm[0];
			// update runs on the test thread while the event thread is blocked, so uidVisible
			// becoming true within 40 × 50 ms = 2 s shows the UID is read off the event thread.
			label.update(cmm.microbladeEntity);
			for (int i = 0; i < 40 && !label.uidVisible; i++)
				Thread.sleep(50);
			assertTrue("UID read while the event thread is busy", label.uidVisible);
		} finally {
			// Frees the event thread even if the assertion failed, so close and later tests can
			// run.
			busy.countDown();
		}
	}

	@Test
	public void clickOnANodeOfTheKVMPageLaunchesTheViewerForItsBMC() throws Exception {
		// node 2 of blade A1: its BMC refuses the chassis' password
		StandInDevice.at(CMM).set("mb.node.1", "1,0,0,127.0.0.3,ADMIN,wrong");
		open(4);
		// The KVM page is found in the same window as the Node Status page.
		MicroBladeKVMPanel kvm = find(EvriVex_2.getInstance().getContentPane(), MicroBladeKVMPanel.class);
		// node 1 of blade A1, its BMC the stand-in 127.0.0.2
		release(kvm.nodeselectPanel.node[0]);
		assertEquals(Arrays.asList("-Djava.library.path=.", "-jar", "iKVM.jar", "127.0.0.2", "0", "0", "--FR"),
				ServerSessionTest.viewerArguments());
		// A successful launch leaves a single space in the message.
		assertEquals(" ", cmm.xMessage.getText());
		release(kvm.nodeselectPanel.node[1]);
		assertEquals(L.t("session.KVM_failed"), cmm.xMessage.getText());
	}
}
