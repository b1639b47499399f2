// Stand-in for the Alibaba cloud API gateway SDK's call method: answer on the caller's thread or another.
package com.alibaba.cloudapi.sdk;

public enum CallMethod {SYNC, ASYNC}
