/*
 * Mutable holder of an int code and a message string, reached only through getters and setters;
 * code starts at 0 and chatbotmsg at null until set.
 */
package com.ralnerio.meiriyiwen.model;

public class Aichatcode {
    private int code;
    private String chatbotmsg;

    public String getChatbotmsg() {
        return chatbotmsg;
    }

    public int getCode() {
        return code;
    }

    public void setChatbotmsg(String chatbotmsg) {
        this.chatbotmsg = chatbotmsg;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
