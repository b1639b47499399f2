package com.evmerex.huozhu.Model;

/**
 * 可取现金余额
 */
public class Amount {
}
