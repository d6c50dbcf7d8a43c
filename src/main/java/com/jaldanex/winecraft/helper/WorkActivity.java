/*
 * Carries one activity row between the tablet database and WineCraftServer, which sends id,
 * activity and additive as JSON and rebuilds rows from the server's answer. updateServer holds the
 * sync flag, which becomes WineCraftServer.SENT after a push or a load.
 */
package com.jaldanex.winecraft.helper;

public class WorkActivity {

    int id;
    String workActivity, additive, updateServer;


    public WorkActivity(){

    }

    public WorkActivity(int id){
        this.id = id;
    }

    /**
     * Sets additive to "" instead of leaving it null, as the one-argument constructor does.
     */
    public WorkActivity(int id, String workActivity){
        this.id = id;
        this.workActivity = workActivity;
        this.additive = "";
    }



    public WorkActivity(int id, String workActivity, String additive){
        this.id = id;
        this.workActivity = workActivity;
        this.additive = additive;

    }

    public String getAdditive() {
        return additive;
    }

    public void setAdditive(String additive) {
        this.additive = additive;
    }

    public String getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(String updateServer) {
        this.updateServer = updateServer;
    }

    public long getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWorkActivity() {
        return this.workActivity;
    }

    public void setWorkActivity(String workActivity) {
        this.workActivity = workActivity;
    }

}
