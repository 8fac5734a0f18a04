/*
 * Holds one team member's row as three strings (user name, credit and last login) through plain
 * getters and setters with no checks, so a null or empty value reads back exactly as it was set.
 */
package com.peltetro.piano.learning.model;

public class TeamsData {

    private String userName;
    private String credit;
    private String lastLogin;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }
}
