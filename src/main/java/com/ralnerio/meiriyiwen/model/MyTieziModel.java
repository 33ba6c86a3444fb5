/*
 * Holds a code and a list of TieziDTO entries, each carrying a pic string, an Integer tieziid and
 * content text.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class MyTieziModel {

    public Integer code;
    public List<TieziDTO> tiezi;

    public static class TieziDTO {
        public String pic;
        public Integer tieziid;
        public String content;
    }
}
