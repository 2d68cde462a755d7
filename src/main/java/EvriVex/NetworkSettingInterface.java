/*
 * Callback for network-setting work: status codes for running or finished get/set, and error text.
 */
package EvriVex;

public interface NetworkSettingInterface {
	int DONE_GET = 0;
	int DONE_SET = 1;
	int RUNNING_GET = 2;
	int RUNNING_SET = 3;

	public void updateStatus(int status, boolean success);

	public void updateMessage(String errorMessage);
}
