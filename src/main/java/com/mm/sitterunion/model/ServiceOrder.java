/*
 * Order record for a booked service, carrying contact, schedule, prices, coupon, payment state,
 * waiter fields and two nested lists. It is both a plain bean and a Parcelable: writeToParcel
 * flattens every field declared here in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR and ServiceOrderCreator, reads them back in that same sequence. The parcel
 * carries no field names or tags, so the write and read sequences are the only contract between
 * them.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceOrder extends BaseModel implements Parcelable {

    private String id;
    private int orderType;
    private String svcitemId;
    private String svcItemName;
    private int isOthers;
    private String address;
    private int uid;
    private String contactPhone;
    private String contacter;
    /**
     * Times are strings with no parsing here; actualStartTime and actualEndTime are separate
     * getter-only fields.
     */
    private String startTime;
    private String endTime;
    private int istwins;
    private int svcDays;
    /**
     * svcPrice, svcAddprice and totalPrice are floats, so amounts are binary approximations; for
     * example 0.1f is stored as about 0.100000001.
     */
    private float svcPrice;
    private String couponNum;
    /**
     * couponPrice is a String, unlike the other amounts, and is parceled with writeString; it is
     * not folded into any price here.
     */
    private String couponPrice;
    private float svcAddprice;
    /**
     * totalPrice is stored as given; nothing here computes it from svcPrice, svcAddprice or the
     * coupon.
     */
    private float totalPrice;
    /**
     * status, payStatus and payMode are raw ints; this class defines no constants for their
     * values.
     */
    private int status;
    private int payStatus;
    private int payMode;
    private String specialDesc;
    private String remark;
    private int source;
    private String hospitalAddress;
    private String waiterHeader;
    /**
     * waiterId, waiterHeader and waiterName have getters but no setters; within this class only
     * the Parcel constructor assigns them.
     */
    private int waiterId;
    private String waiterName;
    private List<CostItem> costList;
    /**
     * Returned by getPayOverdueDate; no setter exists.
     */
    private String invalidPaydate;
    /**
     * subPayPrice and payPrice have getters but no setters.
     */
    private float subPayPrice;
    private float payPrice;
    private String actualStartTime;
    private String actualEndTime;
    /**
     * Parceled as a single byte.
     */
    private boolean couponFlag;
    private String tradeName;
    private String modeType;
    private String orderNum;
    /**
     * Written with writeDouble, so these keep double precision across the parcel, unlike the float
     * amounts.
     */
    private double contractPrice;
    private double firstPayprice;
    private String svcItemPic;
    private List<SvcOrderItem> svcOrderList;

    public String getActualEndTime() {
        return actualEndTime;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    /**
     * Returns the invalidPaydate field under a different name.
     */
    public String getPayOverdueDate() {
        return invalidPaydate;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public float getSubPayPrice() {
        return subPayPrice;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getIsOthers() {
        return isOthers;
    }

    public void setIsOthers(int isOthers) {
        this.isOthers = isOthers;
    }

    public String getSvcItemName() {
        return svcItemName;
    }

    public void setSvcItemName(String svcItemName) {
        this.svcItemName = svcItemName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSvcitemId() {
        return svcitemId;
    }

    public void setSvcitemId(String svcitemId) {
        this.svcitemId = svcitemId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIstwins() {
        return istwins;
    }

    public void setIstwins(int istwins) {
        this.istwins = istwins;
    }

    public int getSvcDays() {
        return svcDays;
    }

    public void setSvcDays(int svcDays) {
        this.svcDays = svcDays;
    }

    public float getSvcPrice() {
        return svcPrice;
    }

    public void setSvcPrice(float svcPrice) {
        this.svcPrice = svcPrice;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getSvcAddprice() {
        return svcAddprice;
    }

    public void setSvcAddprice(float svcAddprice) {
        this.svcAddprice = svcAddprice;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public String getSpecialDesc() {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc) {
        this.specialDesc = specialDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public int getWaiterId() {
        return waiterId;
    }

    public String getWaiterHeader() {
        return waiterHeader;
    }

    public List<CostItem> getCostList() {
        return costList;
    }

    public boolean isCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(boolean couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getContractPrice() {
        return contractPrice;
    }

    public void setContractPrice(double contractPrice) {
        this.contractPrice = contractPrice;
    }

    public double getFirstPayprice() {
        return firstPayprice;
    }

    public void setFirstPayprice(double firstPayprice) {
        this.firstPayprice = firstPayprice;
    }

    public String getSvcItemPic() {
        return svcItemPic;
    }

    public void setSvcItemPic(String svcItemPic) {
        this.svcItemPic = svcItemPic;
    }

    /**
     * Appends fields in a fixed sequence that differs in places from declaration order:
     * subPayPrice and payPrice come before invalidPaydate, and actualEndTime before
     * actualStartTime. The Parcel constructor must read in exactly this sequence; a write added or
     * moved here without the matching read misaligns every later value, so a string slot may be
     * read as an int. Only fields declared in this class are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.orderType);
        dest.writeString(this.svcitemId);
        dest.writeString(this.svcItemName);
        dest.writeInt(this.isOthers);
        dest.writeString(this.address);
        dest.writeInt(this.uid);
        dest.writeString(this.contactPhone);
        dest.writeString(this.contacter);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.istwins);
        dest.writeInt(this.svcDays);
        dest.writeFloat(this.svcPrice);
        dest.writeString(this.couponNum);
        dest.writeString(this.couponPrice);
        dest.writeFloat(this.svcAddprice);
        dest.writeFloat(this.totalPrice);
        dest.writeInt(this.status);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.payMode);
        dest.writeString(this.specialDesc);
        dest.writeString(this.remark);
        dest.writeInt(this.source);
        dest.writeString(this.hospitalAddress);
        dest.writeString(this.waiterHeader);
        dest.writeInt(this.waiterId);
        dest.writeString(this.waiterName);
        // writeTypedList writes -1 for a null list, or a count followed by each item's
        // writeToParcel, so null and empty lists come back as null and as an empty list
        // respectively.
        dest.writeTypedList(this.costList);
        dest.writeFloat(this.subPayPrice);
        dest.writeFloat(this.payPrice);
        dest.writeString(this.invalidPaydate);
        dest.writeString(this.actualEndTime);
        dest.writeString(this.actualStartTime);
        // Written as byte 1 for true and 0 for false; the reader treats any nonzero byte as true.
        dest.writeByte(this.couponFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.tradeName);
        dest.writeString(this.modeType);
        dest.writeString(this.orderNum);
        dest.writeDouble(this.contractPrice);
        dest.writeDouble(this.firstPayprice);
        dest.writeString(this.svcItemPic);
        // The last value written; a new field goes after it here and after svcOrderList in the
        // constructor.
        dest.writeTypedList(this.svcOrderList);
    }

    /**
     * Leaves every field at its default (null, 0, 0f or false) for callers that fill the order
     * through setters.
     */
    public ServiceOrder() {
    }

    /**
     * Reads the values back in the exact write sequence of writeToParcel; protected, so
     * ServiceOrderCreator in the same package and subclasses can call it.
     */
    protected ServiceOrder(Parcel in) {
        this.id = in.readString();
        this.orderType = in.readInt();
        this.svcitemId = in.readString();
        this.svcItemName = in.readString();
        this.isOthers = in.readInt();
        this.address = in.readString();
        this.uid = in.readInt();
        this.contactPhone = in.readString();
        this.contacter = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.istwins = in.readInt();
        this.svcDays = in.readInt();
        this.svcPrice = in.readFloat();
        this.couponNum = in.readString();
        this.couponPrice = in.readString();
        this.svcAddprice = in.readFloat();
        this.totalPrice = in.readFloat();
        this.status = in.readInt();
        this.payStatus = in.readInt();
        this.payMode = in.readInt();
        this.specialDesc = in.readString();
        this.remark = in.readString();
        this.source = in.readInt();
        this.hospitalAddress = in.readString();
        this.waiterHeader = in.readString();
        this.waiterId = in.readInt();
        this.waiterName = in.readString();
        // CostItem.CREATOR rebuilds each element; a -1 count yields null, so getCostList can
        // return null after unparceling.
        this.costList = in.createTypedArrayList(CostItem.CREATOR);
        this.subPayPrice = in.readFloat();
        this.payPrice = in.readFloat();
        this.invalidPaydate = in.readString();
        this.actualEndTime = in.readString();
        this.actualStartTime = in.readString();
        this.couponFlag = in.readByte() != 0;
        this.tradeName = in.readString();
        this.modeType = in.readString();
        this.orderNum = in.readString();
        this.contractPrice = in.readDouble();
        this.firstPayprice = in.readDouble();
        this.svcItemPic = in.readString();
        this.svcOrderList = in.createTypedArrayList(SvcOrderItem.CREATOR);
    }

    /**
     * The platform looks up this static field by the name CREATOR when unparceling; it delegates
     * to ServiceOrderCreator.
     */
    public static final Parcelable.Creator<ServiceOrder> CREATOR = new ServiceOrderCreator();

    /**
     * Returns the stored list itself, so changes made by the caller show in this order.
     */
    public List<SvcOrderItem> getSvcOrderList() {
        return svcOrderList;
    }

    /**
     * Stores the given reference as is; a null list is parceled as null.
     */
    public void setSvcOrderList(List<SvcOrderItem> svcOrderList) {
        this.svcOrderList = svcOrderList;
    }
}
