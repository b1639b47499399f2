// Stand-in for the Baidu trace SDK's SortType.
package com.baidu.trace.api.track;

public enum SortType {
    asc
}
