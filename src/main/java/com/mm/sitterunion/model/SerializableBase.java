/*
 * Empty base class whose subclasses inherit the Serializable marker interface.
 */
package com.mm.sitterunion.model;

import java.io.Serializable;

public class SerializableBase implements Serializable {
}
