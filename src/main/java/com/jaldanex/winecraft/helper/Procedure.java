/*
 * Holds one test procedure: an id, the test type it applies to, its name, a preferred value kept
 * as text, a calculation method and a description. The three constructors fill these in that
 * order, each longer one adding fields, and updateServer is set only by its setter. The fields are
 * declared after the constructors, which changes nothing, because Java initialises fields before
 * any constructor body runs.
 */
package com.jaldanex.winecraft.helper;

public class Procedure {
	
    public Procedure() {
		super();
		}
    /**
     * Leaves preferred, calcMethod and procDesc null.
     */
    public Procedure(int id, String testType, String procName) {
		super();
		this.id = id;
		this.testType = testType;
		this.procName = procName;
		}
	public Procedure(int id, String testType, String procName, String preferred) {
		super();
		this.id = id;
		this.testType = testType;
		this.procName = procName;
		this.preferred = preferred;
	}
    public Procedure(int id, String testType, String procName, String preferred, String calcMethod, String procDesc) {
		super();
		this.id = id;
		this.testType = testType;
		this.procName = procName;
		this.preferred = preferred;
		this.calcMethod = calcMethod;
		this.procDesc = procDesc;
	}
	int id;
    String testType;
    String procName;
    /**
     * Stored as free text, and nothing here maps it to a boolean, so callers must agree on which
     * values it can hold.
     */
    String preferred;
    String calcMethod;
    String procDesc;
    String updateServer;
	public String getCalcMethod() {
		return calcMethod;
	}
	public long getId() {
		return id;
	}
	public String getPreferred() {
		return preferred;
	}
	public String getProcDesc() {
		return procDesc;
	}
	public String getProcName() {
		return procName;
	}
	public String getTestType() {
		return testType;
	}
	public String getUpdateServer() {
		return updateServer;
	}
	public void setCalcMethod(String calcMethod) {
		this.calcMethod = calcMethod;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}
	public void setProcDesc(String procDesc) {
		this.procDesc = procDesc;
	}
	public void setProcName(String procName) {
		this.procName = procName;
	}
	public void setTestType(String testType) {
		this.testType = testType;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	
    

	
    
    
}
