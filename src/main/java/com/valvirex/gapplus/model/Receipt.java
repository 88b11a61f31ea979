package com.valvirex.gapplus.model;

/**
 * A receipt captured to earn a stamp: its 20-digit number, "dd/MM/yy HH:mm" date and store number.
 */
public class Receipt {

    private String receiptNumber;
    private String transactionDate;
    private String storeNumber;

    public Receipt() {
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }
}
