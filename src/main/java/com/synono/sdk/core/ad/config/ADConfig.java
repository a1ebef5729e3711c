/*
 * Holds a scene's ad settings. They are filled in through setters, mostly chained, and then read
 * by platform name. Reads tolerate unset fields: size returns 0 and the id getters return null
 * when the list or maps were never set. A config with only hasAD set therefore still answers every
 * query.
 */
package com.synono.sdk.core.ad.config;

import com.synono.sdk.openapi.base.open.bean.ADSize;

import java.util.List;
import java.util.Map;

/**
 * 场景的完整广告配置：是否开启、平台排序列表以及各平台的应用ID与广告位ID
 */
public class ADConfig {
    private boolean hasAD;
    private List<String> sortList;
    private Map<String, String> appIds;
    private Map<String, String> adIds;
    private String sceneId;
    private ADSize adSize;

    public ADConfig setHasAD(boolean hasAD) {
        this.hasAD = hasAD;
        return this;
    }

    /**
     * The caller's list is stored as-is, so later changes to that list show through size and
     * getSortList.
     */
    public ADConfig setPlatformList(List<String> sortList) {
        this.sortList = sortList;
        return this;
    }

    public ADConfig setAppId(Map<String, String> appIds) {
        this.appIds = appIds;
        return this;
    }

    public ADConfig setAdId(Map<String, String> adIds) {
        this.adIds = adIds;
        return this;
    }

    /**
     * Unlike the earlier setters, this one returns void and cannot end a chain.
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setADSize(ADSize adSize) {
        this.adSize = adSize;
    }

    public boolean hasAD() {
        return hasAD;
    }

    /**
     * 平台排序列表的长度，列表为空时为0
     */
    public int size() {
        // Loaders compare their platform index against this value. A missing list counts as zero
        // platforms, so a round over it ends at once.
        return sortList == null ? 0 : sortList.size();
    }

    /**
     * This can return null, unlike size, which returns 0 in that case.
     */
    public List<String> getSortList() {
        return sortList;
    }

    public String getAppId(String platform) {
        // Also null for a platform that has no entry in the map.
        return appIds == null ? null : appIds.get(platform);
    }

    public String getAdId(String platform) {
        return adIds == null ? null : adIds.get(platform);
    }

    public String getSceneId() {
        return sceneId;
    }

    public ADSize getAdSize() {
        return adSize;
    }
}
