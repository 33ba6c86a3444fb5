/*
 * Wraps a code and a newup list whose element type is OneInfoModel.InfoDTO.NewupDTO, so both
 * models share one item shape.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class MoreInfoModel {

    public Integer code;
    public InfoDTO info;

    public static class InfoDTO {
        public List<OneInfoModel.InfoDTO.NewupDTO> newup;
    }
}
