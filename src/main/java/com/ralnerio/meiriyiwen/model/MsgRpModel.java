/*
 * Holds a code and a list of MsgDTO entries, each with an Integer vid, a message text and a
 * username.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class MsgRpModel {

    public Integer code;
    public List<MsgDTO> msg;

    public static class MsgDTO {
        public Integer vid;
        public String msg;
        public String username;
    }
}
