/*
 * Holds an id and a name that cannot change after construction; the constructor takes id first and
 * name second.
 */
package com.evmerex.huozhu.Model;

public class GoodsTypeBean {
    private String name;
    private String id;

    public GoodsTypeBean(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
