/*
 * Holds one catalogue entry from the server, a name and an item number; toString returns the name,
 * so adapters display it and checkAllRows matches against it.
 */
package com.pelratia.floorandwalls;

public class ItemData {

    private String strSmArb ;
    private String strSmItemNo ;
    public String getStrSmItemNo() {
        return strSmItemNo;
    }

    public void setStrSmItemNo(String strSmItemNo) {
        this.strSmItemNo = strSmItemNo;
    }

    public String getStrSmArb() {
        return strSmArb;
    }

    public void setStrSmArb(String strSmArb) {
        this.strSmArb = strSmArb;
    }

    @Override
    public String toString() {
        return strSmArb ;
    }
}
