/*
 * Promotion is an empty class holding no data or behavior.
 */
package com.hzy.wjh.bean;

public class Promotion
{
}
