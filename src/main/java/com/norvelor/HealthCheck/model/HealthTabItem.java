/*
 * Immutable pair of a tab's page key and its displayed name, both fixed at construction.
 */
package com.norvelor.HealthCheck.model;

/**
 * One tab of a tab screen: its type is the key of the tab's page, its name the tab's text.
 */
public class HealthTabItem {

	private String mType;
	private String mName;

	public HealthTabItem(String type, String name) {
		mType = type;
		mName = name;
	}

	public String getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}
}
