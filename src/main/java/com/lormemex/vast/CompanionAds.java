/*
 * Groups a list of companion ads with a required attribute string; Vast reads the list.
 */
package com.lormemex.vast;

import java.util.List;

public class CompanionAds
{
	public String required;
	public List<Companion> companions;

	public List<Companion> getAllCompanions() {
		return companions;
	}

	public void setCompanion(List<Companion> companions) {
		this.companions = companions;
	}
}
