/*
 * Holds one yeast row: an int id, plus company, strain, yanReq and the updateServer sync flag as
 * text. It has the same shape as the synced row classes, but WineCraftServer has no step that
 * sends or loads it.
 */
package com.jaldanex.winecraft.helper;

public class Yeast {

    int id;
    String company;
    String strain;
    String yanReq;
    String updateServer;


    public Yeast(){

    }

    public Yeast(int id) {
        this.id = id;
    }

    /**
     * Leaves company and yanReq null.
     */
    public Yeast(int id, String strain){
        this.id = id;
        this.strain = strain;
    }

    /**
     * Sets every text field except updateServer.
     */
    public Yeast(int id, String company, String strain, String yanReq) {
        this.id = id;
        this.company = company;
        this.strain = strain;
        this.yanReq = yanReq;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(String updateServer) {
        this.updateServer = updateServer;
    }

    public String getStrain() {
        return strain;
    }

    public void setStrain(String strain) {
        this.strain = strain;
    }

    public String getYanReq() {
        return yanReq;
    }

    public void setYanReq(String yanReq) {
        this.yanReq = yanReq;
    }
}
