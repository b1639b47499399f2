// Stand-in for the cheshouye violation SDK's record: where, when, fine, points and what happened.
package com.cheshouye.api.client.json;

public class WeizhangResponseHistoryJson {
    private final String occur_area, occur_date, info;
    private final int money, fen;

    public WeizhangResponseHistoryJson(String occur_area, String occur_date, int money, int fen, String info) {
        this.occur_area = occur_area;
        this.occur_date = occur_date;
        this.money = money;
        this.fen = fen;
        this.info = info;
    }

    public String getOccur_area() {
        return occur_area;
    }

    public String getOccur_date() {
        return occur_date;
    }

    public int getMoney() {
        return money;
    }

    public int getFen() {
        return fen;
    }

    public String getInfo() {
        return info;
    }
}
