/*
 * Stand-in for the vendor library's stunnel parameter builder: a local tunnel on two free
 * loopback ports to the BMC's KVM and virtual media ports, in a folder of its own per BMC.
 */
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.IPMIOEMPortServiceCommand;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

public class StunnelParameterBuilder {
    public static StunnelParameters run(int version, String ip, IPMIOEMPortServiceCommand command, byte[] guid,
            String user, String password) throws IOException {
        StunnelParameters parameters = new StunnelParameters();
        parameters.bmcIP = ip;
        parameters.version = version;
        parameters.stunnelIP = "127.0.0.1";
        parameters.localPorts = Arrays.asList(freePort(), freePort());
        parameters.remotePorts = Arrays.asList(command.getKVMPort(), command.getVMPort());
        File folder = new File(StunnelUtility.getTmpDir(), "stunnel-" + ByteUtility.bytesToHex(guid));
        folder.mkdirs();
        parameters.stunnelFolder = folder.getPath();
        parameters.caMode = command.checkStunnelCAMode();
        parameters.user = new StunnelParameters.User(user.trim(), password.trim());
        return parameters;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
