/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.hzy.wjh.bean;

public class ImageList {
}
