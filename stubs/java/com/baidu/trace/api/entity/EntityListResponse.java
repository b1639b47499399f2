// Stand-in for the Baidu trace SDK's EntityListResponse.
package com.baidu.trace.api.entity;

import java.util.List;

public class EntityListResponse {
    private final int total;
    private final List<EntityInfo> entities;

    public EntityListResponse(int total, List<EntityInfo> entities) {
        this.total = total;
        this.entities = entities;
    }

    public int getTotal() {
        return total;
    }

    public List<EntityInfo> getEntities() {
        return entities;
    }

    @Override
    public String toString() {
        return "EntityListResponse [total=" + total + ", size=" + entities.size() + "]";
    }
}
