/*
 * Holds one vineyard activity lookup entry: an id, an activity type and its UofM. The constructors
 * fill these in that order, and updateServer is set only by its setter.
 */
package com.jaldanex.winecraft.helper;

public class VineyardActivityLookup {
    int id;
    String activityType;
    String UofM;
    String updateServer;	
	
    public VineyardActivityLookup() {
  		super();
  		}
    public VineyardActivityLookup(int id) {
  			super();
  			this.id = id;
  		}
 
    public VineyardActivityLookup(int id, String activityType) {
    	super();
    	this.id = id;
    	this.activityType = activityType;
    }
    public VineyardActivityLookup(int id, String activityType, String uofM) {
    	super();
    	this.id = id;
    	this.activityType = activityType;
    	this.UofM = uofM;
    }
 
	
	/**
	 * The field is activityType, but its accessor pair is getActivity and setActivity, so callers
	 * must use those names rather than getActivityType.
	 */
	public String getActivity() {
		return activityType;
	}

	public long getId() {
		return id;
	}
	public String getUofM() {
		return UofM;
	}

	public String getUpdateServer() {
		return updateServer;
	}
	public void setActivity(String activityType) {
		this.activityType = activityType;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUofM(String uofM) {
		UofM = uofM;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	
	
	
    
}
