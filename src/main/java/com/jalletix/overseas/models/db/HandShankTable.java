/*
 * Mutable entity for one gamepad, identified only by its address: equals and hashCode ignore name,
 * time and isConnect. So two records with the same address count as one in lists, sets and maps,
 * even when their connection state differs.
 */
package com.jalletix.overseas.models.db;

/**
 * A gamepad seen by the app (entity of HandShankTableDao). Two objects for the same address are
 * equal, so list contains/remove find a pad by its address.
 */
public class HandShankTable {

    private String address;
    private String name;
    /**
     * time and isConnect are boxed and may be null; unboxing a null isConnect in a condition
     * throws.
     */
    private Long time;
    private Boolean isConnect;

    /**
     * The no-arg constructor leaves every field null.
     */
    public HandShankTable() {
    }

    public HandShankTable(String address, String name, Long time, Boolean isConnect) {
        this.address = address;
        this.name = name;
        this.time = time;
        this.isConnect = isConnect;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Boolean getIsConnect() {
        return isConnect;
    }

    public void setIsConnect(Boolean isConnect) {
        this.isConnect = isConnect;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HandShankTable)) {
            return false;
        }
        String other = ((HandShankTable) o).address;
        // Two pads with null addresses count as equal; otherwise the strings must match exactly,
        // case included.
        return address == null ? other == null : address.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal objects always share a hash; a null address
        // hashes to 0.
        return address == null ? 0 : address.hashCode();
    }
}
