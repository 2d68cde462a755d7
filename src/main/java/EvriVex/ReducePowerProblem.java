/*
 * Detects blades that run at reduced CPU power and offers to restore full power. check scans the
 * session panel's blades and, on a match, fills the shared message bar with message, help and link
 * text, then registers this object through setProblemSolve. solve asks the user to confirm, sends
 * the restore command over a fresh IPMI session and reports the outcome in the panel's message
 * label.
 */
package EvriVex;

import com.supermicro.ipmi.IPMICMMOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.blade.BladeEntity;

import javax.swing.JOptionPane;

class ReducePowerProblem implements CMMSessionMessageBarPanel.ProblemSolve {
	CMMSessionPanel sessionPanel;
	String helpContent = L.t("cmm.session.ReducePowerProblem");
	public ReducePowerProblem(CMMSessionPanel sessionPanel){
		this.sessionPanel = sessionPanel;
	}
	
	/**
	 * A blade matches only if it is present (nonzero), flagged as reduced and has I2C error 0; the
	 * first match ends the scan, and with no match the bar is left as it was.
	 */
	public boolean check(){
		boolean checkResult = false;
		for(int i=0;i<sessionPanel.bladeSystemEntity.getBlades().length;i++){
			BladeEntity blade = sessionPanel.bladeSystemEntity.getBlades()[i];
			if(blade.getPresent()!=0)
				if(blade.isReducedPower()  && blade.getI2cError() == 0){
					checkResult = true;
					break;
				}
		}
		
		if(checkResult){
			sessionPanel.sessionMessageBarPanel.setOnlyMessage(false);
			sessionPanel.sessionMessageBarPanel.setMessage(L.t("cmm.session.reduced_mode"));
			sessionPanel.sessionMessageBarPanel.setHelpContent(helpContent);
			sessionPanel.sessionMessageBarPanel.setLinkText(L.t("cmm.session.reduced_restore"));
			sessionPanel.sessionMessageBarPanel.setProblemSolve(this);
			sessionPanel.sessionMessageBarPanel.setIcon(1);
			return true;
		}else{
			return false;
		}
	}
	@Override
	public void solve() {
		String msg = L.t("cmm.session.reduced_solve");
		int result = JOptionPane.showConfirmDialog(
				sessionPanel.cmmLoginPanel.findParentFrame(),
				msg, L.t("cmm.session.reduced_restore"),
				JOptionPane.OK_CANCEL_OPTION);
		// Cancel or closing the dialog sends nothing.
		if (result == JOptionPane.OK_OPTION) {
			boolean sent = sendRestoreToFullCPUPowerCommand();
			if(sent){
				sessionPanel.xMessage.setText(L.t("cmm.session.reduced_sent"));
			}else{
				sessionPanel.xMessage.setText(L.t("cmm.session.reduced_sent_failed"));
			}
		}
		
	}
	/**
	 * Returns false when no session is created or the command throws IPMIException; the finally
	 * block closes the session either way.
	 */
	private boolean sendRestoreToFullCPUPowerCommand(){
		IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(sessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
		if(sessionController !=null){
			boolean result = false;
			try {
				// 0 restores full CPU power
				result = ipmiCMMOEMCommand.setBladeReduceOrFullPower((byte) 0);
			} catch (IPMIException e) {
			}finally{
				sessionController.closeSession();
			}
			return result;
		}else{
			return false;
		}
	}
}
