/*
 * A panel that gathers health or maintenance event-log rows from a group of hosts and shows them
 * in one filterable table, with manual or timed refresh, clearing and CSV export. A query button
 * or timer tick runs doQuery on a new thread. doQuery replaces the current type's TableSorter with
 * an empty one, registers this panel with hostManager, and runs the matching get-records command.
 * update then receives a Host notice followed by a Result notice, and appends that host's rows on
 * success. Each event type keeps its own sorter, host list and last-update text, and the radio
 * buttons swap them into jTable. Rows are filtered either by host on column 0 or by a keyword in
 * any column.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.IconTextField;
import EvriVex.L;
import EvriVex.TableCellFilterRenderer;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.GlobalDefine;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.SDRRecord;
import com.supermicro.ipmi.SELRecord;
import com.supermicro.ipmi.group.CommandForGettingMELRecords;
import com.supermicro.ipmi.group.CommandForGettingSELRecords;
import com.supermicro.ipmi.group.Host;
import com.supermicro.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

public class SELPanel extends  PPanel implements Observer {
	/**
	 * Selects which sorter, host list, header, column widths and command the panel uses.
	 */
	private static final int EVENT_TYPE_HEL          = 0;
	private static final int EVENT_TYPE_MEL          = 1;
	/**
	 * Changed only by the radio buttons, and read by doQuery, update, clear, save and
	 * setLastUpdate, so a query runs for the type selected when it starts.
	 */
	private int eventType = EVENT_TYPE_HEL;
	/**
	 * Label texts built by setLastUpdate, kept per type so that switching types restores the
	 * matching text; myInit starts both as empty strings.
	 */
	private String last_update_hel;
	private String last_update_mel;
	/**
	 * Hostnames of hosts whose Result succeeded in the last query of each type, plus the "All"
	 * entry that doQuery appends last; the radio handler reloads the host combo from these.
	 */
	private ArrayList<String> helHostList;
	private ArrayList<String> melHostList;
    /**
     * Auto-refresh timer, replaced each time setReflashTimer runs with the checkbox selected.
     */
    Timer timer;
    /**
     * The EQUALS condition on column 0 created by the latest initialTableFilterCondition call;
     * jHostComboBox_itemStateChanged edits its value in place, so it must be the object held by
     * the sorter being filtered.
     */
    FilterCondition hostFilter = null;
    /**
     * One sorter per event type, each wrapping a DefaultTableModel whose columns come from
     * getHeader; update appends rows to the underlying model.
     */
    TableSorter helTableSorter;
    TableSorter melTableSorter;
    /**
     * doQuery passes one of these to hostManager.run according to eventType.
     */
    CommandForGettingSELRecords commandForGettingSELRecords;
    CommandForGettingMELRecords commandForGettingMELRecords;
    /**
     * Shared renderer set on every column, holding the current search keyword.
     */
    TableCellFilterRenderer filterCellRender;
    
    Icon  listIcon = new ImageIcon(getClass().getResource("/images/list.gif"));
    Icon  saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
    Icon  deleteIcon = new ImageIcon(getClass().getResource("/images/delete.gif"));

	BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
	JPanel jPanel1_1 = new JPanel();
	ButtonGroup eventTypeButtonGroup = new ButtonGroup();
	BorderLayout borderLayout1_1 = new BorderLayout();
	JRadioButton helRadioButton = new JRadioButton();
	JRadioButton melRadioButton = new JRadioButton();
	IconTextField keywordTextField = new IconTextField();
    JPanel jPanel2 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JButton jQueryButton = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    JTable jTable = new JTable();
    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jPanel3 = new JPanel();
    /**
     * Refresh interval in seconds, parsed by setReflashTimer.
     */
    public JComboBox jComboBox1 = new JComboBox();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    public JCheckBox jCheckBox1 = new JCheckBox();
    JPanel jPanel5 = new JPanel();
    JLabel jLastUpdateLabel = new JLabel();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JComboBox<String> jHostComboBox = new JComboBox();
    BorderLayout borderLayout4 = new BorderLayout();

    /**
     * Default constructor.
     */
	public SELPanel() {
		// jbInit must run first because it registers the item listener on jComboBox1 before myInit
		// fills it, and it lays out jTable, which showHeader then fills with a model.
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Setup properties for all visible components.
	 * @throws Exception
	 */
    private void jbInit() throws Exception {
        // Toolbar and event-type panel go north; the table goes in the centre, with the host combo
        // above it and the refresh controls and last-update label below. jToolBar1 and the save
        // and clear buttons are field initializers declared further down, and they already exist
        // here.
        titledBorder1 = new TitledBorder(L.t("sel.Event"));
        this.setLayout(borderLayout1);
        jQueryButton.setToolTipText(L.t("group.table.toolbar.Get"));
        jQueryButton.setIcon(listIcon);
        jQueryButton.addActionListener(new SEL_JQueryButton_actionAdapter(this));
        jPanel1_1.setBorder(new TitledBorder(L.t("cmm.SEL.Event_Type")));
        jPanel1_1.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        jPanel1_1.add(helRadioButton);
		jPanel1_1.add(melRadioButton);
		jPanel1_1.add(keywordTextField);
		helRadioButton.setPreferredSize(new Dimension(100,20));
		melRadioButton.setPreferredSize(new Dimension(120,20));
		keywordTextField.setPreferredSize(new Dimension(120,20));
		keywordTextField.setIcon(new ImageIcon(getClass().getResource("/images/search.PNG")));
		helRadioButton.setText(L.t("cmm.SEL.Event_Type_Health"));
		melRadioButton.setText(L.t("cmm.SEL.Event_Type_Maintenance"));
		eventTypeButtonGroup.add(helRadioButton);
		eventTypeButtonGroup.add(melRadioButton);
		// Matches the initial eventType of EVENT_TYPE_HEL.
		helRadioButton.setSelected(true);
        jPanel1.setLayout(borderLayout2);
        jPanel1.setBorder(titledBorder1);
        jLabel2.setText(L.t("group.sel.seconds"));
        jPanel4.setLayout(borderLayout3);
        jCheckBox1.setText(L.t("group.sel.Refresh_every"));
        jCheckBox1.addActionListener(new SEL_JCheckBox1_actionAdapter(this));
        jComboBox1.addItemListener(new SEL_JComboBox1_itemAdapter(this));
        // With auto-resize off, the preferred widths from setTableHeaderWidth are kept, and the
        // scroll pane scrolls horizontally instead of squeezing the columns.
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jLabel1.setText(L.t("group.sel.Host_colon") + "  ");
        jPanel6.setLayout(borderLayout4);
        jHostComboBox.addItemListener(new SELPanel_jHostComboBox_itemAdapter(this));
        jPanel2.setLayout(borderLayout5);
        jToolBar1.setFloatable(false);
        jSaveButton.setToolTipText(L.t("group.table.toolbar.Save"));
        jSaveButton.setIcon(saveIcon);
        jSaveButton.addActionListener(new SELPanel_jSaveButton_actionAdapter(this));
        jClearButton.setToolTipText(L.t("group.table.toolbar.Clear"));
        jClearButton.setIcon(deleteIcon);
        jClearButton.addActionListener(new SELPanel_jClearButton_actionAdapter(this));
        this.add(jPanel1,  BorderLayout.CENTER);
        jToolBar1.add(jQueryButton);
        jToolBar1.add(jClearButton);
        jToolBar1.add(jSaveButton);
        jScrollPane1.getViewport().add(jTable);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jPanel3.add(jCheckBox1);
        jPanel3.add(jComboBox1);
        jPanel3.add(jLabel2);
        jPanel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(jPanel3, BorderLayout.WEST);
        jPanel4.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(jLastUpdateLabel);
        jPanel1.add(jPanel6, BorderLayout.NORTH);
        jPanel6.add(jHostComboBox, BorderLayout.CENTER);
        jPanel6.add(jLabel1, BorderLayout.WEST);
        this.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jToolBar1, BorderLayout.CENTER);
        jPanel2.add(jPanel1_1, BorderLayout.SOUTH);
    }
    
    /**
     * Do some initialization.
     */
    private void myInit(){
    	// Choices are in seconds, and index 4 selects "60". The first addItem selects that item
    	// and fires the item listener, which does nothing because the refresh checkbox is still
    	// clear.
    	jComboBox1.addItem("10");
        jComboBox1.addItem("20");
        jComboBox1.addItem("30");
        jComboBox1.addItem("45");
        jComboBox1.addItem("60");
        jComboBox1.addItem("90");
        jComboBox1.addItem("120");
        jComboBox1.setSelectedIndex(4);
        last_update_hel = "";
        last_update_mel = "";
        helHostList = new ArrayList<String>();
        melHostList = new ArrayList<String>();
        commandForGettingSELRecords = new CommandForGettingSELRecords();
        commandForGettingMELRecords = new CommandForGettingMELRecords();
        filterCellRender = new TableCellFilterRenderer();
        helRadioButton.addActionListener(e -> eventTypeRadioButtonSelected(e));
        melRadioButton.addActionListener(e -> eventTypeRadioButtonSelected(e));
        // Every insert, remove or attribute change re-runs the filter, so the table follows the
        // keyword as it is typed.
        keywordTextField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				update();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				update();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			
			// Forcing the host combo to "All" first fires jHostComboBox_itemStateChanged, which
			// resets the host filter to "*". A non-empty keyword then replaces all conditions with
			// per-column CONTAINS tests and locks the host combo. An empty one restores the single
			// host filter. For example, typing "fan" while host "srv1" is selected switches to
			// "All", then looks for "fan" in every column.
			public void update() {
				if (jHostComboBox.getItemCount() > 0 && !jHostComboBox.getSelectedItem().equals(L.t("group.sel.All"))) {
					jHostComboBox.setSelectedItem(L.t("group.sel.All"));
				}
				if ((null != keywordTextField.getText()) && (keywordTextField.getText().length() > 0)) {
					jHostComboBox.setEnabled(false);
					filterCellRender.setKeyword(keywordTextField.getText());
					initialKeywordTableFilterCondition((TableSorter) jTable.getModel(), keywordTextField.getText());
				} else {
					jHostComboBox.setEnabled(true);
					filterCellRender.clearKeyword();
					initialTableFilterCondition((TableSorter) jTable.getModel());
				}
				((TableSorter) jTable.getModel()).filter();
			}
		});
        showHeader();
    }
    
    /**
     * Initial TableSorter for any keyword condition.
     * @param ts TableSorter.
     * @param keyword Keyword content.
     */
    public void initialKeywordTableFilterCondition(TableSorter ts, String keyword) {
    	// Adds one CONTAINS condition per current column, all with the same keyword, so the health
    	// table gets 7 and the maintenance table 8; matchAll is false here, unlike the host
    	// filter's true.
    	ts.removeAllFilterCondition();
    	ts.matchAll = false;
    	for (int columeIdx = 0; columeIdx < ts.getColumnCount(); columeIdx++) {
    		FilterCondition keywordfilter = new FilterCondition();
        	keywordfilter.filterOperator = FilterCondition.CONTAINS;
        	keywordfilter.filterColumnIndex = columeIdx;
        	keywordfilter.filterValue = keyword;
        	ts.addFilterCondition(keywordfilter);
    	}
    }
    
    /**
     * Initial TableSorter for host condition.
     * @param ts TableSorter.
     */
    public void initialTableFilterCondition(TableSorter ts) {
    	// Installs a new condition each call and keeps it in hostFilter, so the host combo always
    	// edits the condition of the most recently prepared sorter. Column 0 is the Host column in
    	// both headers, and "*" is the value the "All" entry maps to.
    	ts.removeAllFilterCondition();
    	ts.matchAll = true;
        hostFilter = new FilterCondition();
        hostFilter.filterOperator = FilterCondition.EQUALS;
        hostFilter.filterColumnIndex = 0;
        hostFilter.filterValue = "*";
        ts.addFilterCondition(hostFilter);
    }
    
    /**
     * Create both table sorters and show the HealthEventLog header.
     */
    public void showHeader(){
    	// Both sorters start with zero rows; the health one is shown to match the preselected
    	// radio button.
    	helTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_HEL).toArray(), 0));
    	melTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_MEL).toArray(), 0));
    	jTable.setModel(helTableSorter);
    }
    
    /**
     * Get ArrayList of header content.
     * @param type Event type.
     * @return ArrayList of header content.
     */
    public ArrayList<String> getHeader(int type) {
    	// Health rows have 7 columns and maintenance rows 8, with Host, IP and Severity first in
    	// both. This order must match the row lists built in makeFormatedData or supplied by the
    	// hosts, the width arrays in setTableHeaderWidth, and the column 0 host filter.
    	ArrayList<String> headerList = new ArrayList<String>();
		if (type == EVENT_TYPE_HEL) {
			headerList.add(L.t("group.sel.Host"));
			headerList.add(L.t("group.sel.IP"));
			headerList.add(L.t("sel.Severity"));
			headerList.add(L.t("sel.DateTime"));
			headerList.add(L.t("sel.Sensor_Type"));
			headerList.add(L.t("sel.Sensor"));
			headerList.add(L.t("sel.Description"));
		} else {
			headerList.add(L.t("group.sel.Host"));
			headerList.add(L.t("group.sel.IP"));
			headerList.add(L.t("sel.Severity"));
			headerList.add(L.t("cmm.SEL.Time_Stamp"));
			headerList.add(L.t("cmm.SEL.Interface"));
			headerList.add(L.t("cmm.SEL.User"));
			headerList.add(L.t("cmm.SEL.Source"));
			headerList.add(L.t("cmm.SEL.Description"));
		}
		return headerList;
	}
    
    /**
     * Entry of getting the event log of the selected type.
     */
    public void doQuery() {
    	// Called off the Swing event thread by both the button and the timer. It does nothing
    	// while the panel is not shown.
    	if (!isShowMeNow()) {
			return;
		}
    	// Query, clear and save stay disabled until the finally block, so they cannot act on a
    	// table that update is still filling.
    	jQueryButton.setEnabled(false);
    	jClearButton.setEnabled(false);
    	jSaveButton.setEnabled(false);
    	jHostComboBox.removeAllItems();
    	if (eventType == EVENT_TYPE_HEL) {
    		// Only the current type's host list is reset; the other type keeps its hosts and rows.
    		helHostList.clear();
    	} else {
    		melHostList.clear();
    	}
        // When initialData returns false, the buttons are re-enabled and the existing rows and
        // filters stay as they were.
        if(initialData() == false){
        	jQueryButton.setEnabled(true);
        	jClearButton.setEnabled(true);
        	jSaveButton.setEnabled(true);
        	return;
        }
        ((TableSorter) jTable.getModel()).cancelFilter();
        ((TableSorter) jTable.getModel()).filterConditions.clear();
        setTableHeader(eventType, true);
        // A typed keyword keeps filtering the new rows in place of the host filter.
        if (keywordTextField.getText().length() > 0) {
            initialKeywordTableFilterCondition((TableSorter) jTable.getModel(), keywordTextField.getText());
        }
        // Progress texts from the message center reach xMessage through
        // handleMessageCenterObserver only while run executes; both observers are removed in
        // finally.
        SELMessageCenterObserver selMessageCenterObserver = new SELMessageCenterObserver(this);
        MessageCenter.getInstance().addObserver(selMessageCenterObserver);
        // While registered, this panel's update receives the Host and Result notices that
        // hostManager sends during run.
        hostManager.addObserver(this);
        try {
        	hostManager.run(eventType == EVENT_TYPE_HEL ? commandForGettingSELRecords : commandForGettingMELRecords);
		}catch (Exception e){
		    e.printStackTrace();
		    // The finally block still runs after this return, so the buttons are re-enabled and
		    // the host combo is rebuilt even after a failure.
		    return;
		}finally{
            MessageCenter.getInstance().deleteObserver(selMessageCenterObserver);
			hostManager.deleteObserver(this);
			jQueryButton.setEnabled(true);
			jClearButton.setEnabled(true);
			jSaveButton.setEnabled(true);
			// The count in the label is the row count of the current type's underlying model, so
			// filtered-out rows are included.
			setLastUpdate();
			if (eventType == EVENT_TYPE_HEL) {
				// "All" goes last, after the hosts that answered, and is then selected so that
				// the rows of every host are shown.
				helHostList.add(L.t("group.sel.All"));
				helHostList.forEach(o -> jHostComboBox.addItem(o));
			} else {
				melHostList.add(L.t("group.sel.All"));
				melHostList.forEach(o -> jHostComboBox.addItem(o));
			}
            jHostComboBox.setSelectedItem(L.t("group.sel.All"));
            xMessage.setText(L.t("group.sel.Finish"));
		}
    }
    
    Host host = null;
    Result result = null;
	@Override
	public synchronized void update(Observable o, Object arg) {
		if(arg instanceof Host){
			host = (Host) arg;
			xMessage.setText(L.t("group.sel.Getting_SEL_data_from") + " " + host.getIp()+" ...");
		}else if(arg instanceof Result){
			result = (Result) arg;
			if(result.booleanResult){
				if (eventType == EVENT_TYPE_HEL) {
					for(int i = 0; i< host.selRecords.size();i++){
						// Health records from hosts with isBeforeX12 set are SELRecord objects
						// that need formatting; other hosts, and all maintenance records, already
						// arrive as row lists in header order.
						if (host.isBeforeX12) {
							ArrayList raw = makeFormatedData(host, (SELRecord) host.selRecords.get(i));
							((DefaultTableModel) helTableSorter.getTableModel()).addRow(raw.toArray());
						} else {
							ArrayList raw = (ArrayList) host.selRecords.get(i);
							((DefaultTableModel) helTableSorter.getTableModel()).insertRow(((DefaultTableModel) helTableSorter.getTableModel()).getRowCount(), raw.toArray());
						}
					}
					// Resetting the model and header and firing a data change makes the new rows
					// visible after each host, rather than only at the end of the run.
					jTable.setModel(helTableSorter);
					helTableSorter.setTableHeader(jTable.getTableHeader());
					helTableSorter.fireTableDataChanged();
					helHostList.add(host.getHostname());
				} else {
					for(int i = 0; i< host.melRecords.size();i++){
						ArrayList raw = (ArrayList) host.melRecords.get(i);
						((DefaultTableModel) melTableSorter.getTableModel()).insertRow(((DefaultTableModel) melTableSorter.getTableModel()).getRowCount(), raw.toArray());
					}
					jTable.setModel(melTableSorter);
					melTableSorter.setTableHeader(jTable.getTableHeader());
					melTableSorter.fireTableDataChanged();
					melHostList.add(host.getHostname());
				}
				// Reapplies the keyword-highlighting renderer to every current column.
				setTableCellRenderer();
				jTable.invalidate();
			}else{
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(),result.description + "\n"+ result.host.getIp());
			}
		}
	}
	
	/**
	 * Parse data in Host object to ArrayList.
	 * @param host Host object.
	 * @param selRecord List content in Host object.
	 * @return ArrayList of data.
	 */
	public ArrayList makeFormatedData(Host host, SELRecord selRecord) {
    	// Builds a row in health-header order: hostname, IP, an empty severity, formatted
    	// timestamp, sensor type name, sensor name and description. The & 0xff masks turn signed
    	// bytes into 0 to 255, so a sensor number byte of -1 is looked up under the key "255". The
    	// direction and type bytes are combined with OR before being passed to getEventType.
    	ArrayList raw = new ArrayList();
    	raw.add(host.getHostname());
    	raw.add(host.getIp());
    	//TODO: Severity
    	raw.add("");
    	raw.add(ByteUtility.fourByteToDateFormat2(selRecord.getTimeStamp()));
		raw.add(GlobalDefine.getSensorType(selRecord.getSensorType() & 0xff));
		raw.add(SDRRecord.sensorNumberToSensorName.get(""+(selRecord.getSensorNumber() & 0xff)));
		raw.add(GlobalDefine.getEventType((byte) (selRecord.getEventDir() | selRecord.getEventType()), selRecord.getSensorType(), selRecord.getEventData1(), selRecord.getEventData2(), selRecord.getEventData3(),host.productID,selRecord.getSensorNumber()));
		return raw;
	}

    public void jQueryButton_actionPerformed(ActionEvent e) {
        // Runs the query on a new thread so the Swing event thread is not held for the whole
        // network run.
        Thread thread = new Thread() {
            @Override
			public void run() {
            	doQuery();
            }
        };
        thread.start();
    }

    public void jCheckBox1_actionPerformed(ActionEvent e) {
        setReflashTimer();
    }

    /**
     * Static, so it is shared by every instance. A timer tick that finds it true returns without
     * querying; manual queries do not check it.
     */
    static boolean isRunning = false;
    JToolBar jToolBar1 = new JToolBar();
    BorderLayout borderLayout5 = new BorderLayout();
    JButton jSaveButton = new JButton();
    JButton jClearButton = new JButton();
    String pathName;
    /**
     * Static and created once, so later save dialogs reuse the same chooser, including its current
     * directory.
     */
    static JFileChooser fileChooser;
    

    /**
     * When the checkbox is selected, the old timer is cancelled and a new one fires after the
     * interval and then repeatedly; for example "60" gives a delay and period of 60000 ms. Each
     * tick starts its own thread and skips the query when the login ID or password is null or
     * empty, or when a timed query is still running. When the checkbox is clear, the timer is
     * cancelled.
     */
    private void setReflashTimer() throws NumberFormatException {
        
        String flashRateStr = (String) jComboBox1.getSelectedItem();
        int flashRate = Integer.parseInt(flashRateStr);
        
        if (jCheckBox1.isSelected()) {
            TimerTask tt = new TimerTask() {
                public void run() {
                    Thread th = new Thread() {
                        public void run() {
                            
                            if (loginID == null || loginID.length() == 0 || loginPassword == null || loginPassword.length() == 0) {
                                return;
                            }
                            if (isRunning) {
                                return;
                            }
                            isRunning = true;
                            doQuery();
                            isRunning = false;
                        }
                    };
                    th.start();
                }
            };
            
            if (timer != null) {
                timer.cancel();
            }
            
            timer = new Timer();
            timer.schedule(tt, flashRate * 1000, flashRate * 1000);
        } else {
            timer.cancel();
        }
    }
    
    public void setLastUpdate() {
    	SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	if (eventType == EVENT_TYPE_HEL) {
    		// For example, 42 rows in the health model ends the text with " (42)".
    		last_update_hel = L.t("group.sel.last_update_colon") + f.format(Calendar.getInstance().getTime()) + " (" + helTableSorter.getTableModel().getRowCount() + ")";
    		jLastUpdateLabel.setText(last_update_hel);
    	} else {
    		last_update_mel = L.t("group.sel.last_update_colon") + f.format(Calendar.getInstance().getTime()) + " (" + melTableSorter.getTableModel().getRowCount() + ")";
    		jLastUpdateLabel.setText(last_update_mel);
    	}
    }

    public void jComboBox1_itemStateChanged(ItemEvent e) {
        // A new interval only reschedules the timer while auto-refresh is on; otherwise it is read
        // the next time the checkbox is ticked.
        if (jCheckBox1.isSelected()) {
            setReflashTimer();
        }
    }
    
    public void handleMessageCenterObserver(Observable o, Object arg) {
        // Only messages from the SEL and SDR command classes named below reach the status text;
        // all others are ignored.
        MessageCenter.ClassMessage classMessage = (MessageCenter.ClassMessage)arg;
        if (classMessage.from.equals("com.supermicro.ipmi.IPMISELCommand")  || classMessage.from.equals("com.supermicro.ipmi.IPMISDRCommand")) {
            xMessage.setText(classMessage.content);
        }
    }

    public void jHostComboBox_itemStateChanged(ItemEvent e) {
        // removeAllItems fires this listener with no selection, and the null check skips that
        // case.
        String host = (String) jHostComboBox.getSelectedItem();
        if (host == null) {
            return;
        }
        String value = "";
        // "All" maps to the wildcard "*" used by initialTableFilterCondition; any other entry
        // filters column 0 by that exact hostname.
        if (host.equals(L.t("group.sel.All"))) {
            value = "*";
        } else {
            value = host;
        }
        hostFilter.filterValue = value;
        ((TableSorter)jTable.getModel()).filter();
    }

    public void jClearButton_actionPerformed(ActionEvent e) {
    	// Affects only the current event type: its filters, host list and rows are removed, and
    	// the other type's data is kept. Removing row 0 rowCount times empties the model. The
    	// last-update label is not changed.
    	if (eventType == EVENT_TYPE_HEL) {
    		helTableSorter.cancelFilter();
    		helTableSorter.filterConditions.clear();
    		helTableSorter.removeAllFilterCondition();
    		helHostList.clear();
    		
    		int rowCount = helTableSorter.getTableModel().getRowCount();
    		for (int i = 0 ; i < rowCount ; i++){
    			((DefaultTableModel) helTableSorter.getTableModel()).removeRow(0);
    		};
    	} else {
    		melTableSorter.cancelFilter();
    		melTableSorter.filterConditions.clear();
    		melTableSorter.removeAllFilterCondition();
    		melHostList.clear();
    		
    		int rowCount = melTableSorter.getTableModel().getRowCount();
    		for (int i = 0 ; i < rowCount ; i++){
    			((DefaultTableModel) melTableSorter.getTableModel()).removeRow(0);;
    		};
    	}
        jHostComboBox.removeAllItems();
    }

    public void jSaveButton_actionPerformed(ActionEvent e) {
    	if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }
        // Counts the rows in the table's current model, so an empty table shows a message and
        // skips the file dialog.
        int rowCount = jTable.getModel().getRowCount();
        if (rowCount == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.No_data"));
            return;
        }
        boolean save = false;
        if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            pathName = fileChooser.getSelectedFile().getAbsolutePath();
            File file = new File(pathName);
            if (file.exists()) {
                int ret = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.Do_you_want_to_overwrite_it"), L.t("group.table.toolbar.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
                // Any answer but YES_OPTION keeps the existing file.
                if (ret == JOptionPane.YES_OPTION){
                    save = true;
                } else {
                    save = false;
                }
            } else {
                save = true;
            }
        }
        
        // Also reached when the dialog is cancelled, because save stays false.
        if (save == false) {
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run(){
            	// The CSV is built and written on a background thread. Header names are joined
            	// with commas as they are, while each cell goes through csvField. Rows are read
            	// from the table's current model for the current event type.
            	StringBuffer sb = new StringBuffer(); 
                ArrayList list = getHeader(eventType);
                for (int i = 0; i < list.size(); i++) {
                	sb.append(list.get(i));
                	if (i != list.size() - 1) {
                		sb.append(",");
                	}
                }
                sb.append("\n");
                for (int i = 0; i < jTable.getRowCount(); i++) {
                	for (int j = 0; j < jTable.getColumnCount(); j++) {
                		sb.append(csvField((String) jTable.getModel().getValueAt(i, j)));
                		if (j != jTable.getColumnCount() - 1) {
                    		sb.append(",");
                    	}
                	}
                	sb.append("\n");
                }
                try {
					try (FileOutputStream outputStream = new FileOutputStream(pathName)) {
						// The three bytes in utf8Bom are written before the text only when the
						// path ends in ".csv".
						if (pathName.endsWith(".csv")) {
							byte[] utf8Bom = new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
							outputStream.write(utf8Bom);
						}
						outputStream.write(sb.toString().getBytes("UTF-8"));
						outputStream.close();
						JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.save_to") + " " + pathName + " " + L.t("group.table.toolbar.completed"));
					} catch (IOException e) {
						JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"), L.t("group.table.toolbar.Warning"), JOptionPane.ERROR_MESSAGE);
					}
				} finally {

				}
            }
        };
        thread.start();
    }
    
    /**
     * Event when selecting Health Event Log or Maintenance Event Log.
     * @param e ActionEvent object.
     */
    private void eventTypeRadioButtonSelected(ActionEvent e) {
    	// Shows the chosen type's existing sorter without recreating it (clearAll false), so its
    	// rows stay, but its filters are reset to the host filter. The label and host list are
    	// restored from that type's saved state.
    	if (e.getSource().equals(helRadioButton)) {
    		eventType = EVENT_TYPE_HEL;
    		setTableHeader(EVENT_TYPE_HEL, false);
    		jLastUpdateLabel.setText(last_update_hel);
    		jHostComboBox.removeAllItems();
    		helHostList.forEach(o -> jHostComboBox.addItem(o));
    	} else if (e.getSource().equals(melRadioButton)) {
    		eventType = EVENT_TYPE_MEL;
    		setTableHeader(EVENT_TYPE_MEL, false);
    		jLastUpdateLabel.setText(last_update_mel);
    		jHostComboBox.removeAllItems();
    		melHostList.forEach(o -> jHostComboBox.addItem(o));
    	} 
    	// Clearing a non-empty keyword fires the document listener, which also resets the filters;
    	// an already empty field fires nothing.
    	keywordTextField.setText("");
    	filterCellRender.clearKeyword();
    	setTableCellRenderer();
    	// The host combo is empty before the first query of a type; otherwise, selecting "All"
    	// sets the host filter to "*" and refilters.
    	if (jHostComboBox.getItemCount() > 0) {
    		jHostComboBox.setSelectedItem(L.t("group.sel.All"));
    	}
	}
    
    /**
     * Set Preferred width of the column dynamically.
     * @param type Event type.
     */
    private void setTableHeaderWidth(int type) {
		// Pixel widths in getHeader order: 7 for health and 8 for maintenance. The loop uses the
		// table's column count, so each array must have at least as many entries as its header.
		int[] helColWidths = {100,80,65,110,85,60,300};
		int[] melColWidths = {100,80,65,110,70,100,90,230};
		int[] colWidths = type == EVENT_TYPE_HEL? helColWidths: melColWidths;
		int colCount = jTable.getColumnModel().getColumnCount();
		for (int idx = 0; idx < colCount; idx++) {
			jTable.getColumnModel().getColumn(idx).setPreferredWidth(colWidths[idx]);
		}
	}
    
    /**
     * Set header for different event types.
     * @param type Event type.
     * @param clearAll Whether to recreate the table sorter.
     */
    private void setTableHeader(int type, boolean clearAll) {
    	// When clearAll is false, an existing sorter is reused with its rows. When it is true, or
    	// no sorter exists yet, a new empty one is built. Either way, the sorter gets a fresh host
    	// filter before it is shown.
    	jTable.removeAll();
    	if (type == EVENT_TYPE_HEL) {
    		if (helTableSorter == null || clearAll) {
    			helTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_HEL).toArray(), 0));
    		}
    		initialTableFilterCondition(helTableSorter);
    		jTable.setModel(helTableSorter);
    	} else {
    		if (melTableSorter == null || clearAll) {
    			melTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_MEL).toArray(), 0));
    		}
    		initialTableFilterCondition(melTableSorter);
    		jTable.setModel(melTableSorter);
    	}
    	setTableHeaderWidth(type);
    	jTable.invalidate();
	}
    
    /**
     * Set default cell render for the table.
     */
    private void setTableCellRenderer() {
    	// Must be repeated after a model change, since the columns then shown need the renderer
    	// set on them.
    	for (int i = 0 ; i < jTable.getColumnCount(); i++) {
			jTable.getColumnModel().getColumn(i).setCellRenderer(filterCellRender);
		}
    }

    /**
     * A CSV field: empty for a cell with no value; quoted, with its quotes doubled, when it holds a
     * comma, a quote or a line break.
     */
    static String csvField(String value) {
        // For example, a,b becomes "a,b", and say "hi" becomes "say ""hi""", with each inner quote
        // doubled inside the outer quotes.
        if (value != null && (value.contains(",") || value.contains("\"") || value.contains("\n"))) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value == null ? "" : value;
    }
}
