// Stand-in for the Baidu trace SDK's CoordType.
package com.baidu.trace.model;

public enum CoordType {
    bd09ll
}
