/*
 * Holds one test type lookup entry: an id, the test type name and its UofM. The constructors fill
 * id, then testType, then UofM, and updateServer is set only by its setter.
 */
package com.jaldanex.winecraft.helper;

public class TestTypeLookup {
    int id;
    String testType;
    String UofM;
    String updateServer;	
	
    public TestTypeLookup() {
  		super();
  		}
    public TestTypeLookup(int id) {
  			super();
  			this.id = id;
  		}
 
    public TestTypeLookup(int id, String testType) {
    	super();
    	this.id = id;
    	this.testType = testType;
    }
    public TestTypeLookup(int id, String testType, String uofM) {
    	super();
    	this.id = id;
    	this.testType = testType;
    	this.UofM = uofM;
    }
 
	public long getId() {
		return id;
	}
	
	public String getTestType() {
		return testType;
	}
	
	/**
	 * Returns null unless the three-argument constructor or setUofM supplied a value.
	 */
	public String getUofM() {
		return UofM;
	}

	public String getUpdateServer() {
		return updateServer;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTestType(String testType) {
		this.testType = testType;
	}
	
	public void setUofM(String uofM) {
		UofM = uofM;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	
	
   
	
    
}
