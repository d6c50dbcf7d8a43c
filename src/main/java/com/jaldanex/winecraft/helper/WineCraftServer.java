package com.jaldanex.winecraft.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldanex.winecraft.DatabaseStats;
import com.jaldanex.winecraft.RefreshFromServer;

import java.util.List;

/**
 * Holds the remote database name and URI, plus UI handles that every instance shares through
 * static fields.
 */
public class WineCraftServer {
    /**
     * Default database name, used unless the two-argument constructor or setRemoteDB replaces it.
     */
    String remoteDB = "winecraft.db";
    String remoteURI;
    Context context;
    String processString = "";
    private int progressBarStatus = 0;
    /**
     * These are static, so every instance and every task below writes to the same views. They must
     * be assigned before any task finishes or updateProgress runs, or the calls on them throw
     * NullPointerException.
     */
    public static ProgressBar mProgressBar;
    public static TextView testProcedure;
    public static int rowCount;
    /**
     * Each task's onPostExecute reads this to choose between the failure message and the success
     * text.
     */
    public static boolean badConnection;

    public WineCraftServer(Context context) {
        this.context = context;

    }

    public WineCraftServer(String database, String uri){
        this.remoteDB = database;
        this.remoteURI = uri;
        this.context = context;
    }

    public int insertRows(String tableName, String remoteDB){
        return 0;
    }
    /**
     * The parameters here and in the other sync methods shadow the static fields of the same
     * names, so inside these methods the names mean the arguments, not the shared views.
     */
    public int databaseCounts(ProgressBar mProgressBar, TextView testProcedure, ListView listView, DatabaseStats stats) {
        return 0;
    }
    public int syncFromServer(ProgressBar mProgressBar, TextView testProcedure, ListView listView, RefreshFromServer refreshFromServer) {
        return 0;
    }

    public void setRemoteURI(String remoteURI) {
        this.remoteURI = remoteURI;
    }

    public void setRemoteDB(String remoteDB) {
        this.remoteDB = remoteDB;
    }
    public String testServerConnection(ProgressBar mProgressBar, TextView testProcedure) {

        return "";
    }


    public String getProcessString() {
        return processString;
    }
    public String processToServerLabEvents() {
        return "";

    }

    private class ProcessSyncToServerEventsTask extends AsyncTask<List, Void, String> {
        @Override
        protected String doInBackground(List... params) {

            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            if(badConnection){
                testProcedure.setText("Server is not properly configured or reachable.");
            } else {
                testProcedure.setText("Complete.");
            }
        }
    }

    public int updateLabEventColumn(){

        return 0;
    }

    public String processToServerTestTypeLookup() {
        return "";
    }
    public String refreshTestTypeLookup() {
        return "";
    }
    private class RefreshServerEventsTask extends AsyncTask<List, Void, String> {
        @Override
        protected String doInBackground(List... params) {

            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            if(badConnection){
                testProcedure.setText("Server is not properly configured or reachable.");
            } else {
                testProcedure.setText("Complete.");
            }
        }
    }
    public int updateTestTypeLookupColumn(){

        return 0;
    }
    private class TestConnectionTask extends AsyncTask<List, Void, String> {

        String resultString = "";

        @Override
        protected String doInBackground(List... params) {

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if(badConnection){
                testProcedure.setText("Server is not properly configured or reachable.");
            } else {
                testProcedure.setText(result);
            }
        }
    }
    public String processToServerActivity() {
        return "";
    }
    public int updateActivityColumn(){

        return 0;
    }
    public String refreshActivity() {
        return "";
    }
    public String processToServerAdditive() {
        return "";
    }
    public int updateAdditiveColumn(){

        return 0;
    }
    public String refreshAdditive() {
        return "";
    }
    public String processToServerCrushLog() {
        return "";
    }
    public int updateCrushLogColumn(){

        return 0;
    }
    public String refreshCrushLog() {
        return "";
    }
    public String processToServerLabLog() {
        return "";
    }
    public int updateLabLogColumn(){

        return 0;
    }
    public String refreshLabLog() {
        return "";
    }
    public String processToServerPreHarvest() {
        return "";
    }
    public int updatePreHarvestColumn(){

        return 0;
    }
    public String refreshPreHarvest() {
        return "";
    }
    public String processToServerPreHarvestMeasure() {
        return "";
    }
    public int updatePreHarvestMeasureColumn(){

        return 0;
    }
    public String refreshPreHarvestMeasure() {
        return "";
    }
    public String processToServerTestComponent() {
        return "";
    }
    public int updateTestComponentColumn(){

        return 0;
    }
    public String refreshTestComponent() {
        return "";
    }
    public String processToServerWorkOrder() {
        return "";
    }
    public int updateWorkOrderColumn(){

        return 0;
    }
    public String refreshWorkOrder() {
        return "";
    }
    /**
     * Uses the static bar, not a bar passed to another method. The value is added to the current
     * progress, so 10 on a bar at 30 gives 40.
     */
    public void updateProgress(int value){
        mProgressBar.incrementProgressBy(value);
    }
    public int syncToServer(ProgressBar mProgressBar, TextView testProcedure) {
        return 0;
    }

}
