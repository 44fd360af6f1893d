/*
 * Mutable holder of six string values: id, name, ipone, address, agreeMent and content. They are
 * filled through the six-argument constructor or the setters and read back through the getters,
 * with no validation or derived values.
 */
package com.britevel.lu.entity;

public class CompanyDetail {
    /**
     * id is kept as text rather than as a number.
     */
    private String id;
    private String name;
    private String ipone;
    private String address;
    private String agreeMent;
    private String content;

    /**
     * All six fields stay null until they are set.
     */
    public CompanyDetail() {

    }

    /**
     * Parameter order matches field order. Since all parameters are Strings, a swapped argument
     * still compiles.
     */
    public CompanyDetail(String id, String name, String ipone, String address, String agreeMent, String content) {
        this.id = id;
        this.name = name;
        this.ipone = ipone;
        this.address = address;
        this.agreeMent = agreeMent;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpone() {
        return ipone;
    }

    public void setIpone(String ipone) {
        this.ipone = ipone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgreeMent() {
        return agreeMent;
    }

    public void setAgreeMent(String agreeMent) {
        this.agreeMent = agreeMent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
