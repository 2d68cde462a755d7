/*
 * Builds the chassis status view for a microblade CMM session. The top strip holds a summary
 * button, a node map and a power-supply selector. Below it sits a CardLayout deck with a global
 * summary card plus cards for every node, power supply and fan, for each switch present at setup,
 * and for the CMMs. preset must run once with the session before the privilege setters, flipcards,
 * actionPerformed or update, because it creates every per-device panel and the deck those methods
 * use. As an Observer, update refreshes each panel from the session's MicroBladeEntity, recounts
 * present devices and passes the node, power, switch and CMM counts to the summary card.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;
import EvriVex.EvriVex_2;
import EvriVex.L;

import com.supermicro.ipmi.microblade.BladeRemoteInfo;
import com.supermicro.ipmi.microblade.CMM2CMMInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.NodeSensorInfo;
import com.supermicro.ipmi.microblade.NodeStatusInfo;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;
import com.supermicro.ipmi.microblade.RedundantCMMInfo;
import com.supermicro.ipmi.microblade.SwitchInfo;
import com.supermicro.ipmi.microblade.SystemMiscInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class NodeStatusPanel extends CMMUIPanel implements ActionListener, Observer
{

	/**
	 * Top strip, laid out in preset: the toolbar goes in cell 0 0, the scrolled node map in cell 0
	 * 1 and the power selector in cell 1 1. It is added at NORTH.
	 */
	JPanel   summaryPanel		   = new JPanel();

	/**
	 * Hosts the card deck at CENTER, below the summary strip.
	 */
	JPanel  individualPanel  = new JPanel();

	NodeSelectPanel  nodeselectPanel = null;
	PowerSupplySelectPanel powersupplyselectPanel = null;
	
	/**
	 * The deck uses this one layout, so flipcards and the summary button must go through it rather
	 * than through a new layout. cards stays null until preset builds it.
	 */
	CardLayout cardlayout = new CardLayout();
	JPanel cards = null;
	
	/**
	 * The arrays below are sized from these values when the panel is constructed, so changing them
	 * afterwards does not resize existing arrays. numberOfNodes matches the preset loop:
	 * (BLADE_A_COUNT + BLADE_B_COUNT) * NODE_COUNT = (14 + 14) * 4 = 112 entries.
	 */
	public static int numberOfNodes		= 112;
	public static int numberOfPS		= 8;
	public static int numberOfSwitch	= 4; 
	public static int numberOfCmm		= 2;
	public static int numberOfFan		= 3;
	
	public static int BLADE_A_COUNT		= 14;	// A블레이드
	public static int BLADE_B_COUNT 	= 14;	// B블레이드
	public static int NODE_COUNT		= 4;		// 한 블레이드당 4개 노드
	public static int NODE_STATE_NORMAL		= 0;
	public static int NODE_STATE_WARNING		= 1;
	public static int NODE_STATE_ERROR			= 2;
	public static int NODE_STATE_FLASHING		= 3;
	
	/**
	 * Each per-device array is indexed like the card name suffix, so entry k of a node array
	 * belongs to card "N"+k.
	 */
	JPanel[] nodeTitle		= new JPanel[numberOfNodes];
	JPanel[] psTitle		= new JPanel[numberOfPS];
	JPanel[] switchTitle	= new JPanel[numberOfSwitch];
	JPanel[] cmmTitle	= new JPanel[numberOfCmm];
	JPanel[] fanTitle	= new JPanel[numberOfFan];
	
	/**
	 * Each node gets a tabbed pane with a sensors tab and a config tab, and both tabs are built
	 * from the same NodeSensorInfo.
	 */
	JTabbedPane[] tabbedPane				= new JTabbedPane[numberOfNodes];
	
	NodeSensorListPanel[] nodesensorlistPanel	= new NodeSensorListPanel[numberOfNodes];
	NodeConfigureListPanel[] nodeconfigurelistPanel	= new NodeConfigureListPanel[numberOfNodes];
	NodeControlPanel[] nodecontrolPanel			= new NodeControlPanel[numberOfNodes];
	PowerSupplyStatusPanel[] powersupplystatusPanel	= new PowerSupplyStatusPanel[numberOfPS];
	SwitchConfigureListPanel[] switchconfigurelistPanel = new SwitchConfigureListPanel[numberOfSwitch];
	FanStatusPanel[] fanStatusPanel = new FanStatusPanel[numberOfFan];
	
	
	CMMMasterPanel masterCmmPanel;
	CMMRedundantPanel slaveCmmPanel;
	
	JPanel[] cardPanel_node			= new JPanel[numberOfNodes];
	JPanel[] cardPanel_PS				= new JPanel[numberOfPS];
	JPanel[] cardPanel_Switch		= new JPanel[numberOfSwitch];
	JPanel[] cardPanel_cmm        = new JPanel[numberOfCmm];
	JPanel[] cardPanel_fan        = new JPanel[numberOfFan];
	
	JLabel[] powerSupplyTitleLabel = new JLabel[numberOfPS];
	JLabel[] switchTitleLabel = new JLabel[numberOfSwitch];
	JLabel[] fanTitleLabel = new JLabel[numberOfFan];

	/**
	 * Created in preset and given the device counts after setup and after every update.
	 */
	GlobalSummaryPanel cardPanel_first = null;
	
	JToolBar jTopToolBar    = new JToolBar();
	
	JScrollPane scrollPane_first			= new JScrollPane();
	
	JScrollPane[] scrollPane_node			= new JScrollPane[numberOfNodes];
	JScrollPane[] scrollPane_PS				= new JScrollPane[numberOfPS];
	JScrollPane[] scrollPane_Switch			= new JScrollPane[numberOfSwitch];
	JScrollPane[] scrollPane_cmm            = new JScrollPane[numberOfCmm];
	JScrollPane[] scrollPane_fan            = new JScrollPane[numberOfFan];
	
	LinkedList<LabelMicroBladeComponent> componentGroup = new LinkedList<LabelMicroBladeComponent>();
	
	JScrollPane scroll_nodeSelect = new JScrollPane();
	JScrollPane scroll_powerSelect = new JScrollPane();
	
	/**
	 * The session stored by preset. Every later method reads the current MicroBladeEntity through
	 * it, so it must be set before any of them runs.
	 */
	CMMSessionPanel cmm;
	
	JButton btn_summary = new JButton();
	JButton btn_front = new JButton();

	ImageIcon serverSummaryIcon = new ImageIcon(getClass().getResource("/images/server2.png"));
	ImageIcon popoutIcon = new ImageIcon(getClass().getResource("/images/popout_btn.png"));
	private Font titleFont = null;
	
	//Summary card 정보
	int curNodes = 0;
	/**
	 * preset adds to these counters once, and update resets them and counts again. curFan is
	 * counted only in update, and the summary call takes the other four.
	 */
	int curPower = 0;
	int curSwitch = 0;
	int curCMM = 0;
	int curFan = 0;
	
	//Constructor
	public NodeStatusPanel()
	{
	    // Only the layout and title font are set here. preset builds all child components and uses
	    // titleFont for every card title.
	    setLayout(new BorderLayout());

	    titleFont = new Font(EvriVex_2.IPMI_DEFAULT_FONT,Font.BOLD, 13);
	}
	
	public void preset(CMMSessionPanel cmmSessionPanel)
	{
		cmm = cmmSessionPanel;
		// Flat node index used for every per-node array and the card name, from the blade index i
		// and the node number j.
		int sumIdx = 0; // (블레이드 * 4의 총 개수) + (노드번호 0-3)
		
		/********** 노드 위치 선택 패널 *********/		
		nodeselectPanel = new NodeSelectPanel(cmmSessionPanel.microbladeEntity, this);
		
		/********** 파워 서플라이 선택 패널 *********/
		powersupplyselectPanel = new PowerSupplySelectPanel(cmmSessionPanel.microbladeEntity, this, cmm.ipmiInterfaceConfig);
		
		/********** Summary 패널 우측 상단 Title ********/
		cardPanel_first = new GlobalSummaryPanel(cmmSessionPanel.microbladeEntity, cmm.ipmiInterfaceConfig);
		// Pressing the summary button brings back the "first" card through actionPerformed.
		btn_summary.setIcon(serverSummaryIcon);
		btn_summary.setToolTipText(L.t("cmm.nodeStatus.summary.show"));
		btn_summary.setText(L.t("cmm.nodeStatus.summary"));
		btn_summary.setMargin(new Insets(0,0,0,10));
		btn_summary.addActionListener(this);
		
		/********** Summary 패널 우측 상단 Button ********/
		btn_front.setMargin(new Insets(0,0,0,0));
		btn_front.addActionListener(this);	
		
		/********** First Card Panel에 글로벌 인포 패널 붙이기 ********/
		scrollPane_first.setViewportView(cardPanel_first);		
		// The summary card is added to the deck first, so cardlayout.first(cards) in
		// actionPerformed returns to it.
		cards = new JPanel(cardlayout);
		cards.add(scrollPane_first, "first");
		
		/********** 블레이드(A, B) ********/
		for(int i=0; i < BLADE_A_COUNT + BLADE_B_COUNT; i++)
		{
			/***** 각 블레이드 노드 갯수에 따른 반복문 *****/
			for(int j=0; j < NODE_COUNT; j++)
			{
				// For blade i = 15 and node j = 2, sumIdx = 15 * 4 + 2 = 62.
				sumIdx = i * NODE_COUNT + j;
				nodeTitle[sumIdx] = new JPanel();
				// Blades 0..13 are labelled A1..A14 and blades 14..27 are labelled B1..B14. For
				// example, i = 15 and j = 2 gives blade "B2", node 3.
				JLabel titleText = new JLabel(L.t("cmm.nodeStatus.blade") + 
											(i<BLADE_A_COUNT?" A":" B") +
											(i<BLADE_A_COUNT?(i+1):(i+1-BLADE_A_COUNT)) +
											" " +
											L.t("cmm.nodeStatus.node") + " " + (j+1));
				titleText.setForeground(Color.WHITE);
				titleText.setFont(titleFont);		
				nodeTitle[sumIdx].setBackground(new Color(65, 105, 225));
				nodeTitle[sumIdx].add(titleText);
				
				// The entity's node arrays must hold at least 112 entries, and its blade array at
				// least 28.
				NodeSensorInfo nodesensorInfo = cmmSessionPanel.microbladeEntity.getNodeSensorInfos()[sumIdx];
				NodeStatusInfo nodestatusInfo = cmmSessionPanel.microbladeEntity.getNodeStatusInfos()[sumIdx];
				// Every node of a blade shares one BladeRemoteInfo; for example, nodes 64..67 read
				// blade 16.
				BladeRemoteInfo bladeRemoteInfo = cmmSessionPanel.microbladeEntity.getBladeRemoteInfos()[sumIdx / NODE_COUNT];
				
				nodesensorlistPanel[sumIdx] = new NodeSensorListPanel(nodesensorInfo);
				nodeconfigurelistPanel[sumIdx] = new NodeConfigureListPanel(nodesensorInfo);
				
				// 블레이드가 존재하고 노드 초기화가 완료되면 노드 숫자 추가
				if(bladeRemoteInfo.isPresent() && nodestatusInfo.initialized())
				{
					// A node counts only when its blade is present and the node reports
					// initialized. The same test is passed to NodeControlPanel and repeated by the
					// three privilege setters.
					curNodes++;
				}
				
				// 각 노드의 제어 패널과 센서/설정 탭 패널
				nodecontrolPanel[sumIdx] = new NodeControlPanel(nodesensorInfo, cmm, i, j, (bladeRemoteInfo.isPresent() && nodestatusInfo.initialized()));				
				// The sensors tab is added first, so it is the one shown when a node card opens.
				tabbedPane[sumIdx] = new JTabbedPane();
				tabbedPane[sumIdx].addTab(L.t("cmm.nodeStatus.blade.sensors"), nodesensorlistPanel[sumIdx]);
				tabbedPane[sumIdx].addTab(L.t("cmm.nodeStatus.blade.config"), nodeconfigurelistPanel[sumIdx]);
				
				// Title at NORTH, sensor and config tabs at EAST, and the control panel filling
				// CENTER.
				cardPanel_node[sumIdx] = new JPanel(new BorderLayout());		
				cardPanel_node[sumIdx].add(nodeTitle[sumIdx], BorderLayout.NORTH);
				cardPanel_node[sumIdx].add(tabbedPane[sumIdx], BorderLayout.EAST);
				cardPanel_node[sumIdx].add(nodecontrolPanel[sumIdx], BorderLayout.CENTER);
							
				scrollPane_node[sumIdx] = new JScrollPane();
				scrollPane_node[sumIdx].setViewportView(cardPanel_node[sumIdx]);		
				// Card names run "N0" to "N111"; the node in the earlier example gets "N62".
				cards.add(scrollPane_node[sumIdx], "N"+(sumIdx));
			}
		}
		
		
		/******* 파워 서플라이 정보 패널 **********/		
		for(int i=0; i< numberOfPS; i++)
		{
			psTitle[i] = new JPanel();
			
			// The label starts with no number, and update appends the index reported by
			// PowerSupplyInfo.
			powerSupplyTitleLabel[i] = new JLabel(L.t("cmm.nodeStatus.power_supply"));
			psTitle[i].setBackground(new Color(65, 105, 225));
			powerSupplyTitleLabel[i].setForeground(Color.WHITE);
			psTitle[i].add(powerSupplyTitleLabel[i]);
			powerSupplyTitleLabel[i].setFont(titleFont);		
			
			PowerSupplyInfo powersupplyInfo = cmmSessionPanel.microbladeEntity.getPowerSupplyInfos()[i];
			
			// A panel is built for every supply slot whether or not it is present, so later loops
			// can index powersupplystatusPanel without null checks.
			powersupplystatusPanel[i] = new PowerSupplyStatusPanel(cmmSessionPanel, i);
			if(powersupplyInfo.isPresent())
			{
				curPower++;
			}
			
			cardPanel_PS[i] = new JPanel(new BorderLayout());
			cardPanel_PS[i].add(psTitle[i], BorderLayout.NORTH);
			cardPanel_PS[i].add(powersupplystatusPanel[i], BorderLayout.CENTER);
			
			scrollPane_PS[i] = new JScrollPane();
			scrollPane_PS[i].setViewportView(cardPanel_PS[i]);
			
			// Power supply cards are named "P0" to "P7".
			cards.add(scrollPane_PS[i], "P"+(i));
		}
		
		/******* 팬 정보 패널 **********/	
		for(int i=0; i<numberOfFan; i++) {
			fanTitle[i] = new JPanel();
			// The title starts with i+1, and update replaces the number with getFanIndex when the
			// fan is present.
			fanTitleLabel[i] = new JLabel(L.t("cmm.nodeStatus.fan") + " " + (i+1));
			fanTitle[i].setBackground(new Color(65, 105, 225));
			fanTitleLabel[i].setForeground(Color.WHITE);
			fanTitle[i].add(fanTitleLabel[i]);
			fanTitleLabel[i].setFont(titleFont);
			
			PowerSupplyInfo fanInfo = cmmSessionPanel.microbladeEntity.getFanInfos()[i];
			
			// Fan panels and cards are built for all slots without a presence check, so update can
			// index them directly.
			fanStatusPanel[i] = new FanStatusPanel(fanInfo);
			
			cardPanel_fan[i] = new JPanel(new BorderLayout());
			cardPanel_fan[i].add(fanTitle[i], BorderLayout.NORTH);
			cardPanel_fan[i].add(fanStatusPanel[i], BorderLayout.CENTER);
			
			scrollPane_fan[i] = new JScrollPane();
			scrollPane_fan[i].setViewportView(cardPanel_fan[i]);
			
			cards.add(scrollPane_fan[i], "F"+i);
		}
		
		/******* 스위치 정보 패널 **********/		
		for(int i=0; i< numberOfSwitch; i++)
		{
			switchTitle[i] = new JPanel();
			
			switchTitleLabel[i] = new JLabel(L.t("cmm.nodeStatus.switch")+" " + (i+1));
			switchTitle[i].setBackground(new Color(65, 105, 225));
			switchTitleLabel[i].setForeground(Color.WHITE);
			switchTitle[i].add(switchTitleLabel[i]);
			switchTitleLabel[i].setFont(titleFont);		
			
			SwitchInfo switchinfo = cmmSessionPanel.microbladeEntity.getSwitchInfos()[i];
			// Switch panels and cards are created only for switches present at this moment. Other
			// entries stay null, which is why every later access checks for null.
			if(switchinfo.isPresent())
			{
				curSwitch++;
				switchconfigurelistPanel[i] = new SwitchConfigureListPanel(switchinfo, cmmSessionPanel);		
				
				cardPanel_Switch[i] = new JPanel(new BorderLayout());
				cardPanel_Switch[i].add(switchTitle[i], BorderLayout.NORTH);			
				cardPanel_Switch[i].add(switchconfigurelistPanel[i], BorderLayout.CENTER);
									
				scrollPane_Switch[i] = new JScrollPane();
				scrollPane_Switch[i].setViewportView(cardPanel_Switch[i]);		
				// Only present switches get a card, so flipping to "S"+i for an absent switch
				// shows nothing new.
				cards.add(scrollPane_Switch[i], "S"+i);
			}
		}
		
		/******* CMM 정보 패널 **********/		
		CMM2CMMInfo cmm2cmmInfo = cmm.microbladeEntity.getCMM2CMMInfo();
		RedundantCMMInfo redundantCmmInfo = cmm.microbladeEntity.getRedundantCMMInfo();
		
		// One master panel and one redundant panel are built and reused. update refreshes both on
		// every notification, even when no CMM card holds them.
		masterCmmPanel = new CMMMasterPanel(cmm2cmmInfo);
		masterCmmPanel.preset(cmm.ipmiInterfaceConfig);
		slaveCmmPanel = new CMMRedundantPanel(cmm2cmmInfo, redundantCmmInfo);
		
		for(int i=0; i<numberOfCmm; i++)
		{
			
			cmmTitle[i] = new JPanel();
			// CMM cards are added only when this CMM reports itself as master. The slot equal to
			// cmmSlot gets "Cm" with the master panel and the other gets "Cr"; for example,
			// cmmSlot 1 gives i = 0 the name "Cr" and i = 1 the name "Cm".
			if(cmm2cmmInfo.isMaster())
			{
				if(cmm.microbladeEntity.getCMM2CMMInfo().cmmSlot == i)
				{
					JLabel titleText = new JLabel("Master CMM");
					cmmTitle[i].setBackground(new Color(65, 105, 225));
					titleText.setForeground(Color.WHITE);
					cmmTitle[i].add(titleText);
					titleText.setFont(titleFont);		

					cardPanel_cmm[i] = new JPanel(new BorderLayout());
					cardPanel_cmm[i].add(cmmTitle[i], BorderLayout.NORTH);
					cardPanel_cmm[i].add(masterCmmPanel, BorderLayout.CENTER);
					
					scrollPane_cmm[i] = new JScrollPane();
					scrollPane_cmm[i].setViewportView(cardPanel_cmm[i]);		
					cards.add(scrollPane_cmm[i], "Cm");
				}
				else
				{
					JLabel titleText = new JLabel("Redundant CMM");
					cmmTitle[i].setBackground(new Color(65, 105, 225));
					titleText.setForeground(Color.WHITE);
					cmmTitle[i].add(titleText);
					titleText.setFont(titleFont);		

					cardPanel_cmm[i] = new JPanel(new BorderLayout());
					cardPanel_cmm[i].add(cmmTitle[i], BorderLayout.NORTH);
					cardPanel_cmm[i].add(slaveCmmPanel, BorderLayout.CENTER);
					
					scrollPane_cmm[i] = new JScrollPane();
					scrollPane_cmm[i].setViewportView(cardPanel_cmm[i]);		
					cards.add(scrollPane_cmm[i], "Cr");
				}
			}
		}
		
		// Counts this CMM plus the other one when it answers, so the value is 1 or 2 and never 0.
		if(cmm2cmmInfo.isOtherCMMAlive())
		{
			curCMM = 2;
		}
		else
		{
			curCMM = 1;
		}
		
		// 썸머리 카드 정보 업데이트
		cardPanel_first.update(curNodes, curPower, curSwitch, curCMM);
		
		/********** 노드 선택 패널 뷰 타이틀 **********/
		TitledBorder titledBorder3 ;
        // The front-view title goes on the scrolled node map and the rear-view title on the power
        // selector.
        titledBorder3 = new TitledBorder(L.t("cmm.nodeStatus.frontView"));
        TitledBorder titledBorder2 ;
        titledBorder2 = new TitledBorder(L.t("cmm.nodeStatus.rearView"));

        /********** 노드 선택 패널(돋보기 버튼 포함) **********/
        nodeselectPanel.add(btn_front, "cell 14 0, gapleft 5");
        
        // The popout button is added to the node map before the map is wrapped in its scroll pane,
        // so the button scrolls with the map.
        scroll_nodeSelect.setViewportView(nodeselectPanel);
        scroll_nodeSelect.setPreferredSize(new Dimension(380, 206));
        scroll_nodeSelect.setBorder(titledBorder3);
        /********** 파워 선택 패널 **********/
		powersupplyselectPanel.setPreferredSize(new Dimension(280, 190));
		powersupplyselectPanel.setBorder(titledBorder2);
                
        /********** Summary 패널 **********/
        btn_summary.setMargin(new Insets(0, 5, 0, 5));
        btn_front.setIcon(popoutIcon);
        btn_front.setPreferredSize(new Dimension(32, 32));
        jTopToolBar.add(btn_summary);
        jTopToolBar.setFloatable(false);
        summaryPanel.setMaximumSize(new Dimension(660, 215));
        // Zero insets and gaps let the toolbar, node map and power selector sit flush against each
        // other inside the 660x215 maximum size.
        summaryPanel.setLayout(new MigLayout("","0[]0","0[]0"));
        summaryPanel.add(jTopToolBar, "cell 0 0");
        summaryPanel.add(scroll_nodeSelect, "cell 0 1");
        
        summaryPanel.add(powersupplyselectPanel, "cell 1 1 1 1");
		add(summaryPanel,BorderLayout.NORTH);
		
		// Individual 패널
		individualPanel.setLayout(new BorderLayout());
		individualPanel.add(cards,BorderLayout.CENTER);
		
		add(individualPanel,BorderLayout.CENTER);
	}
	
	@Override
	public void setUserPrivilege()
	{
		// Privileges are applied only to devices present at call time, with the same tests used
		// for counting. For example, node 70 depends on blade 70 / 4 = 17 being present and node
		// 70 being initialized.
		for(int i=0; i< nodecontrolPanel.length; i++)
		{
			BladeRemoteInfo bladeRemoteInfo = cmm.microbladeEntity.getBladeRemoteInfos()[i/NODE_COUNT];
			if(bladeRemoteInfo.isPresent() &&
					cmm.microbladeEntity.getNodeStatusInfos()[i].initialized()){
				nodecontrolPanel[i].setUserPrivilege();	
			}
		}
		
		for(int i=0; i< powersupplystatusPanel.length; i++)
		{
			PowerSupplyInfo powersupplyInfo = cmm.microbladeEntity.getPowerSupplyInfos()[i];
			if(powersupplyInfo.isPresent()){
				powersupplystatusPanel[i].setUserPrivilege();
			}
		}		
		
		// The null check is required here: switchconfigurelistPanel entries exist only for
		// switches present during preset().
		for(int i=0; i< switchconfigurelistPanel.length; i++)
		{
			SwitchInfo switchInfo = cmm.microbladeEntity.getSwitchInfos()[i];
			if(switchInfo.isPresent() && switchconfigurelistPanel[i] != null){
				switchconfigurelistPanel[i].setUserPrivilege();
			}
		}		
	}
	
	/**
	 * Applies the same presence rules as setUserPrivilege, with operator rights.
	 */
	@Override
	public void setOperatorPrivilege()
	{
		for(int i=0; i< nodecontrolPanel.length; i++)
		{
			BladeRemoteInfo bladeRemoteInfo = cmm.microbladeEntity.getBladeRemoteInfos()[i/NODE_COUNT];
			if(bladeRemoteInfo.isPresent() &&
					cmm.microbladeEntity.getNodeStatusInfos()[i].initialized()){
				nodecontrolPanel[i].setOperatorPrivilege();	
			}
		}
		
		for(int i=0; i< powersupplystatusPanel.length; i++)
		{
			PowerSupplyInfo powersupplyInfo = cmm.microbladeEntity.getPowerSupplyInfos()[i];
			if(powersupplyInfo.isPresent()){
				powersupplystatusPanel[i].setOperatorPrivilege();
			}
		}
		
		for(int i=0; i< switchconfigurelistPanel.length; i++)
		{
			SwitchInfo switchInfo = cmm.microbladeEntity.getSwitchInfos()[i];
			if(switchInfo.isPresent() && switchconfigurelistPanel[i] != null){
				switchconfigurelistPanel[i].setOperatorPrivilege();
			}
		}		
	}
	
	/**
	 * Applies the same presence rules as setUserPrivilege, with administrator rights.
	 */
	@Override
	public void setAdministratorPrivilege()
	{
		for(int i=0; i< nodecontrolPanel.length; i++)
		{
			BladeRemoteInfo bladeRemoteInfo = cmm.microbladeEntity.getBladeRemoteInfos()[i/NODE_COUNT];
			if(bladeRemoteInfo.isPresent() &&
					cmm.microbladeEntity.getNodeStatusInfos()[i].initialized()){
				nodecontrolPanel[i].setAdministratorPrivilege();	
			}
		}
		
		for(int i=0; i< powersupplystatusPanel.length; i++)
		{
			PowerSupplyInfo powersupplyInfo = cmm.microbladeEntity.getPowerSupplyInfos()[i];
			if(powersupplyInfo.isPresent()){
				powersupplystatusPanel[i].setAdministratorPrivilege();
			}
		}	
		
		for(int i=0; i< switchconfigurelistPanel.length; i++)
		{
			SwitchInfo switchInfo = cmm.microbladeEntity.getSwitchInfos()[i];
			if(switchInfo.isPresent() && switchconfigurelistPanel[i] != null){
				switchconfigurelistPanel[i].setAdministratorPrivilege();
			}
		}
	}	
	
	/**
	 * The tag must be one of the names added in preset: "first", "N<k>", "P<k>", "F<k>", "S<k>",
	 * "Cm" or "Cr". CardLayout.show does nothing for an unknown name.
	 */
	public void flipcards(String tag)
	{
		cardlayout.show(cards, tag);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{		
		// A new node map is built on every action, including summary clicks, but it is shown only
		// for the popout button. Because it is given this panel, selections made in the popup
		// reach this panel too.
		NodeSelectPanel popup_nodeSelectPanel = new NodeSelectPanel(cmm.microbladeEntity, this);
		
		if(e.getSource() == btn_front)
		{
			Object[] options = { L.t("cmm.nodeStatus.ok") };
			// A modal dialog with a single OK option. The return value is ignored, so closing the
			// dialog in any way has the same effect.
			JOptionPane.showOptionDialog(null, popup_nodeSelectPanel, L.t("cmm.nodeStatus.frontView"),
			JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
			null, options, options[0]);
		}			

		if(e.getSource() == btn_summary)
		{
			// Shows the summary card, which is the first card because preset adds it first.
			cardlayout.first(cards);
		}
	}
	
	@Override
	public void update(Observable o, Object obj) 
	{				
		// Resetting here makes each notification a full recount rather than adding to the previous
		// counts.
		curNodes = 0;
		curPower = 0;
		curSwitch = 0;
		curCMM = 0;
		curFan = 0;
		//Micro Blade Entity 설정하고 Summary 패널을 찾아 업데이트 해줌
		nodeselectPanel.update(o, obj);
		powersupplyselectPanel.update(o, obj);
		
		MicroBladeEntity microbladeEntity = cmm.microbladeEntity;
		
		SystemMiscInfo systemmiscinfo = microbladeEntity.getSystemMiscInfo();
		
		// All 112 node panels are refreshed whether or not the node is present, so absent nodes
		// also receive current sensor data.
		for(int i=0; i< numberOfNodes; i++)
		{
			// 마이크로 블레이드 Node Sensor Info를 업데이트
			NodeSensorInfo nodesensorInfo = microbladeEntity.getNodeSensorInfos()[i];
			
			// 블레이드 장착 상태 파악 (Summary Blade State 값)
			BladeRemoteInfo bladeRemoteInfo = microbladeEntity.getBladeRemoteInfos()[i/NODE_COUNT];
			
			nodecontrolPanel[i].update(nodesensorInfo);
			nodesensorlistPanel[i].update(nodesensorInfo);
			nodeconfigurelistPanel[i].update(nodesensorInfo);
			
			if(bladeRemoteInfo.isPresent() && microbladeEntity.getNodeStatusInfos()[i].initialized())
			{
				curNodes++;
			}
		}
		
		for(int i=0; i< numberOfPS; i++)
		{
			// 마이크로 블레이드 Power Supply Info를 업데이트
			PowerSupplyInfo powersupplyInfo = microbladeEntity.getPowerSupplyInfos()[i];
			
			// The title number comes from PowerSupplyInfo.getIndex applied to the supply's
			// reported index, rather than from the slot number i.
			powerSupplyTitleLabel[i].setText(L.t("cmm.nodeStatus.power_supply") + " " + PowerSupplyInfo.getIndex(powersupplyInfo.getIndex()));
			powersupplystatusPanel[i].update(powersupplyInfo, systemmiscinfo);
			
			if(powersupplyInfo.isPresent())
			{
				curPower++;
			}
		}
		for(int i=0; i< numberOfSwitch; i++)
		{
			// 마이크로 블레이드 Switch Info를 업데이트
			SwitchInfo switchInfo = microbladeEntity.getSwitchInfos()[i];
			if(switchInfo.isPresent())
			{
				curSwitch++;
				// A switch inserted after preset() is counted, but has no panel to update.
				if(switchconfigurelistPanel[i] == null)
					continue;
				// Only switches whose panels exist get a new title and data, and the label for an
				// absent switch keeps its previous text.
				switchTitleLabel[i].setText(L.t("cmm.nodeStatus.switch") + " " + SwitchInfo.getIndex(switchInfo.getIndex()));
				switchconfigurelistPanel[i].update(switchInfo);
			}
		}
		
		for(int i=0; i< numberOfFan; i++)
		{
			// 마이크로 블레이드 Fan Info 업데이트
			PowerSupplyInfo fanInfo = microbladeEntity.getFanInfos()[i];
			// An absent fan is skipped entirely, so its card keeps the title and data from its
			// last update.
			if(fanInfo.isPresent())
			{
				fanTitleLabel[i].setText(L.t("cmm.nodeStatus.fan") + " "+PowerSupplyInfo.getFanIndex(fanInfo.getIndex()));
				fanStatusPanel[i].update(fanInfo);
				curFan++;
			}
		}

		// 마이크로 블레이드 CMM, Redundant CMM Info 업데이트
		CMM2CMMInfo cmmInfo 				= microbladeEntity.getCMM2CMMInfo();
		RedundantCMMInfo reCmmInfo 		= microbladeEntity.getRedundantCMMInfo();
		
		// Both CMM panels are refreshed, so the redundant panel shows current data after a role
		// change, even though its card assignment from preset stays fixed.
		masterCmmPanel.update(cmmInfo);
		slaveCmmPanel.update(cmmInfo, reCmmInfo);
		
		// Uses the same rule as preset: 2 when the other CMM answers, otherwise 1.
		if(cmmInfo.isOtherCMMAlive())
		{
			curCMM = 2;
		}
		else
		{
			curCMM = 1;
		}		
		
		// 썸머리 카드 정보 업데이트
		cardPanel_first.update(curNodes, curPower, curSwitch, curCMM);
	}

}
