/*
 * Empty model class with no fields or methods.
 */
package com.mm.sitterunion.model;

public class Address {
}
