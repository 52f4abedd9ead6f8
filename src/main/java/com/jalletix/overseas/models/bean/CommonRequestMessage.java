/*
 * Carries the payload of a request: a modeltype string, the typed args of type E, and an optional
 * ExtBean. The constructors set two, three or just one of these.
 */
package com.jalletix.overseas.models.bean;

public  class CommonRequestMessage<E> {
    private String modeltype;
    private E args;
    private ExtBean ext;

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public E getArgs() {
        return args;
    }

    public void setArgs(E args) {
        this.args = args;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public CommonRequestMessage(String modeltype, E args) {
        this.modeltype = modeltype;
        this.args = args;
    }

    public CommonRequestMessage(String modeltype, E args, ExtBean ext) {
        this.modeltype = modeltype;
        this.args = args;
        this.ext = ext;
    }

    /**
     * Leaves modeltype and ext null.
     */
    public CommonRequestMessage(E args) {
        this.args = args;
    }

    /**
     * Declares no fields, so an instance carries no data.
     */
    public static class ExtBean {
    }
}
