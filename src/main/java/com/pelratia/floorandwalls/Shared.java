/*
 * Holds process-wide static state that screens share: service endpoint addresses built from two
 * base URLs, the signed-in user's details, and a list of item request data.
 */
package com.pelratia.floorandwalls;

import java.util.ArrayList;

public class Shared {

    public static String dataKey = "";
    public static String phoneNumber = "065550100";
    /**
     * Both base URLs can be overridden through system properties. The given defaults are used when
     * the properties are not set.
     */
    public static String site = System.getProperty("floorandwalls.site", "https://shop.example/");
    public static String stock = System.getProperty("floorandwalls.stock", "http://stock-api.example/api/");
    public static String uemail = "", uname = "", uid = "", uphone = "", upassword = "";
    /**
     * These endpoint strings are joined once, when the class loads. Reassigning site or stock
     * later does not change them.
     */
    public static String logIn = site + "user/authentication/service";
    public static String updateProfile = site + "user/update/service";
    public static String getAllItem = stock + "getallitems";
    public static String getitemCode = stock + "getbalbyitem";
    public static int i = 0;
    public static String sendDataTo = site + "order/data";
    public static String getUserData = site + "data/";
    public static ArrayList<ItemRequestData> itemRequestData = new ArrayList<>();
}
