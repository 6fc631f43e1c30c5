/*
 * Adds a VillageListCList page, data, to the ApiResult base.
 */
package com.solrolor.devices.model;

public class VillageListCResult extends ApiResult {
    public VillageListCList data;
}
