/*
 * Mutable bean with a setter per field, so the app builds and edits records directly. All five
 * fields are strings, including isColl and type, so checks must use string equality, for example
 * "1".equals(getIsColl()) rather than ==.
 */
package com.example.babyenglish.entity;

/**
 * 历史记录和收藏的一条记录，按名称区分。isColl 为 "1" 表示已收藏；type 1 绘本，2 动画，3 儿歌，4 单词，5 课本
 */
public class LishiInfo {

    private String name;
    private String isColl;
    private String imageUrl;
    private String url;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsColl() {
        return isColl;
    }

    public void setIsColl(String isColl) {
        this.isColl = isColl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
