/*
 * Shows a chassis summary of installed versus total nodes, power supplies, switches and CMMs, a
 * legend of the slot status icons, and the middle-plane board and product FRU data. The
 * constructor takes the totals from NodeStatusPanel's static counts, replaces them with a fixed
 * preset for three middle-plane types, and then builds the three sub-panels from label fields. A
 * background thread opens an IPMI session and writes the FRU text into the middle-plane value
 * labels. Callers push current counts through update, which pairs them with the totals fixed at
 * construction.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.FRUInfo;
import com.supermicro.ipmi.IPMIFRUCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class GlobalSummaryPanel extends JPanel {
	/**
	 * Chassis capacities shown after the slash by update; these initial values are always replaced
	 * in the constructor by NodeStatusPanel's counts or a middle-plane preset.
	 */
	int totalNodes;
	int totalPS = 8;
	int totalSwitch = 4;
	int totalCMM = 2;
	IPMIInterfaceConfig ipmiInterfaceConfig;
	/**
	 * Set by the background FRU read; null until that read finishes, and also null when no FRU
	 * data came back.
	 */
	FRUInfo fruInfo;


	JLabel lbl_node = new JLabel(L.t("cmm.nodeStatus.summary.node"));
	JLabel lbl_power = new JLabel(L.t("cmm.nodeStatus.summary.power"));
	JLabel lbl_switch = new JLabel(L.t("cmm.nodeStatus.summary.switch"));
	JLabel lbl_cmm = new JLabel("CMM:");

	/**
	 * Value labels written by update as current / total; they stay empty until its first call.
	 */
	JLabel cont_node = new JLabel("");
	JLabel cont_power= new JLabel("");
	JLabel cont_switch= new JLabel("");
	JLabel cont_cmm= new JLabel("");
	JPanel summaryPanel;
	JPanel helpPanel;

	JPanel middlePlanePanel;
	/**
	 * The same images LabelMicroBladeComponent draws on slots, reused here as the legend in the
	 * help panel.
	 */
	ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentAlert.gif"));
	ImageIcon flashingIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentFlashing.gif"));
	ImageIcon uidIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentUID.gif"));
	ImageIcon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
	ImageIcon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
	ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerFailure.gif"));
	ImageIcon indexNumberIcon = new ImageIcon(getClass().getResource("/images/index_number.gif"));
	ImageIcon mouseOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeMouseOnExample.gif"));
	ImageIcon mouseFocusIcon = new ImageIcon(getClass().getResource("/images/labelBladeFocus2Example.png"));
	JLabel lbl_1 = new JLabel();
	JLabel lbl_2 = new JLabel();
	JLabel lbl_3 = new JLabel();
	JLabel lbl_4 = new JLabel();
	JLabel lbl_5 = new JLabel();
	JLabel lbl_6 = new JLabel();
	JLabel lbl_7 = new JLabel();
	JLabel lbl_8 = new JLabel();
	JLabel lbl_9 = new JLabel();


	JLabel lbl_boardTitle = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.info"));
	JLabel lbl_board1 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.mfg_date_time"));
	/**
	 * Each ...String label is the value column beside its caption; getfruInfo fills it, and it
	 * stays empty if the FRU read yields nothing.
	 */
	JLabel lbl_board1String = new JLabel();
	JLabel lbl_board2 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.mfg_name"));
	JLabel lbl_board2String = new JLabel();
	JLabel lbl_board3 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.product_name"));
	JLabel lbl_board3String = new JLabel();
	JLabel lbl_board4 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.serial_name"));
	JLabel lbl_board4String = new JLabel();
	JLabel lbl_board5 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.part_number"));
	JLabel lbl_board5String = new JLabel();
	JLabel lbl_board6 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.language"));
	JLabel lbl_board6String = new JLabel();

	JLabel lbl_proTitle = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.info"));
	JLabel lbl_pro1 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.mfg_name"));
	JLabel lbl_pro1String = new JLabel();
	JLabel lbl_pro2 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.name"));
	JLabel lbl_pro2String = new JLabel();
	JLabel lbl_pro3 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.part_model_number"));
	JLabel lbl_pro3String = new JLabel();
	JLabel lbl_pro4 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.version"));
	JLabel lbl_pro4String = new JLabel();
	JLabel lbl_pro5 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.serial_number"));
	JLabel lbl_pro5String = new JLabel();
	JLabel lbl_pro6 = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.asset_tag"));
	JLabel lbl_pro6String = new JLabel();



	public GlobalSummaryPanel(MicroBladeEntity m, IPMIInterfaceConfig ipmiInterfaceconfig) {



		setLayout(new MigLayout("",  "", ""));


		lbl_node.setForeground(Color.blue);
		lbl_power.setForeground(Color.blue);
		lbl_switch.setForeground(Color.blue);
		lbl_cmm.setForeground(Color.blue);
		// Start from the counts NodeStatusPanel holds statically; any MiddlePlaneType other than
		// the three handled below keeps these.
		totalNodes = NodeStatusPanel.numberOfNodes;

		totalPS  = NodeStatusPanel.numberOfPS;
		totalSwitch = NodeStatusPanel.numberOfSwitch;
		totalCMM = NodeStatusPanel.numberOfCmm;

		// Fixed preset per middle-plane type; for example 0x02 gives 56 nodes, 4 power supplies, 2
		// switches and 1 CMM.
		if (m.MiddlePlaneType == 0x02) {
			totalNodes = 56;
			totalPS = 4;
			totalSwitch = 2;
			totalCMM = 1;
		} else if (m.MiddlePlaneType == 0x01) {
			totalNodes = 112;
			totalPS = 8;
			totalSwitch = 4;
			totalCMM = 2;
		} else if (m.MiddlePlaneType == 0x04){
			totalNodes = 80;
			totalPS = 8;
			totalSwitch = 4;
			totalCMM = 1;
		}


		// The sub-panels contain the label fields themselves, so these are the same objects that
		// getfruInfo and update later write to.
		summaryPanel = getSummaryPanel();
		helpPanel = getHelpPanel();
		middlePlanePanel = getMiddlePlanePanel();


		add(summaryPanel, "cell 0 0");
		add(helpPanel, "cell 0 1");
		// The middle-plane panel sits in the second column and spans both rows, beside the summary
		// stacked over the legend.
		add(middlePlanePanel, "cell 1 0, spany 2");

		// Store the config before starting the thread, since run reads this field rather than the
		// constructor argument.
		ipmiInterfaceConfig = ipmiInterfaceconfig;
		// The FRU read runs on its own thread so the constructor returns without waiting for the
		// IPMI exchange; the middle-plane labels fill in once it completes.
		Thread thread = new Thread()
		{
			public void run()
			{
				getfruInfo(ipmiInterfaceConfig);
			}
		};
		thread.start();

	}

	/**
	 * Two-column grid of caption/value pairs, with nodes and CMM on row 1 and power and switch on
	 * row 2; row 0 is left unused.
	 */
	public JPanel getSummaryPanel() {
		JPanel p = new JPanel(new MigLayout(  "", "", ""));
		TitledBorder b = new TitledBorder(L.t("cmm.nodeStatus.summary"));

		p.add(lbl_node, "cell 0 1");
		p.add(cont_node, "cell 1 1");
		p.add(lbl_cmm, "cell 2 1");
		p.add(cont_cmm,"cell 3 1");
		p.add(lbl_power, "cell 0 2");
		p.add(cont_power, "cell 1 2");
		p.add(lbl_switch, "cell 2 2");
		p.add(cont_switch, "cell 3 2");
		p.setBorder(b);
		return p;
	}

	public JPanel getHelpPanel() {
		// Legend of the status icons, one per row, with 3-pixel gaps between rows.
		JPanel p = new JPanel(new MigLayout(  "", "", "[]3[]"));
		TitledBorder b = new TitledBorder(L.t("cmm.nodeStatus.icon.expression"));

		lbl_1.setIcon(powerOnIcon);
		lbl_1.setText(L.t("cmm.nodeStatus.icon.power_on"));
		lbl_2.setIcon(powerOffIcon);
		lbl_2.setText(L.t("cmm.nodeStatus.icon.power_off"));
		lbl_3.setIcon(powerFailureIcon);
		lbl_3.setText(L.t("cmm.nodeStatus.icon.power_failure"));
		lbl_4.setIcon(uidIcon);
		lbl_4.setText("UID");
		lbl_5.setIcon(alertIcon);
		lbl_5.setText(L.t("cmm.nodeStatus.icon.alert"));
		lbl_6.setIcon(flashingIcon);
		lbl_6.setText(L.t("cmm.nodeStatus.icon.flashing"));
		lbl_7.setIcon(indexNumberIcon);
		lbl_7.setText(L.t("cmm.nodeStatus.icon.module_index"));
		lbl_8.setIcon(mouseOnIcon);
		lbl_8.setText(L.t("cmm.nodeStatus.icon.mouse_on_module"));
		lbl_9.setIcon(mouseFocusIcon);
		lbl_9.setText(L.t("cmm.nodeStatus.icon.focus_on_module"));

		p.add(lbl_1, "cell 0 0");
		p.add(lbl_2, "cell 0 1");
		p.add(lbl_3, "cell 0 2");
		p.add(lbl_4, "cell 0 3");
		p.add(lbl_5, "cell 0 4");
		p.add(lbl_6, "cell 0 5");
		p.add(lbl_7, "cell 0 6");
		p.add(lbl_8, "cell 0 7");
		p.add(lbl_9, "cell 0 8");

		p.setBorder(b);
		return p;
	}

	public JPanel getMiddlePlanePanel() {
		// The board section fills rows 0 to 6 with the language row placed first, and the product
		// section fills rows 7 to 13; captions go in column 0 and values in column 1.
		JPanel p = new JPanel(new MigLayout(  "", "", "[]5[]"));
		TitledBorder b = new TitledBorder(L.t("cmm.nodeStatus.middle_plane_info"));
		lbl_boardTitle.setForeground(Color.blue);
		lbl_proTitle.setForeground(Color.blue);
		p.add(lbl_boardTitle , "cell 0 0");
		p.add(lbl_board6, "cell 0 1");
		p.add(lbl_board6String, "cell 1 1");
		p.add(lbl_board1, "cell 0 2");
		p.add(lbl_board1String, "cell 1 2");
		p.add(lbl_board2, "cell 0 3");
		p.add(lbl_board2String, "cell 1 3");
		p.add(lbl_board3, "cell 0 4");
		p.add(lbl_board3String, "cell 1 4");
		p.add(lbl_board4, "cell 0 5");
		p.add(lbl_board4String, "cell 1 5");
		p.add(lbl_board5, "cell 0 6");
		p.add(lbl_board5String, "cell 1 6");

		p.add(lbl_proTitle, "cell 0 7");
		p.add(lbl_pro1, "cell 0 8");
		p.add(lbl_pro1String, "cell 1 8");
		p.add(lbl_pro2, "cell 0 9");
		p.add(lbl_pro2String, "cell 1 9");
		p.add(lbl_pro3, "cell 0 10");
		p.add(lbl_pro3String, "cell 1 10");
		p.add(lbl_pro4, "cell 0 11");
		p.add(lbl_pro4String, "cell 1 11");
		p.add(lbl_pro5, "cell 0 12");
		p.add(lbl_pro5String, "cell 1 12");
		p.add(lbl_pro6, "cell 0 13");
		p.add(lbl_pro6String, "cell 1 13");
		p.setBorder(b);
		return p;
	}
	/**
	 * Opens a session, reads FRU data and fills the value labels. With no session, or no FRU data,
	 * every value label stays empty, and an open session is closed in every case, a failure too.
	 */
	public void getfruInfo(IPMIInterfaceConfig ipmiInterfaceConfig)
	{
		ISessionController sessionController = null;
		// The command object is handed to the factory together with the config; getFRUData is
		// called on it only when the factory returned a session.
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(null);
		sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, ipmiFRUCommand);
		try {
			if (sessionController != null) {
				// The result is kept in the field as well as read below.
				fruInfo = ipmiFRUCommand.getFRUData((byte)2);
				if (fruInfo != null) {
					// The text fields come from byte arrays; new String decodes them with the
					// platform charset, and trim strips leading and trailing characters up to
					// U+0020, which removes space or NUL padding.
					lbl_board1String.setText(getMfgDateTime(fruInfo.fru.board.mfgDateTime));
					lbl_board2String.setText(new String(fruInfo.fru.board.boardManufacturer).trim());
					lbl_board3String.setText(new String(fruInfo.fru.board.boardProductName).trim());
					lbl_board4String.setText(new String(fruInfo.fru.board.boardSerialNumber).trim());
					lbl_board5String.setText(new String(fruInfo.fru.board.boardPartNumber).trim());
					// Only language code 0x00 maps to a name; any other code shows unKnown.
					lbl_board6String.setText(fruInfo.fru.board.languageCode == 0x00 ? "English" : "unKnown");

					lbl_pro1String.setText(new String(fruInfo.fru.product.productManufacturerName).trim());
					lbl_pro2String.setText(new String(fruInfo.fru.product.productName).trim());
					lbl_pro3String.setText(new String(fruInfo.fru.product.productPartModelNumber).trim());
					lbl_pro4String.setText(new String(fruInfo.fru.product.productVersion).trim());
					lbl_pro5String.setText(new String(fruInfo.fru.product.productSerialNumber).trim());
					lbl_pro6String.setText(new String(fruInfo.fru.product.assetTag).trim());
				}
			}
		} finally {
			if (sessionController != null) {
				sessionController.closeSession();
			}
		}
	}

	// FRU manufacturing time: minutes since 1996-01-01 00:00, 3 bytes little-endian
	private String getMfgDateTime(byte[] mfgDateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.set(1996, 0, 1, 0, 0, 0);
		// Build the 24-bit minute count with byte 2 as the high byte; masking with 0xff stops
		// bytes above 0x7F from sign-extending. For example, bytes {0x3C, 0x00, 0x00} give 60
		// minutes.
		long timeValue = (long)(mfgDateTime[2] & 0xff) << 16 | (long)(mfgDateTime[1] & 0xff) << 8 | mfgDateTime[0] & 0xff;
		// Convert minutes to milliseconds; because timeValue is a long, the largest count,
		// 0xFFFFFF minutes, does not overflow.
		timeValue *= 60 * 1000;
		// Continuing the example, 60 minutes after the base gives 1996/01/01 01:00:00 in the local
		// time zone.
		cal.setTimeInMillis(cal.getTimeInMillis() + timeValue);
		// The raw bytes are appended in hex, low byte first, so the source value stays visible
		// next to the decoded date.
		return sdf.format(cal.getTime()) + " (" + ByteUtility.byteToHex(mfgDateTime[0]) + " " + ByteUtility.byteToHex(mfgDateTime[1]) + " " + ByteUtility.byteToHex(mfgDateTime[2]) + ")";
	}


	/**
	 * Totals are fixed at construction, so only the current counts change here; for example,
	 * update(40, 3, 2, 1) on a 0x02 middle plane shows 40 / 56 for nodes. Each text ends in two
	 * spaces.
	 */
	public void update(int curNodes, int curPower, int curSwitch, int curCMM){
		cont_node.setText(curNodes +" / " + totalNodes + "  ");
		cont_power.setText(curPower +" / " + totalPS + "  ");
		cont_switch.setText(curSwitch +" / " + totalSwitch + "  ");
		cont_cmm.setText(curCMM + " / " + totalCMM + "  ");

	}
}
