package com.mm.sitterunion.model;

/**
 * 数据model最基础的类，没有任何实现
 * 
 */
public class BaseModel {
}
