// Stand-in for the Baidu trace SDK's EntityListRequest: a page (from 1) of entities and their latest positions.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.CoordType;

public class EntityListRequest {
    final int tag;
    final long serviceId;
    final FilterCondition filterCondition;
    final CoordType coordTypeOutput;
    final int pageIndex;
    final int pageSize;

    public EntityListRequest(int tag, long serviceId, FilterCondition filterCondition, CoordType coordTypeOutput, int pageIndex, int pageSize) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.filterCondition = filterCondition;
        this.coordTypeOutput = coordTypeOutput;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public FilterCondition getFilterCondition() {
        return filterCondition;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
