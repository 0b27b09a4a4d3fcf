/*
 * Carries one matched contact: its display name, shown as a group row, and untyped lists of
 * PhoneEntry and EmailEntry objects, shown as children with phones first. Both lists stay null
 * until set.
 */
package com.renverex.fliputility;

import java.util.ArrayList;

/**
 * Contact Entry
 * Have name, phones and emails associated with it
 */

class ContactGroup {
    public String getName() {
        return name;
    }

    public ArrayList getPhones() {
        return phones;
    }

    public ArrayList getEmails() {
        return emails;
    }

    public void setEmails(ArrayList emails) {
        this.emails = emails;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhones(ArrayList phones) {
        this.phones = phones;
    }

    private String name;
    private ArrayList phones;
    private ArrayList emails;

}
