/*
 * Launches a remote KVM console viewer as a separate Java process for a BMC. launchKVM may first
 * show a one-time weak-encryption warning on some Linux releases and record the user's consent in
 * a local file. It then reads the vm_security setting from stunnel.properties and asks the BMC
 * whether it supports stunnel. With support, it builds tunnel parameters, starts the tunnel and
 * passes the tunnel endpoint to the eight-argument launcher; without support, it calls the
 * five-argument launcher with the direct address. On non-Windows hosts both launchers hand login
 * data to the child through an owner-only temp file rather than the command line.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIOEMPortServiceCommand;
import com.supermicro.ipmi.stunnel.StunnelParameterBuilder;
import com.supermicro.ipmi.stunnel.StunnelParameters;
import com.supermicro.ipmi.stunnel.StunnelUtility;

import dyorgio.runtime.run.as.root.RootExecutor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

 class iKVMLunchar {
    public static String INSTALL_SHIELD_BOUNDLED_JVM_TAG = "1.6.0_03-b05";

 
     /**
      * ip, id, pw and port are used only when the BMC lacks stunnel support; the tunnel path takes
      * its credentials from config instead. The method returns without launching if the user
      * cancels the warning, and any exception during tunnel setup ends in a message dialog instead
      * of a launch.
      */
     public static void launchKVM(String ip, String id, String pw, int port, int vmType, IPMIOEMPortServiceCommand ipmiOEMPortServiceCommand, byte[] guid, IPMIInterfaceConfig config) {
 
         String OS = StunnelUtility.checkOS();
 
         //只有非Windows下，开启这些warning
         if (OS.indexOf("Windows") == -1) {
             String version = StunnelUtility.getEtcRelease();
             // && binds tighter than ||, so this reads (centos and "6") or (red hat and "6."). The
             // loop below then clears the warning when a token merely contains a 6. For "CentOS
             // release 6.10 (Final)", "6.10" starts with 6, so the warning stays on. For "CentOS
             // Linux release 7.6.1810", "7.6.1810" contains 6 but does not start with it, so the
             // warning is dropped.
             if (version.toLowerCase().contains("centos") && version.contains("6") || version.toLowerCase().contains("red hat") && version.contains("6.")) {
                 boolean isSowWarning = true;
                 String[] ss = version.split("\\s+");
                 for (String split : ss) {
                     if (split.contains("6") && !split.startsWith("6")) {
                         isSowWarning = false;
                         break;
                     }
                 }
 
                 if (isSowWarning) {
                     // The path is relative to the working directory. If the file exists, whatever
                     // its contents, the dialog is skipped on every later launch.
                     File file = new File("acknowledgevulnerability.txt");
                     if (!file.exists()) {
                         JFrame frame = new JFrame();
                         final Object[] options = {"Accept and Continue", "Cancel"};
                         String warningMsg = "Warning: YOU WILL ACTIVATE A KNOWN VULNERABILITY SERVICE \r\n" +
                                 "\r\n" +
                                 "Activate iKVM would cause your computer system under vulnerabilities by using\r\n" +
                                 "week encryption, with weak encryption would cause serious data leak and several known\r\n" +
                                 "vulnerabilities.\r\n" +
                                 "\r\n" +
                                 "You're acknowledged and accepted the risk.";
                         // The result is the index of the chosen option, so 0 means "Accept and
                         // Continue". Closing the dialog returns -1 and takes the cancel branch.
                         int n = JOptionPane.showOptionDialog(frame, warningMsg, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                         if (n == 0) {
                             //acknowledged
                             FileWriter writer = null;
                             // A failed write is only printed; the launch continues even though
                             // consent may not have been recorded.
                             try {
                                 writer = new FileWriter(file);
 
                                 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
                                 String dateString = format.format(new Date());
 
                                 writer.write(config.getUserName() + " accept vulnerability warning at " + dateString);
 
                             } catch (IOException e) {
                                 e.printStackTrace();
                             } finally {
                                 if (writer != null) {
                                     try {
                                         writer.close();
                                     } catch (IOException e) {
                                         e.printStackTrace();
                                     }
                                 }
                             }
                         } else {
                             //canceled, stop to lunchkvm
                             return;
                         }
                     }
                 }
             }
         }
 
         // This check uses os.name directly rather than the OS value above. A password a"b becomes
         // "a""b", with inner quotes doubled and the whole value wrapped in quotes.
         if (pw.indexOf("\"") > -1 && System.getProperty("os.name").indexOf("Windows") >= 0) {
             //为Windows下的密码特殊处理
             pw = "\"" + pw.replaceAll("\"", "\"\"") + "\"";
         }
 
 
         // The vm_security key is seeded to off when absent, so the later read of it has a value
         // to compare against "on".
         com.supermicro.ipmi.ConfigAccessor ca = new com.supermicro.ipmi.ConfigAccessor(".", "stunnel.properties");
         //stunnel setting, default is off, written to the settings if missing
         if (ca.getProperty("vm_security") == null) {
             ca.setProperty("vm_security", "off");
         }
 
         boolean isStunnelSupport = false;
         // A failing support check is only logged and counts as no stunnel support, which sends
         // the launch down the direct, untunnelled path.
         try {
             isStunnelSupport = ipmiOEMPortServiceCommand.checkStunnelSupport();
         } catch (Exception e) {
             Logger.writeLog("checkStunnelSupport fail");
         }
         String vmSecurity = ca.getProperty("vm_security");
         boolean isForceStunnelVer11 = false;
         if (vmSecurity.equalsIgnoreCase("on")) {
             isForceStunnelVer11 = true;
         }
 
         if (isStunnelSupport) {
             // Stays 1 if the version query throws.
             int stunnelVer = 1;
             try {
                 stunnelVer = ipmiOEMPortServiceCommand.checkStunenelVer();
             } catch (IPMIException e) {
                 e.printStackTrace();
             }
             // When vm_security is on, 11 replaces whatever the BMC reported. Otherwise only 13 is
             // remapped to 11, and every other reported version is used as is.
             if (isForceStunnelVer11) {
                 stunnelVer = 11;
             } else {
                 if (stunnelVer == 13) {
                     //stunnel version 13 is handled as version 11
                     stunnelVer = 11;
                 }
             }
             try {
                 StunnelParameters parameters = StunnelParameterBuilder.run(stunnelVer, ip, ipmiOEMPortServiceCommand, guid, config.getUserName(), config.getPassword());
 
 
                 // Only version 5 gets a pre-check after start. If the check fails, that tunnel is
                 // stopped and the parameters are rebuilt and started again for version 11, so the
                 // launcher below receives version 11 and the new parameters.
                 if (stunnelVer == 5) {
                     StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(), parameters.getCAMode());
                     if (!StunnelUtility.preCheck(parameters, config, stunnelVer)) {
                         StunnelUtility.stopStunnel(parameters.getStunnelFolder());
                         //restart by stunnel version 11
                         stunnelVer = 11;
                         parameters = StunnelParameterBuilder.run(stunnelVer, ip, ipmiOEMPortServiceCommand, guid, config.getUserName(), config.getPassword());
                         StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(), parameters.getCAMode());
                     }
                 } else {
                     StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(), parameters.getCAMode());
                 }
 
                 // By default the trimmed config credentials are used. When the parameters carry
                 // their own user, its username and password replace them.
                 String userName = config.getUserName().trim();
                 String password = config.getPassword().trim();
                 if (parameters.getUser() != null) {
                     userName = parameters.getUser().getUsername();
                     password = parameters.getUser().getPassword();
                 }
                 // The tunnel IP becomes the address the viewer connects to, while the original
                 // BMC address travels separately as BMCIP.
                 lunchKVMFromJRE(parameters.getStunnelIP(), userName, password, parameters.getSturnnlPortList(), vmType, ip, parameters.getStunnelFolder(), stunnelVer);
 
             } catch (Exception e) {
                 JOptionPane.showMessageDialog(null, e.getMessage());
             }
         } else {
             lunchKVMFromJRE(ip, id, pw, port, vmType);
         }
     }
 
 
     /**
      * Starts the plain viewer jar against the BMC address directly. The second port is fixed at
      * 623.
      */
     private static void lunchKVMFromJRE(String ip, String id, String pw, int port, int vmType) {
         String[] execString;
 
         File jre = new File("jre");
         
         try {
         	// Off Windows, the file is named tmp dir + ip + ".temp". Any old file is deleted first
         	// because createFile fails if the path exists, and that is the only way to apply
         	// rw------- at creation. deleteOnExit removes the file when this JVM exits, not when
         	// the child does.
         	if(System.getProperty("os.name").indexOf("Windows")<0){
	            //非Windows下，登录参数通过临时文件传递
	            String tmpPath = StunnelUtility.getTmpDir();
	            //临时文件只给本用户读写，程序退出时删除
	            Path tempFile = Paths.get(tmpPath + ip + ".temp");
	            Files.deleteIfExists(tempFile);
	            Files.createFile(tempFile, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
	            tempFile.toFile().deleteOnExit();
	            FileWriter fw = new FileWriter(tempFile.toFile());
	            fw.write("ID: " + id + "\n");
	            fw.write("Password: " + pw + "\n");
	            fw.write("Port: " + port + "\n");
	            fw.write("Vm: " + vmType + "\n");
	            fw.close();
        	}
        	
        } catch (IOException e) {
            // If the temp file cannot be written, nothing is launched, because off Windows the
            // child would have no credentials.
            JOptionPane.showMessageDialog(null, e.getMessage());
            return;
        }
 
        // A jre directory next to the program selects the bundled java; on Mac that java lives
        // under Contents/Home. Only Windows gets id, pw and port on the command line. Other hosts
        // pass ip, "0", "0", "--FR" and leave the credentials to the temp file.
        if (jre.isDirectory()) {
            //如果有JRE目录,则用带路径的JAVA
 
            if (System.getProperty("os.name").indexOf("Windows") >= 0) {
                execString = new String[]{".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
            } else  if(System.getProperty("os.name").indexOf("Mac")>=0) {
                execString = new String[]{"./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0", "--FR"};
            }else{
                execString = new String[]{"./jre/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0", "--FR"};
            }
        } else {
           //如果没有JRE目录，则直接执行java命令
           if (System.getProperty("os.name").indexOf("Windows") >= 0) {
                execString = new String[]{"java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
            } else {
                execString = new String[]{"java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0", "--FR"};
            }
        }
         
         try {
             // The child is started and not waited on. A failure to start it is both printed and
             // shown to the user.
             Runtime.getRuntime().exec(execString);
         } catch (Exception ex) {
             ex.printStackTrace();
             JOptionPane.showMessageDialog(null, ex.getMessage());
         }
     }
 
     /**
      * Starts the viewer through the tunnel. Versions 9 and above use iKVM_ssl.jar, older ones use
      * iKVM.jar, and a missing jar just prints a message and returns. portList must hold at least
      * one port, since its first entry is read unconditionally.
      */
     private static void lunchKVMFromJRE(String ip, String id, String pw, List<Integer> portList, int vmType, String BMCIP, String stunnleFolder, int stunnelVer) {
        String kvmJar = "iKVM.jar";
        if(stunnelVer >= 9){
            kvmJar = "iKVM_ssl.jar";
        }
        
        File f = new File(kvmJar);
        if (!f.exists()) {
            System.out.println("Cannot find " + kvmJar);
            return;
        }
        
        
         String[] execString;
 
         File jre = new File("jre");
         int vmPort = 623;
         // The first list entry is the KVM port. The second, when present, replaces the default
         // 623: a list [5900, 623x] uses both, while [5900] falls back to 623.
         if (portList.size() > 1) {
             vmPort = portList.get(1);
         }
         try {
        	 if(System.getProperty("os.name").indexOf("Windows")<0){
	             //非Windows下，登录参数通过临时文件传递
	             String tmpPath = StunnelUtility.getTmpDir();
	             //临时文件只给本用户读写，程序退出时删除
	             Path tempFile = Paths.get(tmpPath + BMCIP + ".temp");
	             Files.deleteIfExists(tempFile);
	             Files.createFile(tempFile, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
	             tempFile.toFile().deleteOnExit();
	             FileWriter fw = new FileWriter(tempFile.toFile());
	             fw.write("ID: " + id + "\n");
	             fw.write("Password: " + pw + "\n");
	             fw.write("Port: " + portList.get(0) + "\n");
	             fw.write("Vm: " + vmType + "\n");
	             fw.write("Vm_port: " + vmPort + "\n");
                 fw.write("Version: " + stunnelVer + "\n");
	             fw.close();
        	 }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
            return;
        }
 
         if (jre.isDirectory()) {
             //如果有JRE目录,则用带路径的JAVA
 
             if (System.getProperty("os.name").indexOf("Windows") >= 0) {
                 execString = new String[]{".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", kvmJar, ip, id, pw, "null", String.valueOf(portList.get(0)), String.valueOf(vmPort), String.valueOf(vmType), "0", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder, "--stunnelVer-" + stunnelVer};
             } else if(System.getProperty("os.name").indexOf("Mac")>=0) {
                 execString = new String[]{"./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0", "--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder};
             }else{
                 execString = new String[]{"./jre/bin/java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0", "--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder};
             }
         } else {
             //如果没有JRE目录，则直接执行java命令
             if (System.getProperty("os.name").indexOf("Windows") >= 0) {
                 execString = new String[]{"java", "-Djava.library.path=.", "-jar", kvmJar, ip, id, pw, "null", String.valueOf(portList.get(0)), String.valueOf(vmPort), String.valueOf(vmType), "0", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder, "--stunnelVer-" + stunnelVer};
             } else {
                 execString = new String[]{"java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0", "--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder};
             }
         }
 
         try {
             // On Windows the exec runs inside RootExecutor.run using a final copy of the array. A
             // failure inside the lambda is only printed and never reaches the dialog below.
             if (System.getProperty("os.name").indexOf("Windows") >= 0) {
                //windows下，通过RootExecutor启动外置进程
                 final String[] executeString = execString;
                 RootExecutor rootExecutor = new RootExecutor();
                 rootExecutor.run(() -> {
                     try {
                         Runtime.getRuntime().exec(executeString);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 });
             } else {
                 Runtime.getRuntime().exec(execString);
             }
         } catch (Exception ex) {
             ex.printStackTrace();
             JOptionPane.showMessageDialog(null, ex.getMessage());
         }
     }
 
 
 
     private static void lunchKVMFromBoundledJRE(String ip, String id, String pw, int port, int vmType) {
         try {
             String[] cmd = {"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
             if (BrowserControl.isWindowsPlatform()) {
                 cmd = new String[]{"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
             } else {
                 cmd = new String[]{"./iKVM.bin", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
             }
             Runtime.getRuntime().exec(cmd);
         } catch (IOException ex) {
             JOptionPane.showMessageDialog(null, ex.getMessage());
         }
 
     }
     private static void lunchKVMFromBoundledJRE(String ip, String id, String pw, int port, int vmType, String BMCIP) {
         try {
             String[] cmd = {"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0", "--BMCIP" + BMCIP};
             if (BrowserControl.isWindowsPlatform()) {
                 cmd = new String[]{"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0", "--BMCIP" + BMCIP};
             } else {
                 cmd = new String[]{"./iKVM.bin", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0", "--BMCIP" + BMCIP};
             }
             Runtime.getRuntime().exec(cmd);
         } catch (IOException ex) {
             JOptionPane.showMessageDialog(null, ex.getMessage());
         }
     }
 }
