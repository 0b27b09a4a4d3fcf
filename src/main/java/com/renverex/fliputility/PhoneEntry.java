/*
 * Holds one phone number of a matched contact, its display label, and a flag from the raw
 * contact's account type that makes ContactExpandableAdapter show the whatsappView button.
 */
package com.renverex.fliputility;

class PhoneEntry {
    private String label;
    private String number;
    private boolean whatsapp;

    public String getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }

    boolean isWhatsapp() {
        return whatsapp;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    void setWhatsapp(boolean whatsapp) {
        this.whatsapp = whatsapp;
    }
}
