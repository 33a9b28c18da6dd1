package com.pelratia.floorandwalls;

/**
 * One of the user's past orders as RequestData lists it; color is the footer colour picked from
 * the order's status.
 */
public class UserData {

    private String code ;
    private String quantity ;
    private String date ;
    private String status ;
    private String color ;
    private String txtCreated ;

    public UserData(String code, String quantity, String date, String status, String color, String txtCreated) {
        this.code = code;
        this.quantity = quantity;
        this.date = date;
        this.status = status;
        this.color = color;
        this.txtCreated = txtCreated;
    }

    public String getCode() {
        return code;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getColor() {
        return color;
    }

    public String getTxtCreated() {
        return txtCreated;
    }
}
