/*
 * Holds one page of VillageListInfo rows alongside the total and pageNo ints.
 */
package com.solrolor.devices.model;

import java.util.List;

public class VillageListList {
    public int total;
    public int pageNo;
    public List<VillageListInfo> list;
}
