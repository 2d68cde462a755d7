/*
 * Builds the main toolbar of the application and shows incoming traps on a trap button. Most
 * buttons are fixed at 30x30 and forward their clicks to handlers on the EvriVex_2 singleton. The
 * clicks reach those handlers through small adapter classes at the end of the file, which call
 * back into this class's *_actionPerformed methods. As a TrapReceiverListener, action() changes
 * the trap button's text, icon and width according to how many traps the trap view's collector
 * holds. Clicking the trap button runs a loop of modal dialogs around a shared QuickTrapPanel.
 */
package EvriVex;

import EvriVex.help.JavaHelpWrapper;

import com.supermicro.ipmi.trap.TrapReceiverListener;
import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class MainToolBar
    extends JToolBar implements TrapReceiverListener
{

  /**
   * Only this constructor calls jbInit, so only it builds and adds the buttons. Java runs all
   * field initializers before this body, including the two buttons declared further down, so every
   * icon and button already exists when jbInit runs. If jbInit throws, the trace is printed and
   * the toolbar keeps whatever buttons were added before the failure.
   */
  public MainToolBar()
  {
    super();
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * This constructor and the next two do not call jbInit, so a toolbar made with them stays empty.
   */
  public MainToolBar(int orientation)
  {
    super(orientation);
  }

  public MainToolBar(String name)
  {
    super(name);
  }

  public MainToolBar(String name, int orientation)
  {
    super(name, orientation);
  }

  /**
   * One panel is shared by every opening of the trap dialog, and initialTable() resets it before
   * each fill.
   */
  QuickTrapPanel quickTrapPanel = new QuickTrapPanel();

  /**
   * Each image is looked up on the classpath under /images/ through this class's getResource, once
   * per toolbar instance.
   */
  Icon toolbarNewDeviceIcon = new ImageIcon(this.getClass().getResource(
      "/images/toolbar_new_device.gif"));
  Icon toolbarNewGroupIcon = new ImageIcon(this.getClass().getResource(
      "/images/toolbar_new_group.gif"));
  Icon toolbarSaveIcon = new ImageIcon(this.getClass().getResource(
      "/images/toolbar_save.gif"));
  Icon toolbarDiscoverIcon = new ImageIcon(this.getClass().getResource(
      "/images/toolbar_discover.gif"));
  Icon toolbarServerManagementIcon = new ImageIcon(this.getClass().
      getResource("/images/toolbar_server_management.gif"));
  Icon toolbarGroupManagementIcon = new ImageIcon(this.getClass().
      getResource("/images/toolbar_group_management.gif"));
  Icon toolbarCloseSessionIcon = new ImageIcon(this.getClass().getResource(
      "/images/toolbar_close_session.gif"));
  Icon toolbarWindowNarrowIcon = new ImageIcon(this.getClass().
      getResource("/images/toolbar_window_narrow.gif"));
  Icon toolbarWindowWideIcon = new ImageIcon(this.getClass().
      getResource("/images/toolbar_window_wide.gif"));
  Icon toolbarAboutIcon = new ImageIcon(this.getClass().
      getResource("/images/toolbar_about.gif"));

  /**
   * The animated icon marks traps that are waiting to be seen. The empty icon is the starting
   * look, and start/stop are chosen by setTrapButtonStatus from the receiver's state.
   */
  Icon toolbarTrapAniIcon = new ImageIcon(this.getClass().
                                          getResource("/images/Trap-ani.gif"));
  Icon toolbarTrapIcon = new ImageIcon(this.getClass().
                                          getResource("/images/Trap.gif"));
  Icon toolbarTrapReceiverIcon = new ImageIcon(this.getClass().
                                               getResource("/images/Middle.gif"));
  Icon toolbarTrapEmptyIcon = new ImageIcon(this.getClass().
                                          getResource("/images/Trap-empty.gif"));
  Icon toolbarTrapStartIcon = new ImageIcon(this.getClass().
                                            getResource("/images/Trap-start.gif"));
  Icon toolbarTrapStopIcon = new ImageIcon(this.getClass().
                                           getResource("/images/Trap-stop.gif"));
  Icon toolbarHelpIcon = new ImageIcon(this.getClass().
					  getResource("/images/help.gif"));

  JButton jNewDeviceButton = new JButton();
  JButton jSaveButton = new JButton();
  JButton jDiscoverButton = new JButton();
  /**
   * Toggle buttons hold a selected state, which the code below uses to show the current mode or
   * the narrow/wide state.
   */
  JToggleButton jServerManagementButton = new JToggleButton();
  JToggleButton jGroupManagementButton = new JToggleButton();
  JButton jCloseSessionButton = new JButton();
  JToggleButton jWindowNarrowButton = new JToggleButton();
  JButton jWindowWideButton = new JButton();
  JButton jHelpButton = new JButton();

/**
 * Configures each button (size, tooltip, icon, listener) and then adds them in a fixed order, with
 * separators between the groups.
 */
private void jbInit() throws Exception
{

	jNewDeviceButton.setPreferredSize(new Dimension(30, 30));
	jNewDeviceButton.setMaximumSize(new Dimension(30, 30));
	jNewDeviceButton.setToolTipText(L.t("toolbar.add_a_new_system"));
	jNewDeviceButton.setIcon(toolbarNewDeviceIcon);
	jNewDeviceButton.addActionListener(new
			MainToolBar_jNewDeviceButton_actionAdapter(this));

	jSaveButton.setMaximumSize(new Dimension(30, 30));
	jSaveButton.setPreferredSize(new Dimension(30, 30));
	jSaveButton.setToolTipText(L.t("toolbar.save_configuration"));
	jSaveButton.setIcon(toolbarSaveIcon);
	jSaveButton.addActionListener(new MainToolBar_jSaveButton_actionAdapter(this));

	jDiscoverButton.setMaximumSize(new Dimension(30, 30));
	jDiscoverButton.setPreferredSize(new Dimension(30, 30));
	jDiscoverButton.setToolTipText(L.t("toolbar.discover_IPMI_device"));
	jDiscoverButton.setIcon(toolbarDiscoverIcon);
	jDiscoverButton.addActionListener(new
			MainToolBar_jDiscoverButton_actionAdapter(this));

	jServerManagementButton.setMaximumSize(new Dimension(30, 30));
	jServerManagementButton.setPreferredSize(new Dimension(30, 30));
	jServerManagementButton.setToolTipText(L.t("toolbar.server_management"));
	jServerManagementButton.setIcon(toolbarServerManagementIcon);
	jServerManagementButton.addActionListener(new
			MainToolBar_jServerManagementButton_actionAdapter(this));

	jGroupManagementButton.setMaximumSize(new Dimension(30, 30));
	jGroupManagementButton.setPreferredSize(new Dimension(30, 30));
	jGroupManagementButton.setToolTipText(L.t("toolbar.group_management"));
	jGroupManagementButton.setIcon(toolbarGroupManagementIcon);
	jGroupManagementButton.addActionListener(new
			MainToolBar_jGroupManagementButton_actionAdapter(this));

	jCloseSessionButton.setMaximumSize(new Dimension(30, 30));
	jCloseSessionButton.setPreferredSize(new Dimension(30, 30));
	jCloseSessionButton.setToolTipText(L.t("toolbar.close_current_session"));
	jCloseSessionButton.setIcon(toolbarCloseSessionIcon);
	jCloseSessionButton.addActionListener(new
			MainToolBar_jCloseSessionButton_actionAdapter(this));

	jWindowNarrowButton.setMaximumSize(new Dimension(30, 30));
	jWindowNarrowButton.setPreferredSize(new Dimension(30, 30));
	jWindowNarrowButton.setToolTipText("adjust window ");
	jWindowNarrowButton.setIcon(toolbarWindowNarrowIcon);
	jWindowNarrowButton.addActionListener(new
			MainToolBar_jWindowNarrowButton_actionAdapter(this));

	jWindowWideButton.setIcon(toolbarWindowWideIcon);

	jAboutButton.setMaximumSize(new Dimension(30, 30));
	jAboutButton.setPreferredSize(new Dimension(30, 30));
	jAboutButton.setToolTipText(L.t("toolbar.About"));
	jAboutButton.setIcon(toolbarAboutIcon);
	jAboutButton.addActionListener(new MainToolBar_jAboutButton_actionAdapter(this));

	// The trap button starts with the empty icon and a 30x30 size. action() later widens it to 150
	// to make room for text.
	jGotTrapButton.setMaximumSize(new Dimension(30, 30));
	jGotTrapButton.setPreferredSize(new Dimension(30, 30));
	jGotTrapButton.setToolTipText(L.t("toolbar.Show_Trap_Info"));
	jGotTrapButton.setDisabledIcon(toolbarTrapAniIcon);
	jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
	jGotTrapButton.setIcon(toolbarTrapEmptyIcon);
	jGotTrapButton.setMnemonic('0');
	// Clearing these variant icons keeps the plain icon showing on press, rollover and selection
	// until action() or setTrapButtonStatus fills them in.
	jGotTrapButton.setPressedIcon(null);
	jGotTrapButton.setRolloverIcon(null);
	jGotTrapButton.setRolloverSelectedIcon(null);
	jGotTrapButton.setSelectedIcon(null);
	jGotTrapButton.addActionListener(new
									   MainToolBar_jGotTrapButton_actionAdapter(this));
	jHelpButton.setPreferredSize(new Dimension(30, 30));
	jHelpButton.setMaximumSize(new Dimension(30, 30));
	jHelpButton.setToolTipText(L.t("toolbar.help"));
	jHelpButton.setIcon(toolbarHelpIcon);


	// The add order sets the left-to-right order on the toolbar. Each addSeparator call starts a
	// new group.
	this.add(jNewDeviceButton);
	this.add(jSaveButton);
	this.addSeparator();
	this.add(jDiscoverButton);
	this.addSeparator();
	this.add(jServerManagementButton);
	this.add(jGroupManagementButton);
	this.addSeparator();
	this.add(jCloseSessionButton);
	this.addSeparator();
	this.add(jGotTrapButton);
	this.addSeparator();
	this.add(jAboutButton);

	// The narrow/wide toggle is added only when none of the three EvriVex_2 flags tested here is
	// set; the two empty branches leave it off.
	if(EvriVex_2.inspur || EvriVex_2.lenovo){

	}else if(EvriVex_2.boxx){

	}else{
		this.add(jWindowNarrowButton);
	}
}


  /**
   * Sets the starting state: save and close-session are disabled until the matching enable methods
   * run, and server mode is shown as selected. The group toggle is not changed here.
   */
  public void initialButtonsStatus()
  {
	jNewDeviceButton.setEnabled(true);
	jSaveButton.setEnabled(false);
	jDiscoverButton.setEnabled(true);
	jCloseSessionButton.setEnabled(false);
	jServerManagementButton.setSelected(true);
  }

  /**
   * Resets the buttons first and then attaches the same help id to the whole toolbar for both the
   * help key and context help.
   */
  public void initJavaHelp(JavaHelpWrapper helpWrapper)
  {
	initialButtonsStatus();
	helpWrapper.enableHelpKey(this, "system.management.toolbar");
	helpWrapper.setHelpIDString(this, "system.management.toolbar");
  }


  /**
   * This method and the enable/disable pairs below change only whether a button is enabled. They
   * never change a toggle's selected state.
   */
  public void enableSaveButton()
  {
	jSaveButton.setEnabled(true);
  }

  public void disableSaveButton()
  {
	jSaveButton.setEnabled(false);
  }

  public void enableServerManagementButton()
  {
	jServerManagementButton.setEnabled(true);
  }

  public void disableServerManagementButton()
  {
	jServerManagementButton.setEnabled(false);
  }

  public void enableGroupManagementButton()
  {
	jGroupManagementButton.setEnabled(true);
  }

  public void disableGroupManagementButton()
  {
	jGroupManagementButton.setEnabled(false);
  }

  public void enableCloseSessionButton()
  {
	jCloseSessionButton.setEnabled(true);
  }

  public void disableCloseSessionButton()
  {
	jCloseSessionButton.setEnabled(false);
  }

  /**
   * Makes four select/deselect cycles of 150 ms each, about 1.2 s in all, on the calling thread.
   * It ends with the server button deselected, and interruptions are ignored.
   */
  public void flashSelectedServerMode(){
    for (int i=0;i<4;i++){
      jServerManagementButton.setSelected(true);
      try
      {
        Thread.sleep(150);
      }
      catch (InterruptedException ex){
      }
      jServerManagementButton.setSelected(false);
      try
      {
        Thread.sleep(150);
      }
      catch (InterruptedException ex1){
      }
    }
  }

  /**
   * Reads the toggle's state after the click. When it is selected the window is narrowed and the
   * wide icon is shown, so the icon always shows what the next click will do.
   */
  public void jWindowNarrowButton_actionPerformed(ActionEvent e)
  {
    if (jWindowNarrowButton.isSelected()){
      narrow();
      jWindowNarrowButton.setIcon(toolbarWindowWideIcon);
    }
    else{
      wide();
      jWindowNarrowButton.setIcon(toolbarWindowNarrowIcon);
    }
  }

 /**
  * narrow() stores the divider location and the full window width, and wide() restores them.
  * wide() depends on narrow() having run first; until then both values are 0.
  */
 int currentDivideLocation = 0;
 int narrowWidthOfIPMIView = 300;
 int widthOfIPMIView;
 JButton jAboutButton = new JButton();
 JButton jGotTrapButton = new JButton();


 /**
  * Saves the divider and the window width, then shrinks the window to the divider position plus
  * 10. For example, a divider at 280 gives a width of 290 while the height stays the same.
  */
 public void narrow(){
   currentDivideLocation = EvriVex_2.getInstance().jSplitPane1.
       getDividerLocation();
   widthOfIPMIView = EvriVex_2.getInstance().getWidth();
   EvriVex_2.getInstance().jSplitPane1.
       getMaximumDividerLocation();
   narrowWidthOfIPMIView = EvriVex_2.getInstance().jSplitPane1.
       getDividerLocation();
   EvriVex_2.getInstance().setSize(narrowWidthOfIPMIView+10,
                        EvriVex_2.getInstance().getHeight());

   // Marks the frame for relayout after its size changes.
   EvriVex_2.getInstance().invalidate();
 }

 /**
  * Records the current narrow width, then puts back the divider location and window width that
  * narrow() saved.
  */
 public void wide(){
   narrowWidthOfIPMIView = EvriVex_2.getInstance().getWidth();
   EvriVex_2.getInstance().jSplitPane1.setDividerLocation(currentDivideLocation);
   EvriVex_2.getInstance().setSize(widthOfIPMIView,
                        EvriVex_2.getInstance().getHeight());
   EvriVex_2.getInstance().invalidate();
}



  /**
   * Runs the EvriVex_2 handler first. A click on a toggle that is already selected deselects it,
   * so the toggle is selected again afterwards. The group toggle is not touched here.
   */
  public void jServerManagementButton_actionPerformed(ActionEvent e)
  {
	EvriVex_2.getInstance().normalMenuItemActionPerformed(null);

	if (jServerManagementButton.isSelected() == false)
	{
	  jServerManagementButton.setSelected(true);
	}
  }

  /**
   * Mirrors the server handler: the group toggle stays selected even after a second click on it.
   */
  public void jGroupManagementButton_actionPerformed(ActionEvent e)
  {
	EvriVex_2.getInstance().groupMenuItemActionPerformed(null);

	if (jGroupManagementButton.isSelected() == false)
	{
	  jGroupManagementButton.setSelected(true);
	}
  }

  /**
   * selectServer and selectGroup set both toggles together, so exactly one mode shows as selected.
   */
  public void selectServer(){
    jServerManagementButton.setSelected(true);
    jGroupManagementButton.setSelected(false);
  }

  public void selectGroup(){
    jServerManagementButton.setSelected(false);
    jGroupManagementButton.setSelected(true);
  }

  public void jDiscoverButton_actionPerformed(ActionEvent e)
  {
    EvriVex_2.getInstance().discoverMenuItemActionPerformed(null);
  }

  public void jNewDeviceButton_actionPerformed(ActionEvent e)
  {
	EvriVex_2.getInstance().jMiListNewActionPerformed(null);
  }

  /**
   * Saves through EvriVex_2 and then disables the button until enableSaveButton() is called again.
   */
  public void jSaveButton_actionPerformed(ActionEvent e)
  {
	EvriVex_2.getInstance().saveMenuItemActionPerformed(null);
	jSaveButton.setEnabled(false);

  }

  public void jCloseSessionButton_actionPerformed(ActionEvent e)
  {
	EvriVex_2.getInstance().sessionCloseActionPerformed(null);

  }

  public void jAboutButton_actionPerformed(ActionEvent e)
  {
	EvriVex_2.getInstance().aboutMenuItemActionPerformed(null);
  }

  /**
   * Branches on the trap view collector's size when the trap arrives. With 1 trap the text is
   * singular; with more, the count is appended, for example "(3)". With 0 the button is left
   * unchanged. All icon variants become the animated one, and the width grows to 150 to fit the
   * text. The tooltip timestamp is set only for V1 traps, because only they are cast to SNMPv1Trap
   * for getTime().
   */
  @Override
  public void action(final BaseTrap baseTrap)
  {

	  if (EvriVex_2.getInstance().trapView.frame.trapViewController.
		  getTrapCollectorSize() == 1)
	  {
		jGotTrapButton.setVisible(true);
		jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setIcon(toolbarTrapAniIcon);
		jGotTrapButton.setPressedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setRolloverIcon(toolbarTrapAniIcon);
		jGotTrapButton.setRolloverSelectedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setSelectedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setMaximumSize(new Dimension(150, 30));
		jGotTrapButton.setPreferredSize(new Dimension(150, 30));
		jGotTrapButton.setText(L.t("toolbar.A_Trap_Received"));
		if (baseTrap.getTrapType() == BaseTrap.V1)
		{
		  jGotTrapButton.setToolTipText(L.t("toolbar.Trap_Time") + " :" +
										((SNMPv1Trap) baseTrap).getTime());
		}
	  }
	  else if (EvriVex_2.getInstance().trapView.frame.trapViewController.
			   getTrapCollectorSize() > 1)
	  {
		jGotTrapButton.setVisible(true);
		jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setIcon(toolbarTrapAniIcon);
		jGotTrapButton.setPressedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setRolloverIcon(toolbarTrapAniIcon);
		jGotTrapButton.setRolloverSelectedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setSelectedIcon(toolbarTrapAniIcon);
		jGotTrapButton.setMaximumSize(new Dimension(150, 30));
		jGotTrapButton.setPreferredSize(new Dimension(150, 30));
		jGotTrapButton.setText(L.t("toolbar.Traps_Received") + " (" +
							   EvriVex_2.getInstance().trapView.frame.
							   trapViewController.getTrapCollectorSize() +
							   ")");
		if (baseTrap.getTrapType() == BaseTrap.V1)
		{
		  jGotTrapButton.setToolTipText(L.t(
			  "toolbar.Last_Trap_Time_Stamp") +
										":" +
										((SNMPv1Trap) baseTrap).getTime());
		}
	  }
  }

  /**
   * Resets the panel's table and fills it on a separate thread, so the dialog can open while
   * content loads. The dialog then reopens after each action until the user opens the full view,
   * closes it, or confirms a clear.
   */
  public void jGotTrapButton_actionPerformed(ActionEvent e)
  {

	quickTrapPanel.initialTable();
	new Thread(() -> {
		quickTrapPanel.addContent();
	}).start();

	// The panel and its five buttons are passed to showOptionDialog as the message and the
	// options.
	boolean loop = true;
	Object[] message = new Object[1];
	message[0] = quickTrapPanel;
	Object[] buttons = new Object[5];
	buttons[0] = quickTrapPanel.openButton;
	buttons[1] = quickTrapPanel.clearButton;
	buttons[2] = quickTrapPanel.refreshButton;
	buttons[3] = quickTrapPanel.settingButton;
	buttons[4] = quickTrapPanel.closeButton;
	

	while (loop)
	{
	  // res is an index into buttons: 0 open, 1 clear, 2 refresh, 3 settings, 4 close, or
	  // CLOSED_OPTION when the dialog window was closed.
	  int res = JOptionPane.showOptionDialog(EvriVex_2.getInstance(), message,
											 L.t("toolbar.Traps"),
											 JOptionPane.DEFAULT_OPTION,
											 JOptionPane.INFORMATION_MESSAGE,
											 null, buttons, null);
	  switch (res)
	  {
          // Closing the dialog window ends the loop, the same as the close button.
          case JOptionPane.CLOSED_OPTION: 
                loop = false;
                break;

	  // Opens the full trap view window and leaves the loop.
	  case 0:
		EvriVex_2.getInstance().trapView.frame.setVisible(true);
		loop = false;
		break;
	  // A clear happens only when traps exist and the user answers yes. Answering no keeps the
	  // loop going and reopens the trap dialog.
	  case 1:
		if (EvriVex_2.getInstance().trapView.frame.trapViewController.
			getTrapCollectorSize() != 0)
		{
		  int x = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
												L.t(
													"toolbar.Are_you_sure_to_clear_traps") +
												" ?",
												L.t("toolbar.Confirm"),
												JOptionPane.YES_NO_OPTION);
		  if (x == JOptionPane.YES_OPTION)
		  {
			EvriVex_2.getInstance().trapView.frame.clearJTable();
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
										  L.t("toolbar.trap_cleared"));
			// After clearing, the icon is reset from the receiver's state, and the button shrinks
			// back to icon-only size.
			setTrapButtonStatus();
			clearTrapButton();
			loop = false;
		  }
		}
		else
		{
		  JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
										L.t(
											"toolbar.No_trap_to_be_cleared"));
		}
		break;
	  // Decodes the SNMPv3 traps again and refills the panel on this thread, unlike the first
	  // fill, which runs in the background.
	  case 2:
		EvriVex_2.getInstance().trapView.frame.trapViewController.
			decodeSNMPv3Trap(false);
		quickTrapPanel.initialTable();
		quickTrapPanel.addContent();
		break;

	  case 3:
		  // OK_OPTION is 0, the index of "Confirm" in the options array. That makes result ==
		  // OK_OPTION mean Confirm.
		  final int result = JOptionPane.showOptionDialog(EvriVex_2.
				getInstance(),
				EvriVex_2.getInstance().trapView.frame.
				getUserTableView(),
				
				L.t("toolbar.SNMPV3_Trap_User_Table")
		  , JOptionPane.OK_CANCEL_OPTION,
		  JOptionPane.PLAIN_MESSAGE,
		  null,
		  new String[] {
		  L.t("toolbar.Confirm"), L.t("toolbar.Close")},
		  null);

		// Keeps looping so the trap dialog reopens after the user table dialog.
		loop = true;
		
		// Runs in the background, so the trap dialog reopens at once. Confirm saves the user
		// table, decodes again and refills the panel. Any other result reloads the table and drops
		// edits; this includes Close or closing the window, where result is CLOSED_OPTION, -1.
		new Thread(() -> {
			if(result == JOptionPane.OK_OPTION)
			{
		            EvriVex_2.getInstance().trapView.frame.getUserTableView().save();
			    EvriVex_2.getInstance().trapView.frame.trapViewController.
					decodeSNMPv3Trap(false);
			    quickTrapPanel.initialTable();
			    quickTrapPanel.addContent();

			}
			else {
			    EvriVex_2.getInstance().trapView.frame.getUserTableView().load();

			}
			
		}).start();

		break;


	  // The close button ends the loop.
	  case 4:
		loop = false;
		break;
	  // Any other result just shows the dialog again.
	  default:
		break;
	  }
	}
  }


  /**
   * Sets all six icon variants, so the button looks the same in every state: the start image when
   * flag is true, and the stop image otherwise.
   */
  public void setTrapButtonStatus(boolean flag){
      if (flag){
        jGotTrapButton.setDisabledSelectedIcon(toolbarTrapStartIcon);
        jGotTrapButton.setIcon(toolbarTrapStartIcon);
        jGotTrapButton.setPressedIcon(toolbarTrapStartIcon);
        jGotTrapButton.setRolloverIcon(toolbarTrapStartIcon);
        jGotTrapButton.setRolloverSelectedIcon(toolbarTrapStartIcon);
        jGotTrapButton.setSelectedIcon(toolbarTrapStartIcon);
      }else{
        jGotTrapButton.setDisabledSelectedIcon(toolbarTrapStopIcon);
        jGotTrapButton.setIcon(toolbarTrapStopIcon);
        jGotTrapButton.setPressedIcon(toolbarTrapStopIcon);
        jGotTrapButton.setRolloverIcon(toolbarTrapStopIcon);
        jGotTrapButton.setRolloverSelectedIcon(toolbarTrapStopIcon);
        jGotTrapButton.setSelectedIcon(toolbarTrapStopIcon);
      }
  }

 /**
  * Chooses the start or stop icon depending on whether the trap view reports its receiver as
  * started.
  */
 public void setTrapButtonStatus(){
     if (EvriVex_2.getInstance().trapView.frame.isReceiverStart())
       setTrapButtonStatus(true);
     else
       setTrapButtonStatus(false);

 }

  /**
   * Removes the text and restores the default tooltip and the 30x30 size. The icon is left as it
   * is, so callers set it through setTrapButtonStatus.
   */
  public void clearTrapButton(){
    jGotTrapButton.setText("");
    jGotTrapButton.setToolTipText( L.t("toolbar.Show_Trap_Info"));
    jGotTrapButton.setMaximumSize(new Dimension(30,
        30));
    jGotTrapButton.setPreferredSize(new Dimension(30,
        30));
  }

}

/**
 * Each adapter class below keeps a reference to the toolbar and forwards actionPerformed to one of
 * its handlers.
 */
class MainToolBar_jNewDeviceButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jNewDeviceButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jNewDeviceButton_actionPerformed(e);
  }
}

class MainToolBar_jSaveButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jSaveButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jSaveButton_actionPerformed(e);
  }
}

class MainToolBar_jDiscoverButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jDiscoverButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jDiscoverButton_actionPerformed(e);
  }
}

class MainToolBar_jServerManagementButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jServerManagementButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jServerManagementButton_actionPerformed(e);
  }
}

class MainToolBar_jGroupManagementButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jGroupManagementButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jGroupManagementButton_actionPerformed(e);
  }
}

class MainToolBar_jCloseSessionButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jCloseSessionButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jCloseSessionButton_actionPerformed(e);
  }
}

class MainToolBar_jWindowNarrowButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jWindowNarrowButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jWindowNarrowButton_actionPerformed(e);
  }
}

class MainToolBar_jAboutButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jAboutButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jAboutButton_actionPerformed(e);
  }
}

class MainToolBar_jGotTrapButton_actionAdapter implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jGotTrapButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jGotTrapButton_actionPerformed(e);
  }
}
