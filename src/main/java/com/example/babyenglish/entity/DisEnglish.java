/*
 * Holds the parsed discover-page answer: one daily item and a list of animations. The fields have
 * no setters or constructors, so only reflection, as a JSON mapper uses, can fill them; until then
 * each getter returns null.
 */
package com.example.babyenglish.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页数据：每日一句和动画列表
 */
public class DisEnglish {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * daily and animation stay null when the source has no such keys.
         */
        private DailyDTO daily;
        private List<AnimationDTO> animation;

        public DailyDTO getDaily() {
            return daily;
        }

        public List<AnimationDTO> getAnimation() {
            return animation;
        }

        /**
         * Daily item with url and eresources strings, returned as they are.
         */
        public static class DailyDTO {
            private String url;
            private String eresources;

            public String getUrl() {
                return url;
            }

            public String getEresources() {
                return eresources;
            }
        }

        /**
         * One animation; travels to VideoActivity as the "video" extra.
         */
        public static class AnimationDTO implements Serializable {
            private String url;
            private String eresources;
            private String resources;
            private String rurl;
            private String rid;
            /**
             * sequence is an int, so a missing value reads as 0.
             */
            private int sequence;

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

            public String getRid() {
                return rid;
            }

            public int getSequence() {
                return sequence;
            }
        }
    }
}
