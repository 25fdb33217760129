/*
 * Values are fixed by the constructor, which takes them in name, folder, cover order and checks
 * none of them for null.
 */
package com.example.babyenglish.entity;

/**
 * 一条下载内容：文件名、所在文件夹和封面文件名
 */
public class MyDownBean {

    private String name;
    private String url;
    private String imgUrl;

    public MyDownBean(String name, String url, String imgUrl) {
        this.name = name;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
