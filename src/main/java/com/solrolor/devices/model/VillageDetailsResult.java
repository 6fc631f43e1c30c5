/*
 * Adds a single VillageDetailsInfo payload, data, to the ApiResult base.
 */
package com.solrolor.devices.model;

public class VillageDetailsResult extends ApiResult {
    public VillageDetailsInfo data;
}
