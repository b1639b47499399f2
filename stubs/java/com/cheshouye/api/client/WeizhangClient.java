// Stand-in for the cheshouye violation client: answers from the small table of records below, by plate, frame and engine number.
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.WeizhangResponseHistoryJson;
import com.cheshouye.api.client.json.WeizhangResponseJson;

import java.util.ArrayList;
import java.util.List;

public class WeizhangClient {
    /** plate, frame number, engine number, place, time, fine (yuan), points, what happened */
    private static final String[][] RECORDS = {
            {"粤B12345", "LGBF5AE05HR123456", "E71822", "深圳市南山区深南大道与科苑路交叉口", "2024-03-12 08:41:00", "200", "3", "驾驶机动车违反道路交通信号灯通行的"},
            {"粤B12345", "LGBF5AE05HR123456", "E71822", "深圳市福田区滨河大道", "2024-05-07 17:20:00", "100", "0", "机动车违反规定停放、临时停车的"},
            {"冀A66688", "LFWSRXRJ8K1E45678", "CA6DM2", "石家庄市长安区中山东路", "2024-04-02 10:05:00", "150", "6", "驾驶中型以上载客载货汽车超过规定时速20%以上未达到50%的"},
    };
    static int appId;
    static String appKey;

    public static WeizhangResponseJson getWeizhang(CarInfo car) {
        List<WeizhangResponseHistoryJson> list = new ArrayList<>();
        for (String[] r : RECORDS) {
            // the frame and engine numbers given must end the registered ones
            if (r[0].equals(car.getChepai_no()) && r[1].endsWith(String.valueOf(car.getChejia_no())) && r[2].endsWith(String.valueOf(car.getEngine_no()))) {
                list.add(new WeizhangResponseHistoryJson(r[3], r[4], Integer.parseInt(r[5]), Integer.parseInt(r[6]), r[7]));
            }
        }
        return new WeizhangResponseJson(list);
    }
}
