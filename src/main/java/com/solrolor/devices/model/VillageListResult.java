/*
 * Adds a VillageListList page, data, to the ApiResult base.
 */
package com.solrolor.devices.model;

public class VillageListResult extends ApiResult {
    public VillageListList data;
}
