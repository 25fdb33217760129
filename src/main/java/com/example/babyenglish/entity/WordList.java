/*
 * Unlike the other lists, data is the array itself rather than an object holding a list, so
 * getData returns the entries directly. rurl is kept as Object, so callers must check its runtime
 * type before casting it, and sequence reads 0 when absent.
 */
package com.example.babyenglish.entity;

import java.util.List;

/**
 * 单词、绘本页、动画剧集或课本音频的列表
 */
public class WordList {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String url;
        private String eresources;
        private String resources;
        private Object rurl;
        private String rid;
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

        public Object getRurl() {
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
