/*
 * Holds the state behind the SNMP user table: the table model, the fixed authentication and
 * privacy protocol choices, a default row, and which properties file to read and write. The file
 * chooser is built on a background thread at construction and collected the first time
 * openFileBrower runs. An approval there sets currentFilePath, and every later read or write goes
 * to that path through getFilePath.
 */
package EvriVex.trap.table;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;
import com.supermicro.ipmi.trap.usm.UserTableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;

public class SNMPUserTableControl {
    /**
     * Stays null until a file is approved in the chooser; until then getFilePath falls back to
     * UserTableUtils.DEFAULT_FILE_PATH.
     */
    private String currentFilePath = null;
    private UserTable defaultUser = null;
    private UserTableModel tableModel = null;
    private JFileChooser fileChooser = null;
    private List<AuthProtocol> listAuthProtocol;
    private List<PrivProtocol> listPrivProtocol;
    private FutureTask<JFileChooser> futureFileChooser;

    public SNMPUserTableControl() {
        tableModel = new UserTableModel();

        /*
         * Authentication protocol and Privacy protocol
         */
        listAuthProtocol = new ArrayList<AuthProtocol>();
        listPrivProtocol = new ArrayList<PrivProtocol>();
        listAuthProtocol.add(new AuthProtocol("MD5"));
        listAuthProtocol.add(new AuthProtocol("SHA-1"));
        listPrivProtocol.add(new PrivProtocol("DES"));
        listPrivProtocol.add(new PrivProtocol("AES128"));

        /*
         * Default user
         */
        defaultUser = new UserTable("", listAuthProtocol.get(0), "", listPrivProtocol.get(0), "");
        futureFileChooser = new FutureTask<JFileChooser>(JFileChooser::new);

        init();
    }

    /**
     * Reads the user table list from the property file.
     */
    public List<UserTable> readPropertyFile() {
        return UserTableUtils.readPropertyFile(getFilePath());
    }

    /**
     * Writes the table model to the property file.
     */
    public void writePropertyFile(TableModel tableModel) {
        UserTableUtils.writePropertyFile(tableModel, getFilePath());
    }

    /**
     * On first use it blocks on futureFileChooser.get() until the background construction is done,
     * then configures the chooser once. If that wait throws, the trace is printed, fileChooser
     * stays null, CANCEL_OPTION is returned, and the next call tries get() again.
     */
    public int openFileBrower() {
        int option = 0;

        if (fileChooser == null) {

            try {
                fileChooser = futureFileChooser.get();
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setCurrentDirectory(new File(UserTableUtils.DEFAULT_FILE_PATH));
                fileChooser.resetChoosableFileFilters();
                fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.properties)", "properties"));
                // After resetChoosableFileFilters the accept-all filter sits at index 0, so index
                // 1 is the properties filter just added, and it becomes the active one.
                fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[1]);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }

        if (fileChooser != null) {
            option = fileChooser.showOpenDialog(null);

            if (JFileChooser.APPROVE_OPTION == option) {
                String fileFormat = "";
                String fileDesc = fileChooser.getFileFilter().getDescription();
                currentFilePath = fileChooser.getSelectedFile().getAbsolutePath();

                // Only the properties filter's description contains "properties". With accept-all,
                // fileFormat stays "" and, since every string contains "", nothing is appended.
                // For example "users" becomes "users.properties", while "users.properties.bak" is
                // kept as is because it already contains the suffix.
                if (fileDesc.contains("properties"))
                    fileFormat = ".properties";

                if (!currentFilePath.contains(fileFormat))
                    currentFilePath += fileFormat;

            }
        } else {
            option = JFileChooser.CANCEL_OPTION;
        }

        return option;
    }

    public UserTable getDefaultUser() {
        return defaultUser;
    }

    public void addUserTable(List<UserTable> userTable) {
        tableModel.addUserTable(userTable);
    }

    public void addDefaultUserTable() {
        tableModel.addUserTable(defaultUser);
    }

    /**
     * Hands the model the list read from the file at getFilePath(), so it follows the most recent
     * chooser approval.
     */
    public void updateUserTable() {
        tableModel.updateUserTable(readPropertyFile());
    }

    public void deleteUserTable(int index) {
        tableModel.deleteUserTable(index);
    }

    public UserTableModel getUserTableModel() {
        return tableModel;
    }

    public String getFilePath() {
        return (currentFilePath != null && !currentFilePath.isEmpty()) ? currentFilePath
                : UserTableUtils.DEFAULT_FILE_PATH;
    }

    public List<UserTable> getUserTableList() {
        return tableModel.getUserTableList();
    }

    public List<AuthProtocol> getAuthProtocolList() {
        return listAuthProtocol;
    }

    public List<PrivProtocol> getPrivProtocolList() {
        return listPrivProtocol;
    }

    // Creates the file chooser in the background
    private void init() {
        // Runs the FutureTask on a one-off single-thread executor, so the JFileChooser is built
        // off the caller's thread; shutdown lets that queued task finish and then lets the thread
        // end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(futureFileChooser);
        executor.shutdown();
    }

}
