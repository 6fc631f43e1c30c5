/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.solrolor.devices.model;

public class GroupListItemInfo {
}
