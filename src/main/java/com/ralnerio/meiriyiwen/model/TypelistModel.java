package com.ralnerio.meiriyiwen.model;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.List;

/**
 * The filter tabs of the catalogue: types, plots, years, sort orders and states. Each item is a tab.
 */
public class TypelistModel {

    public List<TypeDTO> typelist;
    public List<TypeDTO> juqinglist;
    public List<TypeDTO> yearlist;
    public List<TypeDTO> timelist;
    public List<TypeDTO> statelist;

    public static class TypeDTO implements CustomTabEntity {
        public Integer id;
        public String name;

        @Override
        public String getTabTitle() {
            return name;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
