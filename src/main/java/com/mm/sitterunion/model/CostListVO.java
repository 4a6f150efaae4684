/*
 * Holds a list of CostItem entries, a String totalPrice and a float subPayPrice, and carries them
 * across components as a Parcelable. writeToParcel and the Parcel constructor handle the three
 * values in the same order: list, total, then subPayPrice.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CostListVO implements Parcelable{
    
    private List<CostItem> costList;
    private String totalPrice;
    private float subPayPrice;

    public List<CostItem> getCostList() {
        return costList;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public float getSubPayPrice() {
        return subPayPrice;
    }

    public CostListVO(){
        
    }
    
    /**
     * Reads back in writeToParcel's order, so the list must come first and the float last.
     */
    CostListVO(Parcel in) {
        if(this.costList == null) {
            this.costList = new ArrayList<CostItem>();
        }
        // readTypedList fills a list it is given rather than returning a new one, which is why the
        // list is created just above.
        in.readTypedList(this.costList, CostItem.CREATOR);
        totalPrice = in.readString();
        subPayPrice = in.readFloat();
    }
    
    @Override  
    public int describeContents() {  
        return 0;  
    }  

    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
        // writeTypedList writes a count and then each item through CostItem's own writeToParcel.
        dest.writeTypedList(costList);
        dest.writeString(totalPrice);
        dest.writeFloat(subPayPrice);
    }  
    
    public static final Parcelable.Creator<CostListVO> CREATOR = new CostListVOCreator();

}
