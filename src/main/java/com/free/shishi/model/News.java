/*
 * Parcelable news item with public fields for id, title, links, images and comment options.
 * Parceling carries only the title and the list image, in that order. createFromParcel reads them
 * back into a fresh object, so every other field, including isCheck and bu_meng_ming_zi, arrives
 * as null, 0 or false.
 */
package com.free.shishi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {
    /**
     * 新闻ID
     */
    public int id;
    /**
     * 新闻标题
     */
    public String title;
    /**
     * 新闻类型
     */
    public String type;
    /**
     * 新闻跳转URL
     */
    public String url;
    /**
     * 新闻发布日期
     */
    public String pubdate;
    /**
     * 小缩略图
     */
    public String smallimage;
    /**
     * 大缩略图
     */
    public String largeimage;
    public String listimage;//列表图
    /**
     * 是否有评贴列表
     */
    public Boolean comment;
    /**
     * 评帖列表的URL 地址
     */
    public String commentlist;
    /**
     * 获取评帖URL评 地址
     */
    public String commenturl;

    /**
     * Private, unlike the other fields, so it is reached only through its getter and setter.
     */
    private String bu_meng_ming_zi;

    public String getBu_meng_ming_zi() {
        return bu_meng_ming_zi;
    }

    public void setBu_meng_ming_zi(String bu_meng_ming_zi) {
        this.bu_meng_ming_zi = bu_meng_ming_zi;
    }

    /**
     * Not parceled, so this flag resets to false when a News passes through a Parcel.
     */
    public boolean isCheck;

    public News() {
    }
    /**
     * Sets only listimage; all other fields keep their defaults.
     */
    public News(String listimage) {
       this.listimage = listimage;
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    // 只序列化标题和列表图
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel.
        dest.writeString(title);
        dest.writeString(listimage);
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {


        @Override
        public News createFromParcel(Parcel source) {
            News news =new News();
            news.title = source.readString();
            news.listimage=source.readString();
            return news;
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
