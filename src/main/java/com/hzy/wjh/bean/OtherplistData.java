/*
 * Same shape as Favordata: it inherits the Plist list and its getter unchanged.
 */
package com.hzy.wjh.bean;

public class OtherplistData extends Favordata {
}
