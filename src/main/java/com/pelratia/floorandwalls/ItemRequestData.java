package com.pelratia.floorandwalls;

/**
 * One accepted row of the pending order: the item as the stock server names it, sent as its code,
 * and the quantity.
 */
public class ItemRequestData {

    private String itemCode ;
    private String itemQuantity ;

    public ItemRequestData(String itemCode, String itemQuantity) {
        this.itemCode = itemCode;
        this.itemQuantity = itemQuantity;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }
}
