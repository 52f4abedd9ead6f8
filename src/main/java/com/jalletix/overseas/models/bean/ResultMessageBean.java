/*
 * Wraps a response payload of type E together with a modeltype string. The values are only stored
 * and returned.
 */
package com.jalletix.overseas.models.bean;

public class ResultMessageBean<E> {
    private String modeltype; //标识

    /**
     * Leaves modeltype and data null until the setters run.
     */
    public ResultMessageBean() {
    }

    public ResultMessageBean(String modeltype, E data) {
        this.modeltype = modeltype;
        this.data = data;
    }

    private E data;   //实体类

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }
}
