/*
 * Models a named path with a list of TvFileInfo entries and a select flag. Each TvFileInfo carries
 * its own isChecked flag plus a file name and path. Only TvFileInfo is Serializable.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;
import java.util.List;

public class TvFileBean  {
    public List<TvFileInfo> fdirs;
    /**
     * The constructor replaces the initializer false with its argument, so the value passed in
     * always wins.
     */
    public boolean select = false;
    public String name;
    public String path;

    public TvFileBean(List<TvFileInfo> fdirs, String name, String path, boolean isEnd, boolean select) {
        this.fdirs = fdirs;
        this.name = name;
        this.path = path;
        this.select = select;
    }

    public List<TvFileInfo> getFdirs() {
        return fdirs;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setFdirs(List<TvFileInfo> fdirs) {
        this.fdirs = fdirs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Serializable on its own, so single entries can be serialized even though TvFileBean does not
     * implement Serializable.
     */
    public static class TvFileInfo implements Serializable{
        /**
         * Starts false for every entry because the constructor takes no checked state; only
         * setChecked changes it.
         */
        public boolean isChecked=false;
        public String FileName;
        public String FilePath;

        public TvFileInfo(String fileName, String filePath) {
            FileName = fileName;
            FilePath = filePath;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }
    }
}
