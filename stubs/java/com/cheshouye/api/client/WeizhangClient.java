// Stand-in for the cheshouye violation client: answers from the small table of records below, by plate.
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.WeizhangResponseHistoryJson;
import com.cheshouye.api.client.json.WeizhangResponseJson;

import java.util.ArrayList;
import java.util.List;

public class WeizhangClient {
    /** plate, place, time, fine (yuan), points */
    private static final String[][] RECORDS = {
            {"粤B12345", "深圳市南山区深南大道与科苑路交叉口", "2024-03-12 08:41:00", "200", "3"},
            {"粤B12345", "深圳市福田区滨河大道", "2024-05-07 17:20:00", "100", "0"},
            {"冀A66688", "石家庄市长安区中山东路", "2024-04-02 10:05:00", "150", "6"},
    };
    static int appId;
    static String appKey;

    public static WeizhangResponseJson getWeizhang(CarInfo car) {
        List<WeizhangResponseHistoryJson> list = new ArrayList<>();
        for (String[] r : RECORDS) {
            if (r[0].equals(car.getChepai_no())) {
                list.add(new WeizhangResponseHistoryJson(r[1], r[2], Integer.parseInt(r[3]), Integer.parseInt(r[4])));
            }
        }
        return new WeizhangResponseJson(list);
    }
}
