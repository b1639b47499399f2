// Stand-in for the cheshouye violation SDK's reply: the plate's records.
package com.cheshouye.api.client.json;

import java.util.List;

public class WeizhangResponseJson {
    private final List<WeizhangResponseHistoryJson> historys;

    public WeizhangResponseJson(List<WeizhangResponseHistoryJson> historys) {
        this.historys = historys;
    }

    public List<WeizhangResponseHistoryJson> getHistorys() {
        return historys;
    }
}
