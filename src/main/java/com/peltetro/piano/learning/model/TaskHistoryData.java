/*
 * Holds one row of an account's task history as five strings: the transaction type, its date, the
 * action, the amount and the running total. Each value is stored and read back unchanged through a
 * plain getter and setter, with no checks or conversion.
 */
package com.peltetro.piano.learning.model;

public class TaskHistoryData {

    private String transactionType;
    private String createdDate;
    private String action;
    private String amount;
    /**
     * Kept as text like the other amounts, so whatever format the caller sets comes back as set;
     * nothing here adds or compares values.
     */
    private String totalAmount;

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
