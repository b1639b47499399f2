// Stand-in for the Baidu trace SDK's EntityInfo: an entity and its latest position.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public class EntityInfo {
    private final String entityName;
    private final TraceLocation latestLocation;

    public EntityInfo(String entityName, TraceLocation latestLocation) {
        this.entityName = entityName;
        this.latestLocation = latestLocation;
    }

    public String getEntityName() {
        return entityName;
    }

    public TraceLocation getLatestLocation() {
        return latestLocation;
    }
}
