/*
 * Holds two TipBean values, model and coin. Both TipNew and TipBean implement Serializable, so
 * instances can be written with Java serialization.
 */
package com.jalletix.overseas.models.bean;

import java.io.Serializable;

public class TipNew implements Serializable {

    private TipBean model;
    private TipBean coin;

    public TipBean getModel() {
        return model;
    }

    public void setModel(TipBean model) {
        this.model = model;
    }

    public TipBean getCoin() {
        return coin;
    }

    public void setCoin(TipBean coin) {
        this.coin = coin;
    }

    public static class TipBean implements Serializable {
    }
}
