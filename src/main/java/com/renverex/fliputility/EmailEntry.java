package com.renverex.fliputility;

/** One e-mail address of a contact found by ContactSearcher, with its label. */
class EmailEntry {
    private String address, label;

    String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }
}
