package com.solrolor.devices.model;

import java.io.Serializable;

/**
 * One entry of an agent's service feed (AgentDetailsInfo.qzone): a three-part line, whether it
 * was a viewing ("dk") or a deal ("cj"), whether the house is for sale ("出售") or rent ("出租"),
 * and the house id.
 */
public class qzoneInfo implements Serializable {

    private String id;
    private String title1;
    private String title2;
    private String title3;
    private String cjdk;
    private String dealtype;

    public String getId() {
        return id;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getCjdk() {
        return cjdk;
    }

    public String getDealtype() {
        return dealtype;
    }
}
