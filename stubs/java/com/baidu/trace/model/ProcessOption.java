// Stand-in for the Baidu trace SDK's ProcessOption (track correction asked of the service; the stand-in's points are already clean).
package com.baidu.trace.model;

public class ProcessOption {
    boolean needDenoise;
    boolean needVacuate;
    boolean needMapMatch;
    TransportMode transportMode = TransportMode.driving;

    public void setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
    }

    public void setNeedVacuate(boolean needVacuate) {
        this.needVacuate = needVacuate;
    }

    public void setNeedMapMatch(boolean needMapMatch) {
        this.needMapMatch = needMapMatch;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }
}
