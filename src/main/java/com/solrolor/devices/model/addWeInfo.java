/*
 * Declares an empty model class with no fields or methods.
 */
package com.solrolor.devices.model;

public class addWeInfo {
}
