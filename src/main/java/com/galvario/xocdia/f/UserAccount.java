/*
 * Plain mutable holder for the player's server account: token, email, phone, id and diamond total.
 * The setters fill it with no checks, so each field stays null or zero until it is set.
 */
package com.galvario.xocdia.f;

/**
 * The player's account on the game server
 */
public class UserAccount {
    private String token;

    private String email;

    private int totalDiamond;

    private String phone;

    private String id;

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalDiamond(int totalDiamond) {
        this.totalDiamond = totalDiamond;
    }
}
