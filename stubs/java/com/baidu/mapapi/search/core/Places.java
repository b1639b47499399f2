// Stand-in for the Baidu geocoding and POI service: a small table of places (area, name, bd09ll lat, lng) it answers from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static final String[] ROWS = {
            "北京市,北京市,39.915,116.404", "北京市东城区,东城区,39.935,116.422", "北京市西城区,西城区,39.918,116.373",
            "北京市朝阳区,朝阳区,39.927,116.450", "北京市海淀区,海淀区,39.965,116.305", "北京市东城区,天安门,39.915,116.404",
            "北京市朝阳区,北京首都国际机场,40.086,116.611",
            "上海市,上海市,31.236,121.480", "上海市黄浦区,黄浦区,31.237,121.491", "上海市浦东新区,浦东新区,31.227,121.551",
            "上海市闵行区,闵行区,31.119,121.388", "上海市闵行区,上海虹桥站,31.200,121.327",
            "天津市,天津市,39.091,117.207", "天津市和平区,和平区,39.123,117.221", "天津市滨海新区,滨海新区,39.009,117.717",
            "重庆市,重庆市,29.568,106.557", "重庆市渝中区,渝中区,29.562,106.575", "重庆市江北区,江北区,29.612,106.581",
            "广东省广州市,广州市,23.135,113.271", "广东省广州市天河区,天河区,23.130,113.368", "广东省广州市番禺区,广州南站,22.995,113.277",
            "广东省深圳市,深圳市,22.549,114.066", "广东省深圳市南山区,南山区,22.539,113.937", "广东省深圳市宝安区,宝安区,22.561,113.890",
            "广东省东莞市,东莞市,23.027,113.758",
            "河南省郑州市,郑州市,34.753,113.631", "河南省郑州市金水区,金水区,34.806,113.667", "河南省郑州市中原区,中原区,34.754,113.620",
            "河南省郑州市二七区,二七区,34.730,113.647", "河南省郑州市管城回族区,管城回族区,34.760,113.684",
            "河南省郑州市二七区,郑州站,34.751,113.664", "河南省郑州市金水区,郑州东站,34.763,113.781", "河南省洛阳市,洛阳市,34.625,112.460",
            "湖北省武汉市,武汉市,30.599,114.311", "湖北省武汉市江汉区,江汉区,30.607,114.277", "湖北省武汉市武昌区,武昌区,30.560,114.323",
            "湖北省武汉市洪山区,武汉站,30.614,114.431",
            "江苏省南京市,南京市,32.066,118.803", "江苏省苏州市,苏州市,31.304,120.592", "浙江省杭州市,杭州市,30.280,120.160",
            "四川省成都市,成都市,30.578,104.073", "陕西省西安市,西安市,34.347,108.946", "湖南省长沙市,长沙市,28.234,112.945",
            "山东省济南市,济南市,36.657,117.126", "山东省青岛市,青岛市,36.073,120.389", "河北省石家庄市,石家庄市,38.049,114.521",
            "山西省太原市,太原市,37.876,112.557", "安徽省合肥市,合肥市,31.826,117.234", "福建省福州市,福州市,26.080,119.303",
            "江西省南昌市,南昌市,28.689,115.864", "辽宁省沈阳市,沈阳市,41.811,123.438", "吉林省长春市,长春市,43.822,125.330",
            "黑龙江省哈尔滨市,哈尔滨市,45.808,126.541", "云南省昆明市,昆明市,25.044,102.718", "贵州省贵阳市,贵阳市,26.653,106.636",
            "广西壮族自治区南宁市,南宁市,22.823,108.373", "海南省海口市,海口市,20.050,110.206", "甘肃省兰州市,兰州市,36.066,103.841",
            "青海省西宁市,西宁市,36.623,101.785", "宁夏回族自治区银川市,银川市,38.492,106.238",
            "新疆维吾尔自治区乌鲁木齐市,乌鲁木齐市,43.830,87.623", "内蒙古自治区呼和浩特市,呼和浩特市,40.848,111.758",
            "西藏自治区拉萨市,拉萨市,29.652,91.178"};

    private static String clean(String s) {
        return s == null ? "" : s.replaceAll("[-·\\s]", "");
    }

    private static PoiInfo info(String[] row) {
        PoiInfo info = new PoiInfo();
        info.address = row[0];
        info.name = row[1];
        info.location = new LatLng(Double.parseDouble(row[2]), Double.parseDouble(row[3]));
        return info;
    }

    /** Places in the city whose area or name holds the keyword, or whose name the keyword holds. */
    public static List<PoiInfo> search(String city, String keyword) {
        String c = clean(city), k = clean(keyword);
        List<PoiInfo> found = new ArrayList<>();
        for (String line : ROWS) {
            String[] row = line.split(",");
            if (!k.isEmpty() && row[0].contains(c) && ((row[0] + row[1]).contains(k) || k.contains(row[1]))) {
                found.add(info(row));
            }
        }
        return found;
    }

    /** The best place for the address in the city: same name, then the deepest one named in it, then the widest one holding it; null if none. */
    public static LatLng geocode(String city, String address) {
        String c = clean(city), a = clean(address);
        String[] best = null;
        int bestScore = 0;
        for (String line : ROWS) {
            String[] row = line.split(",");
            if (a.isEmpty() || !row[0].contains(c)) {
                continue;
            }
            int level = row[1].equals(a) ? 3 : a.contains(row[1]) ? 2 : (row[0] + row[1]).contains(a) ? 1 : 0;
            int score = level == 0 ? 0 : level * 1000 + (level == 2 ? row[0].length() : -row[0].length());
            if (score > bestScore) {
                best = row;
                bestScore = score;
            }
        }
        return best == null ? null : info(best).location;
    }
}
