/*
 * Plain mutable holder that a screen fills through setters and the page opener reads back through
 * getters.
 */
package com.jalletix.overseas.models.bean;

/**
 * What a screen hands to IntentUtil to open a page: the kind of link (4 = web page), its value
 * (the URL) and an object for the opened screen.
 */
public class IntentDateBean {
    private int link_type;
    private String link_type_val;
    /**
     * object is untyped, so the reader must cast it to whatever type the sender put in; a wrong
     * cast fails only at run time.
     */
    private Object object;

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink_type_val() {
        return link_type_val;
    }

    public void setLink_type_val(String link_type_val) {
        this.link_type_val = link_type_val;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
