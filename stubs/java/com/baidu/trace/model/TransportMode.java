// Stand-in for the Baidu trace SDK's TransportMode.
package com.baidu.trace.model;

public enum TransportMode {
    driving
}
