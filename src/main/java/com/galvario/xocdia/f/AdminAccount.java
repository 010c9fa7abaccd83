package com.galvario.xocdia.f;

/**
 * The game server's admin, read from admin_account/admin in the database
 */
public class AdminAccount {
    private String email;

    private String password;

    /**
     * Email and password have no setters here. Only the token can be changed in code.
     */
    private String token;

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
