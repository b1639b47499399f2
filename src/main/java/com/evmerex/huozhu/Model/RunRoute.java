/*
 * Holds a server reply that carries a status code, a message and a list of route records. Each
 * route record holds origin and destination names and values, several ids and a creation time as
 * strings. Every member is a plain getter or setter over its field, and both toString methods
 * build readable text for logging.
 */
package com.evmerex.huozhu.Model;

import java.util.ArrayList;
import java.util.List;

public class RunRoute {

    public int code;
    public String message;
    /**
     * Starts as null until it is set or filled, so callers of getData must allow for a null list.
     */
    public ArrayList<BaseRunRoute> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself under the List type, not a copy, so changes made through the
     * result reach this object.
     */
    public List<BaseRunRoute> getData() {
        return data;
    }

    /**
     * Takes an ArrayList, while the getter hands it back only as a List.
     */
    public void setData(ArrayList<BaseRunRoute> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Orders{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    //路线
    public static class BaseRunRoute {
        private String originName;
        private String destinationName;
        /**
         * A boxed Integer, so it can hold null, unlike the int code, which defaults to 0.
         */
        private Integer runRouteGrowthId;
        private String runRouteId;
        private String createTime;
        private String driverGrowthId;
        private String destination;
        private String origin;

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public void setRunRouteGrowthId(Integer runRouteGrowthId) {
            this.runRouteGrowthId = runRouteGrowthId;
        }

        public Integer getRunRouteGrowthId() {
            return runRouteGrowthId;
        }

        public void setRunRouteId(String runRouteId) {
            this.runRouteId = runRouteId;
        }

        public String getRunRouteId() {
            return runRouteId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setDriverGrowthId(String driverGrowthId) {
            this.driverGrowthId = driverGrowthId;
        }

        public String getDriverGrowthId() {
            return driverGrowthId;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getDestination() {
            return destination;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getOrigin() {
            return origin;
        }

        @Override
        public String toString() {
            // Leaves out originName and destinationName, so logged routes show only the raw origin
            // and destination values.
            return "BaseOrder{" +
                    "runRouteGrowthId=" + runRouteGrowthId +
                    ", runRouteId='" + runRouteId + '\'' +
                    ", createTime=" + createTime +
                    ", driverGrowthId=" + driverGrowthId +
                    ", destination='" + destination + '\'' +
                    ", origin='" + origin + '\'' +
                    '}';
        }
    }
}
