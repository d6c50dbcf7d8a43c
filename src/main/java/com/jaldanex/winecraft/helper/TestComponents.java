/*
 * Holds one substance used by a test item: itemId links it to that item, together with a float
 * amount and its unit UofM. The five-argument constructor fills all of these. The shorter
 * constructors leave itemId at -1 and amount at its -3.14f marker.
 */
package com.jaldanex.winecraft.helper;

public class TestComponents {
    int id;
    /**
     * -1 marks a component that is not linked to an item.
     */
    int itemId=-1;
    // -3.14 marks an amount that has not been set
    float amount=-3.14f;
    String updateServer;
	String substance;
	String UofM;
	
	public TestComponents() {
	super();
	}
	public TestComponents(int id) {
		super();
		this.id = id;
	}
	public TestComponents(int id, String substance) {
		super();
		this.id = id;
		this.substance = substance;
	}
	/**
	 * The testItem parameter is stored as itemId.
	 */
	public TestComponents(int id, int testItem, String substance, float amount, String uofM) {
		super();
		this.id = id;
		this.itemId = testItem;
		this.substance = substance;
		this.amount = amount;
		this.UofM = uofM;
	}
	
	public float getAmount() {
		return amount;
	}
	public long getId() {
		return id;
	}
	
	public long getItemId() {
		return itemId;
	}
	public String getSubstance() {
		return substance;
	}
	public String getUofM() {
		return UofM;
	}
	public String getUpdateServer() {
		return updateServer;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setSubstance(String substance) {
		this.substance = substance;
	}
	public void setUofM(String uofM) {
		UofM = uofM;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
		
    
}
