package com.evmerex.huozhu.View.swipemenulistview;

/**
 * 侧滑菜单，由 SwipeMenuCreator 填充
 */
public class SwipeMenu {
}
