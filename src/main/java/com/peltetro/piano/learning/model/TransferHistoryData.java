/*
 * Holds one transfer request's row as five strings: created date, status, amount, charges and net
 * amount. Each is stored and returned unchanged through a getter and setter. Nothing here derives
 * the net amount from the amount and charges, so what the caller sets is what is read back.
 */
package com.peltetro.piano.learning.model;

public class TransferHistoryData {

    private String createdDate;
    private String status;
    private String amount;
    private String charges;
    private String netAmount;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }
}
