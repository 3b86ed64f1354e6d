/*
 * Status codes for migration and offline processing, held as the strings "1" to "7" rather than
 * ints, so callers must compare them with equals, not ==.
 */
package com.welbera.dmserver.bean;

public class MigrateStatusCode {
    //可以离线或迁移
    public static String READYMIGRATEOROFFLINE="1";
    //已经提交到了其他引擎中，等待其他引擎的回应
    public static String ALREADYMIGRATE="2";
    //离线或者迁移状态成功，正在修改上主库 
    public static String UPDATEMIGRATE="3";
    //失败
    public static String FAILMIGRATE="4";
    //完成所有流程离线
    public static String ALREADYOFFLINE="5";
    //脱机或者归档失败
    public static String FAILOFFLINE="6";
    public static String ALREADYOFFLINECLEAR="7";
    
    /**
     * Prints the ALREADYMIGRATE code, "2", to standard output.
     */
    public static void main(String[] args){
        System.out.println(MigrateStatusCode.ALREADYMIGRATE);
    }
}
