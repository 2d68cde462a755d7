/*
 * An event panel that, on its first preset, builds an IPMI config from the session's address and
 * credentials and loads health data on a new thread.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import javax.swing.JLabel;

public class SELDevice20 extends AbstractEventPanel
{
	public boolean bLoaded = false;
	public SELDevice20()
	{
		super.initComponents();
	}
	
	public void preset(SOLUDPSocket20 xSocket, CSession iSession, JLabel xMessage)
	{
		// Loading is set on every call, but only the first call goes on to configure and load.
		iSession.Loading = -1;
		if(bLoaded==true)
			return;
		bLoaded = true;
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(iSession.SIP);
		config.setUserName(iSession.userID);
		config.setPassword(new String(iSession.UserPassword).trim());
		config.setPrivilege((byte) 4);
		
		super.setMessageBar(xMessage);
		super.setConfig(config);
		new Thread(this::getHealthInfo).start();
	}
	
	public void setXMessgage(JLabel message){
		this.setMessageBar(message);
	}
	
	
	
}
