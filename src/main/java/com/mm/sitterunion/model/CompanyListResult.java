/*
 * Wraps a list of CompanyInfo; getter only, no setter or constructor.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class CompanyListResult {
	private List<CompanyInfo> companyList;

	public List<CompanyInfo> getCompanyList() {
		return companyList;
	}
}
