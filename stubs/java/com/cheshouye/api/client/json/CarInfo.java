// Stand-in for the cheshouye violation SDK's car query: plate, frame and engine numbers, city.
package com.cheshouye.api.client.json;

public class CarInfo {
    private String chepai_no, chejia_no, engine_no, register_no;
    private int city_id;

    public String getChepai_no() {
        return chepai_no;
    }

    public void setChepai_no(String chepai_no) {
        this.chepai_no = chepai_no;
    }

    public String getChejia_no() {
        return chejia_no;
    }

    public String getEngine_no() {
        return engine_no;
    }

    public void setChejia_no(String chejia_no) {
        this.chejia_no = chejia_no;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public void setRegister_no(String register_no) {
        this.register_no = register_no;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }
}
