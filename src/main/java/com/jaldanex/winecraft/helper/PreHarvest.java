/*
 * Holds one vineyard block's pre-harvest record for a vintage: block, varietal, and text for bud
 * break, flower set, fruit set, varaison, harvest and notes. The four-argument constructor
 * identifies the record by id, block, vintage and varietal and leaves every stage field null; the
 * ten-argument one also fills the stages in the order listed. The fields are declared after the
 * constructors, which Java allows. Their initialisers run before any constructor body, so vintage
 * is -1 until a constructor overwrites it.
 */
package com.jaldanex.winecraft.helper;

public class PreHarvest {
    public PreHarvest() {
		super();
		}
    public PreHarvest(int id) {
		super();
		this.id = id;
	}
    public PreHarvest(int id, String block, int vintage, String varietal) {
    	super();
    	this.id = id;
    	this.block = block;
    	this.vintage = vintage;
    	this.varietal = varietal;
    }
    public PreHarvest(int id, String block, int vintage, String varietal, String budBreak, String flowerSet, String fruitSet, String varaison, String harvest, String notes) {
		super();
		this.id = id;
		this.block = block;
		this.vintage = vintage;
		this.varietal = varietal;
		this.budBreak = budBreak;
		this.flowerSet = flowerSet;
		this.fruitSet = fruitSet;
		this.varaison = varaison;
		this.harvest = harvest;
		this.notes = notes;
	}
    int id;
    /**
     * -1 remains the vintage only when the no-arg or id-only constructor is used, which lets
     * callers tell an unset year from a real one.
     */
    int vintage=-1;
    String block;
    String varietal;
    String budBreak;
    String flowerSet;
    String fruitSet;
    String varaison;
    String harvest;
    String notes;
    /**
     * Assigned only by setUpdateServer; every constructor leaves it null.
     */
    String updateServer;
	public String getBlock() {
		return block;
	}
	public String getBudBreak() {
		return budBreak;
	}
	public String getFlowerSet() {
		return flowerSet;
	}
	public String getFruitSet() {
		return fruitSet;
	}
	public String getHarvest() {
		return harvest;
	}
	/**
	 * Widens the int id to long, so id 3 is returned as 3L.
	 */
	public long getId() {
		return id;
	}
	public String getNotes() {
		return notes;
	}
	public String getUpdateServer() {
		return updateServer;
	}
	public String getVaraison() {
		return varaison;
	}
	public String getVarietal() {
		return varietal;
	}
	public int getVintage() {
		return vintage;
	}
	public void setBlock(String block) {
		this.block = block;
	}
	public void setBudBreak(String budBreak) {
		this.budBreak = budBreak;
	}
	public void setFlowerSet(String flowerSet) {
		this.flowerSet = flowerSet;
	}
	public void setFruitSet(String fruitSet) {
		this.fruitSet = fruitSet;
	}
	public void setHarvest(String harvest) {
		this.harvest = harvest;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	public void setVaraison(String varaison) {
		this.varaison = varaison;
	}
	public void setVarietal(String varietal) {
		this.varietal = varietal;
	}
	public void setVintage(int vintage) {
		this.vintage = vintage;
	}
    
    
    
    
}
