package com.mm.sitterunion.entity;

import com.mm.sitterunion.model.ApiResponse;

/**
 * The answer of a detail request: an ApiResponse whose data is the detail.
 */
public class DetailResult<T> extends ApiResponse<T> {
}
