package com.dalrivio.common.api;

/*
 * 初始化
 */
public class CommonInit {

}
