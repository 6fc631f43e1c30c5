/*
 * Holds one page of VillageListCInfo entries alongside the total and pageNo ints.
 */
package com.solrolor.devices.model;

import java.util.List;

public class VillageListCList {
    public int total;
    public int pageNo;
    public List<VillageListCInfo> list;
}
