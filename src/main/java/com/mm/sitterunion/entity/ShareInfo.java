/*
 * Share content for an exam result. ExamResultDialog shows the title and desc and passes all four
 * fields to ShareHelper.
 */
package com.mm.sitterunion.entity;

/**
 * What an exam result is shared with: title, description, logo and link.
 */
public class ShareInfo {
    private String title;
    private String desc;
    private String logo;
    private String linkurl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
