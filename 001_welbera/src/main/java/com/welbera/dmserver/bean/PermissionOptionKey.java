/*
 * Fixes the index used for each permission option: ADD 0, UPDATE 1, DELETE 2, SEARCH 3, ANNO 4.
 */
package com.welbera.dmserver.bean;

/**
 * 为了方便下标转换,对key,进行一下协定
 */

public class PermissionOptionKey {
    
    
    public static int ADD = 0;
    
    
    public static int UPDATE = 1;
    
    
    public static int DELETE = 2;
    
    
    public static int SEARCH = 3;
    
    
    public static int ANNO = 4;
    
}
