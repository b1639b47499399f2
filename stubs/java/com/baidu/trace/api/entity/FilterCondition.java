// Stand-in for the Baidu trace SDK's FilterCondition: which entities an entity query returns (none named: all).
package com.baidu.trace.api.entity;

import java.util.List;

public class FilterCondition {
    List<String> entityNames;

    public void setEntityNames(List<String> entityNames) {
        this.entityNames = entityNames;
    }

    public List<String> getEntityNames() {
        return entityNames;
    }
}
