/*
 * Write-only result sent back to a page's callback: the result itself, and for a share the name of
 * the platform in platForm.
 */
package com.mm.sitterunion.entity;

/**
 * What a page hears back from the app through its callback: the result, and for a share the
 * platform it went to.
 */
public class ShareResult {
    private String result;
    private String platForm;

    public void setResult(String result) {
        this.result = result;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }
}
