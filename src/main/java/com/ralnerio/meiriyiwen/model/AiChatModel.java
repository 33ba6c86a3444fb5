/*
 * Pairs a message string with a Boolean isAi flag, both public and boxed, so either can be null.
 */
package com.ralnerio.meiriyiwen.model;

public class AiChatModel {
    public Boolean isAi;

    public AiChatModel(Boolean isAi, String msg) {
        this.isAi = isAi;
        this.msg = msg;
    }

    /**
     * Returns the boxed flag, so unboxing it while it is still null throws NullPointerException.
     */
    public Boolean getAi() {
        return isAi;
    }

    public String getMsg() {
        return msg;
    }

    public String msg;

    public void setAi(Boolean ai) {
        isAi = ai;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
