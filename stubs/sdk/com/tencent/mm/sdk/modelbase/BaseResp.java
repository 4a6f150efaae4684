package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's response base class: WeChat's answer, with its type (5 = pay) and error code. */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
