/*
 * Carries one article's three int counters, id, image, link, remark and title, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor are a pair
 * that must match. A Parcel stores no field names, so the constructor has to read the eight values
 * in exactly the order and with exactly the types that writeToParcel writes them. The public
 * CREATOR hands unparceling to ArticleCreator, which calls the package-private Parcel constructor.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Article extends BaseModel implements Parcelable{
    private int attentionNum;
    private int id;
    private String img;
    private String link;
    private String remark;
    private int shareNum;
    private String title;
    private int viewNum;


    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getRemark() {
        return remark;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getTitle() {
        return title;
    }

    public int getViewNum() {
        return viewNum;
    }
    
    @Override  
    public int describeContents() {  
        return 0;  
    }  

    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
        // Example: writing title before remark here, without the same swap in the constructor,
        // would load the title into remark after a round trip.
        dest.writeInt(attentionNum);
        dest.writeInt(id);
        dest.writeString(img);
        dest.writeString(link);
        dest.writeString(remark);
        dest.writeInt(shareNum);
        dest.writeString(title);
        dest.writeInt(viewNum);
    }  
    
    /**
     * Android's Parcel code looks up this public static field by name when rebuilding an Article,
     * so its name and signature must stay as they are.
     */
    public static final Parcelable.Creator<Article> CREATOR = new ArticleCreator();
    
    /**
     * Leaves every int at 0 and every String at null until the setters run.
     */
    public Article() {
        
    }
    
    Article(Parcel in) {
        attentionNum = in.readInt();
        id = in.readInt();
        img = in.readString();
        link = in.readString();
        remark = in.readString();
        shareNum = in.readInt();
        title = in.readString();
        viewNum = in.readInt();
    }
}
