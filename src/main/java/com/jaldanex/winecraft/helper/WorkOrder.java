/*
 * Holds one work order row, with every column but the id kept as text, so vintages and amounts
 * travel as strings. WineCraftServer builds it from JSON through the three-argument constructor
 * plus setters, marks it sent through the no-argument constructor plus setId, and reads it through
 * the getters when pushing.
 */
package com.jaldanex.winecraft.helper;

public class WorkOrder {

    int id;
    String eventDate, fromVarietal, toVarietal, fromVintage, toVintage, workActivity, additive;
    /**
     * amountUnit is set only through setAmountUnit, since no constructor takes it.
     */
    String fromTank, toTank, amount, amountUnit, beforeAmount, afterAmount, notes, updateServer;


    public WorkOrder(){

    }

    /**
     * Leaves every other field null until its setter runs.
     */
    public WorkOrder(int id, String eventDate, String fromVarietal){
        this.id = id;
        this.eventDate = eventDate;
        this.fromVarietal = fromVarietal;
    }

    /**
     * Parameters run id, eventDate, fromVarietal, toVintage, toVarietal, fromVintage and then the
     * rest, not the order the fields are declared in, so positional calls must follow this list;
     * amountUnit and updateServer stay null.
     */
    public WorkOrder(int id, String eventDate, String fromVarietal, String toVintage, String toVarietal,
                     String fromVintage, String workActivity, String additive, String fromTank,
                     String toTank, String amount, String beforeAmount,
                     String afterAmount, String notes) {
        this.id = id;
        this.eventDate = eventDate;
        this.fromVarietal = fromVarietal;
        this.toVintage = toVintage;
        this.toVarietal = toVarietal;
        this.fromVintage = fromVintage;
        this.workActivity = workActivity;
        this.additive = additive;
        this.fromTank = fromTank;
        this.toTank = toTank;
        this.amount = amount;
        this.beforeAmount = beforeAmount;
        this.afterAmount = afterAmount;
        this.notes = notes;
    }

    public String getAdditive() {
        return additive;
    }

    public void setAdditive(String additive) {
        this.additive = additive;
    }

    public String getAfterAmount() {
        return afterAmount;
    }

    public void setAfterAmount(String afterAmount) {
        this.afterAmount = afterAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getBeforeAmount() {
        return beforeAmount;
    }

    public void setBeforeAmount(String beforeAmount) {
        this.beforeAmount = beforeAmount;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getFromTank() {
        return fromTank;
    }

    public void setFromTank(String fromTank) {
        this.fromTank = fromTank;
    }

    public String getFromVarietal() {
        return fromVarietal;
    }

    public void setFromVarietal(String fromVarietal) {
        this.fromVarietal = fromVarietal;
    }

    public String getFromVintage() {
        return fromVintage;
    }

    public void setFromVintage(String fromVintage) {
        this.fromVintage = fromVintage;
    }

    /**
     * Widens the int id to long, so callers that cast it back with (int) lose nothing.
     */
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getToTank() {
        return toTank;
    }

    public void setToTank(String toTank) {
        this.toTank = toTank;
    }

    public String getToVarietal() {
        return toVarietal;
    }

    public void setToVarietal(String toVarietal) {
        this.toVarietal = toVarietal;
    }

    public String getToVintage() {
        return toVintage;
    }

    public void setToVintage(String toVintage) {
        this.toVintage = toVintage;
    }

    public String getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(String updateServer) {
        this.updateServer = updateServer;
    }

    public String getWorkActivity() {
        return workActivity;
    }

    public void setWorkActivity(String workActivity) {
        this.workActivity = workActivity;
    }

}
