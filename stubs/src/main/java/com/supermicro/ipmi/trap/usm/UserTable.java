/*
 * Stand-in for the vendor library's SNMPv3 trap user: name, authentication protocol and password,
 * privacy protocol and password.
 */
package com.supermicro.ipmi.trap.usm;

public class UserTable {
    private String userName;
    private AuthProtocol authProtocol;
    private String authPassword;
    private PrivProtocol privProtocol;
    private String privPassword;

    public UserTable(String userName, AuthProtocol authProtocol, String authPassword,
            PrivProtocol privProtocol, String privPassword) {
        this.userName = userName;
        this.authProtocol = authProtocol;
        this.authPassword = authPassword;
        this.privProtocol = privProtocol;
        this.privPassword = privPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public AuthProtocol getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(AuthProtocol authProtocol) {
        this.authProtocol = authProtocol;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public PrivProtocol getPrivProtocol() {
        return privProtocol;
    }

    public void setPrivProtocol(PrivProtocol privProtocol) {
        this.privProtocol = privProtocol;
    }

    public String getPrivPassword() {
        return privPassword;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }
}
