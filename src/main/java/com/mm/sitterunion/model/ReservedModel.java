/*
 * Empty BaseModel subclass that declares no fields, methods or constructors.
 */
package com.mm.sitterunion.model;

public class ReservedModel extends BaseModel {
}
