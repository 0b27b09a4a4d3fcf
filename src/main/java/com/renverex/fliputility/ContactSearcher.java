/*
 * Finds device contacts that match the current clipboard word and streams them into a
 * ContactExpandableAdapter. searchContacts checks READ_CONTACTS and turns
 * CandidateView.clipboardItem into a search key: a phonetic encoding in symbols-only mode,
 * otherwise the first transliteration. It then starts a ContactSearchTask with the key and the raw
 * word. The task scans every contact off the UI thread, tests names and numbers against both
 * strings, builds a ContactGroup with its phones and emails for each hit, and publishes it. On the
 * UI thread each group is appended to the shared groups list and expanded, while statusView shows
 * progress or empty results in English or from a localized array indexed by
 * LatinKeyboardView.indicLanguage.
 */
package com.renverex.fliputility;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.swalekh.CandidateView;
import com.ralvalor.swalekh.LatinKeyboardView;
import com.ralvalor.swalekh.R;
import com.ralvalor.transliteration.RevTransliteration;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import phonetic.PhoneticEncoder;

class ContactSearcher {
    /**
     * True in symbols-only mode, in which case result names and phone labels are transliterated
     * into the current Indic language. Nothing here sets it back to false.
     */
    private boolean transliterating = false;
    /**
     * Assigned in searchContacts before the task starts, which the background transliteration
     * depends on.
     */
    private RevTransliteration transliterator;
    private Context context;
    /**
     * Matches accumulate here for the life of this searcher, and the adapter receives this same
     * list, not a copy.
     */
    private ArrayList groups = new ArrayList();
    private ExpandableListView listView;
    /**
     * Set by searchContacts, which also starts the task, so the adapter is in place before
     * addGroup uses it.
     */
    private ContactExpandableAdapter adapter;
    private TextView statusView;

    // Constructor
    ContactSearcher(Context context, ExpandableListView listView, TextView statusView) {
        this.context = context;
        this.listView = listView;
        this.statusView = statusView;
        if(FlipView.isSuggestionSymbolsOnly())
        {
            this.transliterating = true;
        }
    }

    /**
     * Checked on every search because the user can revoke the permission at any time.
     */
    private boolean hasContactsPermission() {
        if (ContextCompat.checkSelfPermission
                (context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /*Checks whether one of the contact's phone numbers matches the given number*/
    private boolean matchesPhoneNumber(Cursor cursor, ContentResolver cr, String id, String numberToTest) {
        // The cursor must sit on a Contacts row; contacts with HAS_PHONE_NUMBER of 0 fail without
        // an extra query. A match needs one of these: equality after removing whitespace;
        // containment when the test string is longer than 7 characters; or, after also removing
        // hyphens, equality or a "+91" or "0" prefix. For example, stored "+91 98765-43210" tested
        // against "9876543210" fails the first checks, but becomes "+919876543210", which starts
        // with "+91" + "9876543210".
        if (Integer.parseInt(cursor.getString(
                cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
            Cursor pCur = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{id}, null);

            if (pCur != null) {
                if (pCur.getCount() > 0) {
                    String phoneNo;
                    while (pCur.moveToNext()) {
                        phoneNo = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (phoneNo.replaceAll("\\s", "").equalsIgnoreCase(numberToTest) ||
                                (numberToTest.length() > 7 &&
                                    phoneNo.replaceAll("\\s", "").contains(numberToTest)) ||
                                phoneNo.replaceAll("\\s", "").replaceAll("-", "").equalsIgnoreCase(numberToTest) ||
                                phoneNo.replaceAll("\\s", "").replaceAll("-", "").toLowerCase()
                                        .startsWith("+91" + numberToTest) ||
                                phoneNo.replaceAll("\\s", "").replaceAll("-", "").toLowerCase()
                                        .startsWith("0" + numberToTest)) {
                            // The phone cursor is closed before each return so that no query stays
                            // open.
                            pCur.close();
                            return true;
                        }
                    }
                }
                pCur.close();
            }
        }
        return false;
    }

    void searchContacts(ContactExpandableAdapter adapter) {
        this.adapter = adapter;

        // CONTACTS permission is required to make contact search
        if (!hasContactsPermission()) {
            Toast.makeText(context, "CONTACTS permission not granted", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Assigned even in phonetic mode, because the background task still transliterates
            // names and labels with it.
            transliterator = RevTransliteration.getInstance();
            String transliteratedWord = "";

            if(FlipView.isSuggestionSymbolsOnly()) {
                transliterating = true;

                // In symbols-only mode the search key is the phonetic encoding of the clipboard
                // word in the current language.
                transliteratedWord = PhoneticEncoder.getInstance()
                        .encode(CandidateView.clipboardItem,LatinKeyboardView.indicLanguage);
            }
            else
            {
                String[] transliteratedWords = transliterator.transliterateToArray(CandidateView.clipboardItem,
                        LatinKeyboardView.indicLanguage,1);

                // Only the first result of the single requested transliteration is used.
                transliteratedWord = transliteratedWords[0];
            }

            // The task needs both strings and takes the key as args[0] and the raw word as
            // args[1]. If either is null, the not-found text is shown at once.
            if (transliteratedWord != null && CandidateView.clipboardItem != null) {
                new ContactSearchTask().execute(transliteratedWord, CandidateView.clipboardItem);
            } else {
                if(!FlipView.isSuggestionSymbolsOnly())
                {
                    statusView.setText("No Contacts found");

                }
                else {
                    statusView.setText(context.getResources().
                            getStringArray(R.array.no_contact_found)[LatinKeyboardView.indicLanguage]);
                }
                statusView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception, such as an empty transliteration array, is printed and leaves the
            // status text as it was.
            e.printStackTrace();
        }

    }

    /**
     * Maps the Phone.TYPE column to an English label, and any unlisted type gives "custom".
     */
    public String getPhoneLabel(Cursor pCur) {
        switch(pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                return "Home";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                return "Phone";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                return "Work";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                return "Fax Work";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                return "Fax Home";
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                return "Pager";
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                return "Other";
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                return "Callback";
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                return "Car";
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                return "Comapny Main";
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                return "ISDN";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                return "Main";
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                return "Other Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                return "Radio";
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                return "Telex";
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                return "TTY TTD";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                return "Work Mobile";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                return "Work Pager";
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                return "Assistant";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                return "MMS";
            default:
                return "custom";
        }
    }

    /*Async Task  to perform contact search in the background*/
    private class ContactSearchTask extends AsyncTask<String, ContactGroup, Integer> {
        /**
         * Counts the published groups and becomes the task's result; a result of 0 makes
         * onPostExecute show the not-found text.
         */
        private int matchCount = 0;

        @Override
        protected Integer doInBackground(String... args) {

            // args[0] is the transliterated or phonetic key, and args[1] is the clipboard word as
            // typed.
            String contactToSearch = args[0];
            String targetContact = args[1];

            if (contactToSearch == null || targetContact==null) {
                return matchCount;
            }


            Cursor cur = null;
            ContentResolver cr = null;

            // Lookup contacts
            cr = context.getContentResolver();
            Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

            // Fetches all columns of every contact in provider order, and groups are published in
            // that same order.
            cur = cr.query(CONTENT_URI, null, null, null, null);

            /*Check for the number of contacts*/
            if (cur != null) {
                if (cur.getCount() > 0) {
                    String id, name;
                    /*Iterate over all the contacts*/
                    while (cur.moveToNext()) {
                        id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // Nameless contacts are skipped. For the rest, each of the two strings is
                        // tested the same way: a phone match, a case-insensitive equal name, a
                        // whitespace-free name containing the string when its length is over 2, or
                        // starting with it when its length is exactly 1. A 2-character string
                        // therefore matches only an equal name or a number. For example, "ram"
                        // matches "Sita Ram" because "sitaram" contains "ram".
                        if (name == null || name.length() == 0) {
                            continue;
                        }
                        /*Check the contact number for both typed word and transliteration*/
                        if (matchesPhoneNumber(cur, cr, id, contactToSearch.trim())
                                || name.equalsIgnoreCase(contactToSearch)
                                || (name.toLowerCase().replaceAll("\\s", "")
                                .contains(contactToSearch.toLowerCase().trim())
                                && contactToSearch.length() > 2)
                                || (contactToSearch.length() == 1
                                && name.toLowerCase().replaceAll("\\s", "")
                                .startsWith(contactToSearch.toLowerCase().trim()))
                                || matchesPhoneNumber(cur, cr, id, targetContact.trim())
                                || name.equalsIgnoreCase(targetContact)
                                || (name.toLowerCase().replaceAll("\\s", "")
                                .contains(targetContact.toLowerCase().trim())
                                && targetContact.length() > 2)
                                || (targetContact.length() == 1
                                && name.toLowerCase().replaceAll("\\s", "")
                                .startsWith(targetContact.toLowerCase().trim()))) {
                            // phoneEntry starts with no number and then always holds the entry
                            // built for the previous phone row, which the duplicate check below
                            // compares against.
                            ContactGroup group = new ContactGroup();
                            PhoneEntry phoneEntry = new PhoneEntry();
                            EmailEntry emailEntry = new EmailEntry();
                            ArrayList<PhoneEntry> phones = new ArrayList<PhoneEntry>();
                            ArrayList<EmailEntry> emails = new ArrayList<EmailEntry>();
                            // The group name is the transliterated display name in symbols-only
                            // mode, otherwise the name as stored.
                            if (transliterating)
                                group.setName(transliterator.transliterateToArray(name,LatinKeyboardView.indicLanguage,1)[0]);
                            else group.setName(name);
                            /*Get all the phone numbers of the same contact*/
                            if (Integer.parseInt(cur.getString(
                                    cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                Cursor pCur = cr.query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        new String[]{id}, null);

                                if (pCur != null) {
                                    if (pCur.getCount() > 0) {
                                        String label = "", phoneNo = "";
                                        while (pCur.moveToNext()) {
                                            label = getPhoneLabel(pCur);
                                            // Each row is compared through numbersMatch with the
                                            // previous row's entry. The first row is never skipped
                                            // because the initial entry has a null number.
                                            phoneNo = pCur.getString(pCur.getColumnIndex(
                                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            /*Check if the same phone number is already existing*/
                                            if (phoneEntry.getNumber() != null &&
                                                    numbersMatch(phoneNo, phoneEntry.getNumber())) {
                                                continue;
                                            } else {
                                                phoneEntry = new PhoneEntry();
                                                // account_type comes from the raw contact that owns
                                                // the phone row, and the flag set here decides
                                                // whether the adapter shows the whatsappView button.
                                                String account_type = pCur.getString(pCur.getColumnIndex("account_type"));
                                                if (account_type != null && account_type.contains("com.whatsapp")) {
                                                    phoneEntry.setWhatsapp(true);
                                                } else {
                                                    phoneEntry.setWhatsapp(false);
                                                }
                                                // Empty numbers are dropped, but phoneEntry has
                                                // already been replaced, so the next row is compared
                                                // against this numberless entry and is not skipped.
                                                if (phoneNo != null && !phoneNo.isEmpty()) {
                                                    phoneEntry.setNumber(phoneNo);
                                                    if (transliterating)
                                                        phoneEntry.setLabel(transliterator.transliterateToArray(label,LatinKeyboardView.indicLanguage,1)[0]);
                                                    else {
                                                        phoneEntry.setLabel(label);
                                                    }
                                                    phones.add(phoneEntry);
                                                }
                                            }

                                        }
                                    }
                                    pCur.close();
                                }
                            }
                            // Get email addresses
                            Cursor emailCur = cr.query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            /*If the emails with the same contact are non empty*/
                            if (emailCur != null) {
                                if (emailCur.getCount() > 0) {
                                    String address="",label="";
                                    while (emailCur.moveToNext()) {
                                        // Email.getTypeLabel turns the type code into a localized
                                        // label and uses the LABEL column for custom types.
                                        label = ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(),
                                                emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)),
                                                emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL))).toString();
                                        address = emailCur.getString(emailCur.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Email.ADDRESS));
                                        // Only non-empty addresses become entries.
                                        if (address != null && !address.isEmpty()) {
                                            emailEntry = new EmailEntry();
                                            emailEntry.setAddress(address);
                                            emailEntry.setLabel(label);
                                            emails.add(emailEntry);
                                        }
                                    }
                                }
                                emailCur.close();
                            }
                            if (emailCur != null) {
                                emailCur.close();
                            }
                            group.setPhones(phones);
                            group.setEmails(emails);

                            // publishProgress hands the group to onProgressUpdate on the UI thread
                            // while the scan continues.
                            publishProgress(group);

                            matchCount++;
                        }
                    }
                    /*Close the contact cursor*/
                    cur.close();
                } else {
                    // When there are no contacts at all, the message is posted to a Handler on the
                    // main looper, because views may only be touched on the main thread.
                    Handler handler = new Handler(context.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!FlipView.isSuggestionSymbolsOnly()) {
                                statusView.setText("You don't have any contact.");

                            }
                            else {
                                statusView.setText(context.getResources().
                                        getStringArray(R.array.no_contacts)[LatinKeyboardView.indicLanguage]);
                            }
                            statusView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Closes cur on the branch that didn't close it above.
                if(!cur.isClosed())
                {
                    cur.close();

                }
            }
            return matchCount;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the scan starts.
            if(!FlipView.isSuggestionSymbolsOnly()) {
                statusView.setText("Searching in your contacts...");

            }
            else {
                statusView.setText(context.getResources()
                        .getStringArray(R.array.searching_contacts)[LatinKeyboardView.indicLanguage]);
            }
            statusView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(ContactGroup... values) {
            // Runs on the UI thread, so the list and adapter are only changed there.
            addGroup(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        protected void addGroup(ContactGroup... values) {
            // The first match hides the searching text.
            statusView.setVisibility(View.GONE);
            try {
                ContactGroup group = values[0];
                /*Set the contact group*/
                groups.add(group);
                // The same list goes back to the adapter each time, so setGroups only triggers a
                // refresh. The new last group is expanded so its numbers and emails show at once.
                adapter.setGroups(groups);
                listView.expandGroup(groups.size() - 1);
            } catch (Exception e) {
                // Errors are printed, and a group added before the error stays in the list.
                e.printStackTrace();
            }
        }

        protected void showResult(Integer result) {
            // Runs after the scan: zero matches shows the not-found text, and any other count
            // hides the status.
            if (result == 0) {
                if(!FlipView.isSuggestionSymbolsOnly()) {
                    statusView.setText("No Contacts found");

                }
                else {
                    statusView.setText(context.getResources()
                            .getStringArray(R.array.no_contact_found)[LatinKeyboardView.indicLanguage]);
                }
                statusView.setVisibility(View.VISIBLE);
            } else
                statusView.setVisibility(View.GONE);
        }

        /**
         * Removes every "+91" and every space, then one leading "0" from each number, and compares
         * the results exactly. For example, "+91 98765 43210" and "098765 43210" both become
         * "9876543210" and match. Hyphens stay, so "98765-43210" would not match.
         */
        private boolean numbersMatch(String phoneNo, String number) {
            phoneNo = phoneNo.replaceAll("\\+91", "");
            phoneNo = phoneNo.replaceAll(" ", "");
            if (phoneNo.startsWith("0")) {
                phoneNo = phoneNo.replaceFirst("0", "");
            }
            number = number.replaceAll("\\+91", "");
            number = number.replaceAll(" ", "");
            if (number.startsWith("0")) {
                number = number.replaceFirst("0", "");
            }
            if (phoneNo.equals(number)) {
                return true;
            }
            return false;
        }
    }
}
