/*
 * Models a response wrapping an int code, a message and an ArrayList of BaseFindCar entries, each
 * with DriverTel, DriverName, CreatUserId and DriverHeadSculpture strings. The two toString
 * methods compose, so printing the wrapper prints every entry through BaseFindCar.toString.
 */
package com.evmerex.huozhu.Model;

import java.util.ArrayList;

public class FindCar {
    public int code;
    public ArrayList<BaseFindCar> data;
    public String message;

    @Override
    public String toString() {
        return "FindCar{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<BaseFindCar> getData() {
        return data;
    }

    public void setData(ArrayList<BaseFindCar> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class BaseFindCar {
        private String DriverTel;
        private String DriverName;
        private String CreatUserId;
        private String DriverHeadSculpture;

        public String getDriverHeadSculpture() {
            return DriverHeadSculpture;
        }

        /**
         * Assigns without this because the lowercase parameter name differs from the capitalized
         * field; renaming the parameter to match would turn the line into a self-assignment.
         */
        public void setDriverHeadSculpture(String driverHeadSculpture) {
            DriverHeadSculpture = driverHeadSculpture;
        }

        public String getDriverTel() {
            return DriverTel;
        }

        public void setDriverTel(String driverTel) {
            DriverTel = driverTel;
        }

        public String getDriverName() {
            return DriverName;
        }

        /**
         * Lists DriverTel, DriverName and CreatUserId only; DriverHeadSculpture isn't printed.
         */
        @Override
        public String toString() {
            return "BaseFindCar{" +
                    "DriverTel='" + DriverTel + '\'' +
                    ", DriverName='" + DriverName + '\'' +
                    ", CreatUserId='" + CreatUserId + '\'' +
                    '}';
        }

        public void setDriverName(String driverName) {
            DriverName = driverName;
        }

        public String getCreatUserId() {
            return CreatUserId;
        }

        public void setCreatUserId(String creatUserId) {
            CreatUserId = creatUserId;
        }
    }
}
