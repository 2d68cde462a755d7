package EvriVex.micro;

import static org.junit.Assert.*;

import EvriVex.CMMSessionPanel;
import EvriVex.ServerSessionTest;

import com.supermicro.ipmi.IPMICommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The KVM page of the stand-in MicroBlade chassis 127.0.0.5. */
public class MicroBladeKVMPanelTest {
	MicroBladeKVMPanel panel;

	@Test
	public void clickOnANodeLaunchesTheViewerForItsBMC() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CMMSessionPanel cmm = new CMMSessionPanel();
			cmm.ipmiInterfaceConfig = new IPMIInterfaceConfig();
			cmm.ipmiInterfaceConfig.setIp("127.0.0.5");
			cmm.ipmiInterfaceConfig.setUserName("ADMIN");
			cmm.ipmiInterfaceConfig.setPassword("ADMIN");
			cmm.microbladeEntity = new MicroBladeEntity();
			IPMICommand command = new IPMICommand(null);
			ISessionController session = SessionControllerFactory.createSessionController(cmm.ipmiInterfaceConfig, command);
			cmm.microbladeEntity.refresh(command.getIPMIInterface());
			session.closeSession();
			panel = new MicroBladeKVMPanel(cmm.ipmiInterfaceConfig);
			panel.preset(cmm);
		});
		// node 1 of blade A1, its BMC the stand-in 127.0.0.2
		Component node = panel.nodeselectPanel.node[0];
		SwingUtilities.invokeAndWait(() -> node.dispatchEvent(
				new MouseEvent(node, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		assertEquals(Arrays.asList("-Djava.library.path=.", "-jar", "iKVM.jar", "127.0.0.2", "0", "0", "--FR"),
				ServerSessionTest.viewerArguments());
	}
}
