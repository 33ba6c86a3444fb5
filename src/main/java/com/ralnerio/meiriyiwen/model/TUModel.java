package com.ralnerio.meiriyiwen.model;

/**
 * A user as the server returns it on login, register and guest sign-up (400: bad login,
 * 401: email taken).
 */
public class TUModel {

    public Integer code;
    public String ucode;
    public String email;
    public String nickname;
    public String nickpic;
    public Integer coin;
}
