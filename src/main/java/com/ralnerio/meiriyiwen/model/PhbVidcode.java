/*
 * Models a response with a code and a list of DatasBean entries, reached mostly through public
 * fields; every nested level is Serializable.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;
import java.util.List;

public class PhbVidcode implements Serializable {
     /**
      * An Integer rather than an int, so it is null when never filled.
      */
     public Integer code;
     public InfoBean info;
     public static class InfoBean implements Serializable {
         public List<DatasBean> datas;
         public static class DatasBean implements Serializable {
             public String name;
             /**
              * The only private field, read and written through getIsupdate and setIsupdate; it
              * defaults to 0.
              */
             private int isupdate;
             public String note;
             public String pic;
             public String sortdes;

             public Integer id;
             public Integer state;
            public int getIsupdate() {
                return isupdate;
            }

            public void setIsupdate(int isupdate) {
                this.isupdate = isupdate;
            }
        }
    }
}
