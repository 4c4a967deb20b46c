/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.entity;

import com.gensee.common.ServiceType;

/** Parameters of a join or VOD lookup: site domain, room number or live id, nickname and service type. */
public class InitParam {
    private String domain;
    private String number;
    private String liveId;
    private String nickName;
    private ServiceType serviceType;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }
}
