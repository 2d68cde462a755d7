/*
 * Keeps its own network-setting properties object. update copies fields into it, and retrieve
 * returns that object.
 */
package EvriVex;

public class NetworkSettingProfile {

	private NetworkSettingProperties properties = new NetworkSettingProperties();

	public void update(NetworkSettingProperties properties) {
		this.properties.copy( properties );
	}

	public NetworkSettingProperties retrieve() {
		return properties;
	}


}
