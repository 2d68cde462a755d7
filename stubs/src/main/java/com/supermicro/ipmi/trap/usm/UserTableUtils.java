/*
 * Stand-in for the vendor library's SNMPv3 trap user file: a plain property file, one user per
 * group of keys, read back as written:
 *   count               the number of users
 *   user.<n>.name       user name              (n = 1 .. count)
 *   user.<n>.auth       MD5 or SHA-1
 *   user.<n>.authPassword
 *   user.<n>.priv       DES or AES128
 *   user.<n>.privPassword
 * The table model written has the columns of EvriVex.trap.table.UserTableModel: number, name,
 * auth protocol, auth password, priv protocol, priv password.
 */
package com.supermicro.ipmi.trap.usm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.TableModel;

public class UserTableUtils {
    /** Relative to the working directory. */
    public static final String DEFAULT_FILE_PATH = "SNMPv3TrapUsers.properties";

    /** The users of the file; a missing or unreadable file has none. */
    public static List<UserTable> readPropertyFile(String path) {
        List<UserTable> users = new ArrayList<UserTable>();
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            file.load(in);
        } catch (IOException e) {
            return users;
        }
        int count = Integer.parseInt(file.getProperty("count", "0"));
        for (int n = 1; n <= count; n++) {
            String key = "user." + n + ".";
            users.add(new UserTable(file.getProperty(key + "name", ""),
                    new AuthProtocol(file.getProperty(key + "auth", "MD5")), file.getProperty(key + "authPassword", ""),
                    new PrivProtocol(file.getProperty(key + "priv", "DES")), file.getProperty(key + "privPassword", "")));
        }
        return users;
    }

    /** Writes every row of the model (columns as in the header) to the file. */
    public static void writePropertyFile(TableModel model, String path) {
        Properties file = new Properties();
        String[] names = { "name", "auth", "authPassword", "priv", "privPassword" };
        for (int row = 0; row < model.getRowCount(); row++) {
            for (int column = 0; column < names.length; column++) {
                Object value = model.getValueAt(row, column + 1);
                file.setProperty("user." + (row + 1) + "." + names[column], value == null ? "" : value.toString());
            }
        }
        file.setProperty("count", String.valueOf(model.getRowCount()));
        try (OutputStream out = new FileOutputStream(path)) {
            file.store(out, "SNMPv3 trap users");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
