/*
 * Models a list response made of an int code, a message and an ArrayList of BaseCar entries, each
 * holding vehicle and driver fields plus an order state. The outer fields are public and also have
 * accessors, so both routes change the same state. getData returns the stored list itself, so
 * edits through it alter this object. BaseCar holds plain fields, and several of them have two
 * accessor spellings that read and write the same field.
 */
package com.evmerex.huozhu.Model;

import java.util.ArrayList;
import java.util.List;

public class CarList {
    public int code;
    public ArrayList<BaseCar> data;
    public String message;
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
     * Declared to return List but hands back the very ArrayList stored by setData or by direct
     * field assignment, not a copy.
     */
    public List<BaseCar> getData() {
        return data;
    }

    public void setData(ArrayList<BaseCar> data) {
        this.data = data;
    }

    /**
     * Built from code, data and message, with message quoted. data prints through
     * ArrayList.toString, which calls each BaseCar's toString; BaseCar doesn't override it, so
     * entries appear as class name plus hash code.
     */
    @Override
    public String toString() {
        return "Orders{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Static nested class, so instances don't need a CarList. The primitives carGrowthId,
     * DriverGrowthID, IsAuthentication and orderState default to 0, which can't be told apart from
     * a real 0.
     */
    public static class BaseCar {
        private static final long serialVersionUID = 1L;

        private String driverId;



        private String carBrand;//品牌
        private String carLoad;//车辆载重
        private String carLong;//车辆长度
        private String carModels;//车辆型号
        private String licencePlate;//车牌号
        private long carGrowthId;//车辆成长Id
        private String carId;//车辆Id
        /**
         * Capitalized field name; getDriverGrowthID and setDriverGrowthID are the only accessors
         * that reach it.
         */
        private long DriverGrowthID;//司机成长id
        private String realName;//司机真实姓名
        /**
         * A long, not a boolean; this class assigns no meaning to particular values.
         */
        private long IsAuthentication;//是否认证
        private String accountPhone;//账户手机号
        private int orderState;//订单状态
        //车创建时间
        private Long createTime;


        private String headSculpture;


        public String getHeadSculpture() {
            return headSculpture;
        }

        public void setHeadSculpture(String headSculpture) {
            this.headSculpture = headSculpture;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }
        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }


        public String getLicencePlate() {
            return licencePlate;
        }

        public void setLicencePlate(String licencePlate) {
            this.licencePlate = licencePlate;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public String getCarLoad() {
            return carLoad;
        }

        public void setCarLoad(String carLoad) {
            this.carLoad = carLoad;
        }

        public String getCarLong() {
            return carLong;
        }

        public void setCarLong(String carLong) {
            this.carLong = carLong;
        }

        public String getCarModels() {
            return carModels;
        }

        public void setCarModels(String carModels) {
            this.carModels = carModels;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public long getCarGrowthId() {
            return carGrowthId;
        }

        public void setCarGrowthId(long carGrowthId) {
            this.carGrowthId = carGrowthId;
        }

        public static long getSerialVersionUID() {
            return serialVersionUID;
        }



        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }


        public String getAccountPhone() {
            return accountPhone;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }
        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * Lowercase-c duplicates of the camel-case accessors above: setcarGrowthId and
         * setCarGrowthId write the same field, so a value set through one is read back through
         * either spelling.
         */
        public void setcarGrowthId(long carGrowthId) {
            this.carGrowthId = carGrowthId;
        }
        public long getcarGrowthId() {
            return carGrowthId;
        }
        public void setcarId(String carId) {
            this.carId = carId;
        }
        public String getcarId() {
            return carId;
        }
        public void setcarModels(String carModels) {
            this.carModels = carModels;
        }
        public String getcarModels() {
            return carModels;
        }

        public void setcarLong(String carLong) {
            this.carLong = carLong;
        }
        public String getcarLong() {
            return carLong;
        }

        public void setcarLoad(String carLoad) {
            this.carLoad = carLoad;
        }
        public String getcarLoad() {
            return carLoad;
        }

        public void setcarBrand(String carBrand) {
            this.carBrand = carBrand;
        }
        public String getcarBrand() {
            return carBrand;
        }

        public void setIsAuthentication(long IsAuthentication) {
            this.IsAuthentication = IsAuthentication;
        }
        public long getIsAuthentication() {
            return IsAuthentication;
        }

        public void setDriverGrowthID(long DriverGrowthID) {
            this.DriverGrowthID = DriverGrowthID;
        }
        public long getDriverGrowthID() {
            return DriverGrowthID;
        }

    }
}
