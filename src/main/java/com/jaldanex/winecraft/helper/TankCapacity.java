/*
 * Holds one row of a tank's fill table as text: the tank name, a gallon and a litre amount, and
 * the distance from top and from bottom in both inches and centimetres. The full constructor takes
 * these in that order, the shorter ones leave them null, and updateServer is set only by its
 * setter. No value is derived from another, so a gallon amount is never converted to litres here.
 */
package com.jaldanex.winecraft.helper;

public class TankCapacity {
    int id;
    String tank;
    String gallonAmount;
    String literAmount;  
    String inchesFromTop;
    String inchesFromBottom;
    String cmFromTop;
    String cmFromBottom;
    String updateServer;

	public TankCapacity() {
		super();
	}
    public TankCapacity(int id) {
  		super();
  		this.id = id;
  	}
  /**
   * Eight String arguments follow one another, so swapping inchesFromTop and inchesFromBottom, or
   * the two cm values, still compiles. Keep the order gallon, litre, inches from top, inches from
   * bottom, cm from top, cm from bottom.
   */
  public TankCapacity(int id, String tank, String gallonAmount, String literAmount, String inchesFromTop, String inchesFromBottom, String cmFromTop, String cmFromBottom) {
    	super();
    	this.id = id;
    	this.tank = tank;
    	this.gallonAmount = gallonAmount;
    	this.literAmount = literAmount;
    	this.inchesFromTop = inchesFromTop;
    	this.inchesFromBottom = inchesFromBottom;
    	this.cmFromTop = cmFromTop;
    	this.cmFromBottom = cmFromBottom;
    }

 
	/**
	 * The accessor names spell CM while the fields spell cm, so callers must use getCMFromBottom,
	 * getCMFromTop and the matching setCM setters.
	 */
	public String getCMFromBottom() {
		return cmFromBottom;
	}
	public String getCMFromTop() {
		return cmFromTop;
	}
	public String getGallonAmount() {
		return gallonAmount;
	}
	public long getId() {
		return id;
	}
	public String getInchesFromBottom() {
		return inchesFromBottom;
	}
	public String getInchesFromTop() {
		return inchesFromTop;
	}
	public String getLiterAmount() {
		return literAmount;
	}
	public String getTank() {
		return tank;
	}
	
	public String getUpdateServer() {
		return updateServer;
	}
	public void setCMFromBottom(String cmFromBottom) {
		this.cmFromBottom = cmFromBottom;
	}
	public void setCMFromTop(String cmFromTop) {
		this.cmFromTop = cmFromTop;
	}
	public void setGallonAmount(String gallonAmount) {
		this.gallonAmount = gallonAmount;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInchesFromBottom(String inchesFromBottom) {
		this.inchesFromBottom = inchesFromBottom;
	}
	public void setInchesFromTop(String inchesFromTop) {
		this.inchesFromTop = inchesFromTop;
	}
	public void setLiterAmount(String literAmount) {
		this.literAmount = literAmount;
	}
	public void setTank(String tank) {
		this.tank = tank;
	}
	
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	
    
}
