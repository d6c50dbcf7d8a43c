/*
 * Holds a lab log header: an id, an int vintage, a varietal, source text and updateServer. The
 * three-argument constructor sets id, vintage and varietal; source and updateServer come only from
 * setters.
 */
package com.jaldanex.winecraft.helper;

public class LabLog {
    int id;
    /**
     * -1 marks an unset vintage when the no-arg or id-only constructor is used.
     */
    int Vintage= -1;
    String updateServer;
	String Source;
	String Varietal;
	
	public LabLog() {
		super();
		}
	public LabLog(int id) {
		super();
		this.id = id;
	}
	
	public LabLog(int id, int vintage, String varietal) {
		super();
		this.id = id;
		this.Vintage = vintage;
		this.Varietal = varietal;
	}
	
	public long getId() {
		return id;
	}
	
	public String getSource() {
		return Source;
	}
	public String getUpdateServer() {
		return updateServer;
	}
	public String getVarietal() {
		return Varietal;
	}
	public int getVintage() {
		return Vintage;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * The capitalised field names differ from the parameter names, so these setters can assign
	 * without this.
	 */
	public void setSource(String source) {
		Source = source;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	public void setVarietal(String varietal) {
		Varietal = varietal;
	}
	public void setVintage(int vintage) {
		Vintage = vintage;
	}

	
    
}
