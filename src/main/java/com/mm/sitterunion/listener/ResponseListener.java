/*
 * Abstract alias of ApiCallback that adds nothing; subclasses still get its getType lookup.
 */
package com.mm.sitterunion.listener;

import com.mm.sitterunion.net.ApiCallback;

public abstract class ResponseListener<T> extends ApiCallback<T> {
}
