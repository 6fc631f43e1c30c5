/*
 * Contract for reading, writing and deleting named string properties.
 */
package com.solrolor.devices.utils;

public interface PropertyManager {

	public String getProperty(String property);

    public void setProperty(String property, String value);

    public void delete ();
}
