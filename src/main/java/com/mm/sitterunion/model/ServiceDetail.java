/*
 * Holds one service offering: its text, int prices and days, location ids, five material fields, a
 * nested CostListVO and a few labels. It travels between Android components as a Parcelable.
 * writeToParcel and the package-private Parcel constructor are a mirrored pair. Thirty-four values
 * are written and read back strictly by position, so each field must sit at the same place and
 * with the same type in both methods. The nested cost list goes through writeParcelable and
 * readParcelable, which record its class so CostListVO's CREATOR can rebuild it.
 * ServiceDetailCreator, reached through the public CREATOR, is what calls the Parcel constructor.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceDetail extends BaseModel implements Parcelable {
    
    /**
     * The ids and labels here are Strings, while svcDays, svcTime and svcPrice below are ints.
     * Each one is parceled with the matching writeString or writeInt call and read back with the
     * same type.
     */
    private String svcId;
    private String svcType;
    private String svcName;
    private String svcTitle;
    private String applyUser;
    private int svcDays;
    private int svcTime; 
    private int svcPrice;
    private String svcDesc;
    private String svcPic;
    private String svcerLevel;
    private String levelDesc;
    /**
     * meetNum is a float, so it must be written and read with writeFloat and readFloat, not the
     * int calls used for the fields around it.
     */
    private float meetNum;
    private int status;
    private int indexNo;
    private int provinceId;
    private int cityId;
    private int waiterType;
    
    /**
     * These five text fields travel as a block right after waiterType in both parcel methods.
     */
    private String explain;
    private String benefit;
    private String nursingCourse;
    private String reminder;
    private String companyPromises;
    
    /**
     * These are five separate fields rather than a list. A sixth material would need a new field
     * plus a matching line in both parcel methods, at the same position.
     */
    private String material1;
    private String material2;
    private String material3;
    private String material4;
    private String material5;
    
    /**
     * May be null. There is no setter, so in this class only the Parcel constructor assigns it.
     */
    private CostListVO costListVO;
    //服务的总份数
    private String orderNum = "0";
    /**
     * originalPrice is a float, unlike the int svcPrice, and is parceled with writeFloat and
     * readFloat.
     */
    private float originalPrice;
    private String type;
    //时长单位
    private String unit;
    //服务类型名称
    private String tradeName;

    public CostListVO getCostListVO() {
        return costListVO;
    }

    /**
     * Returns "0" for an object built with the no-arg constructor until setOrderNum runs.
     */
    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Leaves all fields at Java defaults (null, 0 or 0.0f), except orderNum, whose initializer
     * sets it to "0".
     */
    public ServiceDetail() {
        
    }
    
    /**
     * Reads fields back in the exact order writeToParcel wrote them. It is package-private, so
     * code outside this package creates instances from a Parcel only through CREATOR.
     */
    ServiceDetail(Parcel in) {
        svcId = in.readString();
        svcType = in.readString();
        svcName = in.readString();
        svcTitle = in.readString();
        applyUser = in.readString();
        svcDays = in.readInt();
        svcTime = in.readInt();
        svcPrice = in.readInt();
        svcDesc = in.readString();
        svcPic = in.readString();
        svcerLevel = in.readString();
        levelDesc = in.readString();
        meetNum = in.readFloat();
        status = in.readInt();
        indexNo = in.readInt();
        provinceId = in.readInt();
        cityId = in.readInt();
        waiterType = in.readInt();
        
        explain = in.readString();
        benefit = in.readString();
        nursingCourse = in.readString();
        reminder = in.readString();
        companyPromises = in.readString();
        
        material1 = in.readString();
        material2 = in.readString();
        material3 = in.readString();
        material4 = in.readString();
        material5 = in.readString();        
        
        // The class loader lets readParcelable resolve CostListVO from the class name that
        // writeParcelable stored. A null that was written there comes back as null.
        costListVO = in.readParcelable(CostListVO.class.getClassLoader());
        
        // Overwrites the "0" default with whatever was written, including null if orderNum had
        // been set to null before parceling.
        orderNum = in.readString();
        originalPrice = in.readFloat();
        
        // These three Strings must stay last here and in writeToParcel. A new field has to be
        // appended at the same spot in both methods.
        type = in.readString();
        unit = in.readString();
        tradeName = in.readString();
    }
    
    public String getSvcId() {
        return svcId;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public String getSvcType() {
        return svcType;
    }

    public void setSvcType(String svcType) {
        this.svcType = svcType;
    }

    public String getSvcName() {
        return svcName;
    }

    public void setSvcName(String svcName) {
        this.svcName = svcName;
    }

    public String getSvcTitle() {
        return svcTitle;
    }

    public void setSvcTitle(String svcTitle) {
        this.svcTitle = svcTitle;
    }

    public String getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public int getSvcDays() {
        return svcDays;
    }

    public void setSvcDays(int svcDays) {
        this.svcDays = svcDays;
    }

    public int getSvcTime() {
        return svcTime;
    }

    public void setSvcTime(int svcTime) {
        this.svcTime = svcTime;
    }

    public int getSvcPrice() {
        return svcPrice;
    }

    public void setSvcPrice(int svcPrice) {
        this.svcPrice = svcPrice;
    }

    public String getSvcDesc() {
        return svcDesc;
    }

    public void setSvcDesc(String svcDesc) {
        this.svcDesc = svcDesc;
    }

    public String getSvcPic() {
        return svcPic;
    }

    public void setSvcPic(String svcPic) {
        this.svcPic = svcPic;
    }

    public String getSvcerLevel() {
        return svcerLevel;
    }

    public void setSvcerLevel(String svcerLevel) {
        this.svcerLevel = svcerLevel;
    }

    public float getMeetNum() {
        return meetNum;
    }

    public void setMeetNum(float meetNum) {
        this.meetNum = meetNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIndexNo() {
        return indexNo;
    }

    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getWaiterType() {
        return waiterType;
    }

    public void setWaiterType(int waiterType) {
        this.waiterType = waiterType;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public String getNursingCourse() {
        return nursingCourse;
    }

    public void setNursingCourse(String nursingCourse) {
        this.nursingCourse = nursingCourse;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getCompanyPromises() {
        return companyPromises;
    }

    public void setCompanyPromises(String companyPromises) {
        this.companyPromises = companyPromises;
    }

    public String getMaterial1() {
        return material1;
    }

    public void setMaterial1(String material1) {
        this.material1 = material1;
    }

    public String getMaterial2() {
        return material2;
    }

    public void setMaterial2(String material2) {
        this.material2 = material2;
    }

    public String getMaterial3() {
        return material3;
    }

    public void setMaterial3(String material3) {
        this.material3 = material3;
    }

    public String getMaterial4() {
        return material4;
    }

    public void setMaterial4(String material4) {
        this.material4 = material4;
    }

    public String getMaterial5() {
        return material5;
    }

    public void setMaterial5(String material5) {
        this.material5 = material5;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * tradeName has a getter but no setter, so only the Parcel constructor assigns it in this
     * class.
     */
    public String getTradeName() {
        return tradeName;
    }

    @Override  
    public int describeContents() {  
        // 0 declares that no file descriptors are among the written contents.
        return 0;  
    }  

    /**
     * Writes the 34 values in the fixed order that the Parcel constructor reads. Example: moving
     * writeInt(cityId) above writeInt(provinceId) without the same change there would swap the two
     * ids after a round trip.
     */
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
        dest.writeString(svcId);
        dest.writeString(svcType);
        dest.writeString(svcName);
        dest.writeString(svcTitle);
        dest.writeString(applyUser);
        dest.writeInt(svcDays);
        dest.writeInt(svcTime);
        dest.writeInt(svcPrice);
        dest.writeString(svcDesc);
        dest.writeString(svcPic);
        dest.writeString(svcerLevel);
        dest.writeString(levelDesc);
        dest.writeFloat(meetNum);
        dest.writeInt(status);
        dest.writeInt(indexNo);
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
        dest.writeInt(waiterType);
        
        dest.writeString(explain);
        dest.writeString(benefit);
        dest.writeString(nursingCourse);
        dest.writeString(reminder);
        dest.writeString(companyPromises);
        
        dest.writeString(material1);
        dest.writeString(material2);
        dest.writeString(material3);
        dest.writeString(material4);
        dest.writeString(material5);
        
        // writeParcelable records the class name, or a null marker, before the contents. Flags 0
        // are passed on to CostListVO.writeToParcel, which does not use them.
        dest.writeParcelable(costListVO, 0);
        
        dest.writeString(orderNum);
        dest.writeFloat(originalPrice);
        
        dest.writeString(type);
        dest.writeString(unit);
        dest.writeString(tradeName);
    }  
    
    /**
     * Android's Parcel code looks up this public static field by name to rebuild ServiceDetail
     * objects, including inside readParcelable calls.
     */
    public static final Parcelable.Creator<ServiceDetail> CREATOR = new ServiceDetailCreator();
}
