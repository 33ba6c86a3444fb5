/*
 * Wraps a code and a plun list whose items are TieziModel.InfoDTO.PlunDTO, so both models share
 * that item shape.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class PlunModel {

    public Integer code;
    public InfoDTO info;

    public static class InfoDTO {
        public List<TieziModel.InfoDTO.PlunDTO> plun;
    }
}
