/*
 * Each song entry carries name, img and audio strings nested under data.list; with no setters, the
 * values come only through reflection, and absent ones stay null.
 */
package com.example.babyenglish.entity;

import java.util.List;

/**
 * 儿歌列表
 */
public class ErgeEnglishList {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String name;
            private String img;
            private String audio;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getAudio() {
                return audio;
            }
        }
    }
}
