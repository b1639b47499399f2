/*
 * Callback used to fill a SwipeMenu when a swipe menu needs to be built.
 */
package com.evmerex.huozhu.View.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
