package com.mm.sitterunion.common;

/**
 * Names the answer type of a paged list by its type argument, and hears every page's answer.
 */
public abstract class TypeReference<T> extends BaseResponseListener<T> {
}
