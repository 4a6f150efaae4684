/*
 * Wraps one CompanyInfo in a private field that has no setter.
 */
package com.mm.sitterunion.model;

public class CompanyInfoResult {
	private CompanyInfo companyInfoVO;

	public CompanyInfo getCompanyInfoVO() {
		return companyInfoVO;
	}
}
