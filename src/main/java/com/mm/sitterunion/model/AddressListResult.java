/*
 * Holds a list of Address objects, exposed through a getter only.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class AddressListResult {
	
	List<Address> addressList;

	public List<Address> getAddressList() {
		return addressList;
	}
}
