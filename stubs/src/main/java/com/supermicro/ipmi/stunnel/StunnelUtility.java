/*
 * Stand-in for the vendor library's stunnel helpers: the host system, the temp folder, and a
 * stunnel client for the KVM, run by Debian's stunnel4 (package stunnel4) with a configuration
 * written into the tunnel's folder (stunnel.conf; its pid in stunnel.pid, its log in stunnel.log).
 */
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.StandInDevice;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

public class StunnelUtility {
    public static String checkOS() {
        return System.getProperty("os.name");
    }

    /** The name of the host's Linux release ("" where none is found). */
    public static String getEtcRelease() {
        try {
            File redHat = new File("/etc/redhat-release");
            if (redHat.isFile()) {
                return new String(Files.readAllBytes(redHat.toPath())).trim();
            }
            for (String line : Files.readAllLines(new File("/etc/os-release").toPath())) {
                if (line.startsWith("PRETTY_NAME=")) {
                    return line.substring(12).replace("\"", "");
                }
            }
        } catch (IOException e) {
            // no release file: not a Linux host
        }
        return "";
    }

    /** The temp folder, ending with the path separator. */
    public static String getTmpDir() {
        String dir = System.getProperty("java.io.tmpdir");
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** Writes the client configuration and starts stunnel4; returns once its pid file is there. */
    public static void configAndStartStunnel(StunnelParameters parameters, IPMIInterface session, boolean caMode)
            throws IOException, InterruptedException {
        File folder = new File(parameters.getStunnelFolder());
        File pid = new File(folder, "stunnel.pid");
        File conf = new File(folder, "stunnel.conf");
        // a folder holds one tunnel: a new start stops the one already running there
        stopStunnel(folder.getPath());
        try (PrintWriter out = new PrintWriter(conf)) {
            out.println("; stunnel client for the KVM of " + parameters.bmcIP + ", stunnel version " + parameters.version);
            out.println("pid = " + pid.getAbsolutePath());
            out.println("output = " + new File(folder, "stunnel.log").getAbsolutePath());
            out.println("foreground = no");
            String[] services = {"kvm", "vm"};
            for (int i = 0; i < services.length; i++) {
                out.println("[" + services[i] + "]");
                out.println("client = yes");
                out.println("accept = " + parameters.getStunnelIP() + ":" + parameters.getSturnnlPortList().get(i));
                out.println("connect = " + parameters.bmcIP + ":" + parameters.remotePorts.get(i));
                if (parameters.version >= 11) {
                    out.println("sslVersionMin = TLSv1.2");
                }
                if (caMode) {
                    out.println("verifyChain = yes");
                    out.println("CApath = /etc/ssl/certs");
                    out.println("checkHost = " + parameters.bmcIP);
                }
            }
        }
        Process process = new ProcessBuilder("stunnel4", conf.getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(new File(folder, "stunnel.out")).start();
        process.waitFor();
        for (int i = 0; i < 50 && pid.length() == 0; i++) {
            Thread.sleep(100);
        }
        if (pid.length() == 0) {
            throw new IOException("stunnel4 did not start; see " + folder);
        }
    }

    /** The tunnel runs, and the BMC accepts this stunnel version. */
    public static boolean preCheck(StunnelParameters parameters, IPMIInterfaceConfig config, int version) {
        if (!running(parameters.getStunnelFolder()).isPresent()) {
            return false;
        }
        StandInDevice device = StandInDevice.at(config.getIp());
        String accepts = device == null ? null : device.get("stunnel.accepts");
        return accepts == null || Arrays.asList(accepts.replace(" ", "").split(",")).contains("" + version);
    }

    /** Stops the folder's tunnel and waits (at most 5 s) until it has gone, with its pid file. */
    public static void stopStunnel(String folder) {
        running(folder).ifPresent(process -> {
            process.destroy();
            process.onExit().completeOnTimeout(process, 5, TimeUnit.SECONDS).join();
        });
        new File(folder, "stunnel.pid").delete();
    }

    private static Optional<ProcessHandle> running(String folder) {
        try {
            String pid = new String(Files.readAllBytes(new File(folder, "stunnel.pid").toPath())).trim();
            return ProcessHandle.of(Long.parseLong(pid)).filter(ProcessHandle::isAlive);
        } catch (IOException | NumberFormatException e) {
            return Optional.empty();
        }
    }
}
