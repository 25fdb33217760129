/*
 * Wraps one list of resources under data.list; the same ListDTO shape serves several resource
 * kinds, and the adapters read rid, url and eresources from it. With no setters its fields are set
 * only by reflection, so until then getters return null and sequence 0.
 */
package com.example.babyenglish.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资源列表：绘本、课本或动画
 */
public class EnglishList {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * One item; animations travel to VideoActivity as the "video" extra.
         */
        public static class ListDTO implements Serializable {
            /**
             * rid identifies the resource; TextBoxRecycleAdapter passes it to TextBoxActivity.
             */
            private String rid;
            private String url;
            private String eresources;
            private String resources;
            private String rurl;
            private int sequence;

            public String getRid() {
                return rid;
            }

            public String getUrl() {
                return url;
            }

            public String getEresources() {
                return eresources;
            }

            public String getResources() {
                return resources;
            }

            public String getRurl() {
                return rurl;
            }

            public int getSequence() {
                return sequence;
            }
        }
    }
}
