/*
 * Declares an empty class with no fields or methods.
 */
package com.jalletix.overseas.models.bean;

public class MyGamimgListViewBean {
}
