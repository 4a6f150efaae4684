/*
 * Holds the fields every payment order shares: prepay id, subject, body and pay type. Each setter
 * returns this, so calls can be chained. Subclasses choose the handler by implementing
 * getPayChannel, which PayDispatcher switches on.
 */
package com.mm.pay;

public abstract class PayOrder {
    private String body;
    private String prepayId;
    private String subject;
    private int payType;

    /**
     * Setters are declared to return PayOrder, so a chain started on a WxPayOrder yields a
     * PayOrder and loses the subclass's methods.
     */
    public PayOrder setPrepayId(String prepayId) {
        this.prepayId = prepayId;
        return this;
    }

    public PayOrder setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public PayOrder setBody(String body) {
        this.body = body;
        return this;
    }

    public PayOrder setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    public abstract int getPayChannel();

    public int getPayType() {
        return this.payType;
    }

    public String getPrepayId() {
        return this.prepayId;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getBody() {
        return this.body;
    }
}
