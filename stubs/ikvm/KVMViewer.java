/*
 * Stand-in for the KVM viewer (iKVM.jar and iKVM_ssl.jar, a host program the console starts with
 * "java -jar" in its working directory). It is no viewer: it prints, and shows in a small window,
 * the address, port and credentials it was started with. On Windows these come as arguments
 * (address, user, password, "null", port, virtual media port, virtual media type, "0"); elsewhere
 * as address "0" "0" "--FR", with the rest in the temp file <temp folder>/<BMC address>.temp
 * (lines "ID: ", "Password: ", "Port: ", "Vm: ", and through stunnel "Vm_port: ", "Version: ").
 * Through stunnel, "--BMCIP<address>" names the BMC, whose tunnel listens on the given address,
 * and "--stunnelFolder-<folder>" the tunnel's folder: closing the window stops that tunnel.
 */
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class KVMViewer {
    public static void main(String[] args) throws Exception {
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("Address", args[0]);
        String bmc = args[0];
        String tunnel = null;
        for (String arg : args) {
            if (arg.startsWith("--BMCIP")) {
                bmc = arg.substring(7);
                values.put("BMC", bmc);
            } else if (arg.startsWith("--stunnelFolder-")) {
                tunnel = arg.substring(16);
            }
        }
        if (args.length >= 8 && !"--FR".equals(args[3])) {
            values.put("ID", args[1]);
            values.put("Password", args[2]);
            values.put("Port", args[4]);
            values.put("Vm_port", args[5]);
            values.put("Vm", args[6]);
        } else {
            String tmp = System.getProperty("java.io.tmpdir");
            File file = new File(tmp, bmc + ".temp");
            for (String line : Files.readAllLines(file.toPath())) {
                int colon = line.indexOf(": ");
                if (colon > 0) {
                    values.put(line.substring(0, colon), line.substring(colon + 2));
                }
            }
        }
        StringBuilder text = new StringBuilder("KVM viewer stand-in\n");
        for (Map.Entry<String, String> value : values.entrySet()) {
            text.append(value.getKey()).append(": ").append(value.getValue()).append('\n');
        }
        System.out.print(text);
        if (tunnel != null) {
            File pid = new File(tunnel, "stunnel.pid");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    ProcessHandle.of(Long.parseLong(Files.readString(pid.toPath()).trim())).ifPresent(ProcessHandle::destroy);
                } catch (Exception e) {
                    // the tunnel is gone already
                }
            }));
        }
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> {
                JFrame frame = new JFrame("KVM viewer stand-in: " + values.get("Address"));
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                JTextArea area = new JTextArea(text.toString());
                area.setEditable(false);
                frame.add(area);
                frame.pack();
                frame.setVisible(true);
            });
        }
    }
}
