package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.supermicro.ipmi.ConfigAccessor;
import com.supermicro.ipmi.stunnel.StunnelUtility;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class iKVMLuncharTest {
    File conf;

    /**
     * Launches the KVM of a BMC that asks for this stunnel version and accepts these versions;
     * gives the viewer's jar and the version it got. The tunnel is stopped again.
     */
    String launchThroughStunnel(String version, String accepts) throws Exception {
        Path dir = Files.createTempDirectory("devices");
        Files.write(dir.resolve("127.0.0.3.properties"), Arrays.asList("user.ADMIN=ADMIN,4",
                "guid=11223344556677889900AABBCCDDEE00", "kvm.port=5901", "kvm.vmPort=624", "kvm.vmType=1",
                "stunnel.support=true", "stunnel.version=" + version, "stunnel.accepts=" + accepts));
        String devices = System.getProperty("ipmi.devices");
        System.setProperty("ipmi.devices", dir.toString());
        try {
            assertTrue(ServerSessionPanel.launchKVM("127.0.0.3", "ADMIN", "ADMIN"));
        } finally {
            System.setProperty("ipmi.devices", devices);
        }
        List<String> arguments = ServerSessionTest.viewerArguments();
        String folder = arguments.get(arguments.size() - 1).substring("--stunnelFolder-".length());
        StunnelUtility.stopStunnel(folder);
        conf = new File(folder, "stunnel.conf");
        Path tempFile = new File(StunnelUtility.getTmpDir(), "127.0.0.3.temp").toPath();
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(tempFile)));
        List<String> temp = Files.readAllLines(tempFile);
        assertEquals(Arrays.asList("127.0.0.1", "0", "0", "--FR", "--BMCIP127.0.0.3"), arguments.subList(3, 8));
        return arguments.get(2) + " " + temp.get(temp.size() - 1);
    }

    @Test(timeout = 60000)
    public void stunnelVersionChoice() throws Exception {
        // 13 is handled as 11; the tunnel's client configuration goes to the BMC's KVM port
        assertEquals("iKVM_ssl.jar Version: 11", launchThroughStunnel("13", "11"));
        assertTrue(Files.readAllLines(conf.toPath()).contains("connect = 127.0.0.3:5901"));
        // 5 passes its pre-check when the BMC accepts it, else the tunnel restarts as 11
        assertEquals("iKVM.jar Version: 5", launchThroughStunnel("5", "5"));
        assertEquals("iKVM_ssl.jar Version: 11", launchThroughStunnel("5", "11"));
        // the setting vm_security=on forces 11
        ConfigAccessor settings = new ConfigAccessor(".", "stunnel.properties");
        settings.setProperty("vm_security", "on");
        try {
            assertEquals("iKVM_ssl.jar Version: 11", launchThroughStunnel("5", "5,11"));
        } finally {
            settings.setProperty("vm_security", "off");
        }
    }
}
