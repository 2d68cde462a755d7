/*
 * Brings network-setting data together for one target. load has the controller fill the single
 * properties slot, update copies those properties into the profile, and save sends the profile's
 * properties with the current ones to the controller. setControlSession fills the IPMI config from
 * a session. setControllerConfig then hands that config to the controller, so it should follow
 * setControlSession.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

public class NetworkSettingControl {

	private NetworkSettingProfile profile;
	private NetworkSettingProperties[] properties = new NetworkSettingProperties[1];
	private NetworkSettingPropertiesController controller;
	private IPMIInterfaceConfig interfaceConfig = null;

	public NetworkSettingControl(NetworkSettingInterface settingInterface) {
		profile = new NetworkSettingProfile();
		properties[0] = new NetworkSettingProperties();
		controller = new NetworkSettingPropertiesController(settingInterface);
		//---- IPMI Interface ---
		interfaceConfig = new IPMIInterfaceConfig();
	}

	public void load(boolean isFirstLoad) {
		controller.load(properties, isFirstLoad);
	}

	public void save() {
		controller.save(profile.retrieve(), properties[0]);
	}

	public void update() {
		profile.update(properties[0]);
	}

	public void setControlSession(CSession session) {
		//---IPMI Interface ---
		interfaceConfig.setIp(session.SIP);
		interfaceConfig.setUserName( session.userID );
		interfaceConfig.setPassword( new String(session.UserPassword) );
		// The password is built from the session's UserPassword with new String, and the privilege
		// byte is fixed at 4.
		interfaceConfig.setPrivilege( (byte) 4 );
	}

	public void setControllerConfig() {
		controller.setIPMIInterfaceConfig(interfaceConfig);
	}

	public NetworkSettingProperties getProperties() {
		return properties[0];
	}

	public NetworkSettingProfile getProfile() {
		return profile;
	}
}
