// Stand-in for the Baidu trace SDK's SupplementMode.
package com.baidu.trace.api.track;

public enum SupplementMode {
    driving
}
