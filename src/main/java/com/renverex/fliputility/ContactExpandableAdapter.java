/*
 * Shows contact search results in an expandable list, where each group row is a contact's name and
 * its children are that contact's phone entries followed by its email entries. The group list
 * arrives through setGroups, which refreshes the view, and ContactSearcher passes its own growing
 * list each time a match arrives. Phone rows get copy, call, SMS and whatsappView buttons, while
 * email rows get only a mail button. Each button click either starts an intent from the stored
 * Context or passes text to the keyboard, so the Context must implement
 * BaseKeyboardView.KeyboardActionListener for the copy button to work.
 */
package com.renverex.fliputility;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.SoftKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import theme.ThemeDefaults;

class ContactExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Untyped list of ContactGroup objects; every accessor casts its items to ContactGroup, so any
     * other object in it throws ClassCastException.
     */
    private ArrayList groups = new ArrayList();

    // constructor
    ContactExpandableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference rather than a copy and notifies the view so counts and rows are
     * rebuilt. Callers may pass the same list again after appending to it.
     */
    void setGroups(ArrayList groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child positions run over phones first, then emails. With 2 phones and 3 emails, position
        // 1 is phone 1, and position 3 is email index 1 (3 - 2).
        if (childPosition < ((ContactGroup) groups.get(groupPosition)).getPhones().size()) {
            return ((ContactGroup) groups.get(groupPosition)).getPhones().get(childPosition);
        }
        return ((ContactGroup) groups.get(groupPosition)).getEmails().get(childPosition - ((ContactGroup) groups.get(groupPosition)).getPhones().size());

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions and don't follow an item if the lists change, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The group name is captured by the copy button so that the inserted text reads "name:
        // number".
        final String groupName = (String) getGroup(groupPosition);
        ChildViewHolder holder;
        // A recycled row may have shown the other kind of entry, so both branches below reset
        // every button's visibility and listener.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contact_child_layout, null);
            holder = new ChildViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.child_text);
            holder.copyView = (TextView) convertView.findViewById(R.id.btnCopy);
            holder.callView = (TextView) convertView.findViewById(R.id.btnCall);
            holder.smsView = (TextView) convertView.findViewById(R.id.btnSMS);
            holder.whatsappView = (TextView) convertView.findViewById(R.id.btnWhatsapp);
            holder.emailView = (TextView) convertView.findViewById(R.id.btnMail);
            // The holder is kept in the view's tag so that reused rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        String data = "";
        // Uses the same phones-then-emails split as getChild, so a position below the phone count
        // is always a PhoneEntry.
        if (childPosition < ((ContactGroup) groups.get(groupPosition)).getPhones().size()) {
            final PhoneEntry child = (PhoneEntry) getChild(groupPosition, childPosition);
            data = child.getLabel() + ": " + child.getNumber();
            final String number = child.getNumber();

            holder.emailView.setVisibility(View.GONE);
            // The whatsappView button shows only for numbers whose raw contact account was flagged
            // by ContactSearcher.
            if (!child.isWhatsapp()) {
                holder.whatsappView.setVisibility(View.GONE);
            } else {
                holder.whatsappView.setVisibility(View.VISIBLE);
            }
            holder.copyView.setVisibility(View.VISIBLE);
            holder.callView.setVisibility(View.VISIBLE);
            holder.smsView.setVisibility(View.VISIBLE);
            holder.copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // insertText is set first because onKey(421) is the step that consumes it. The
                    // cast throws ClassCastException when the context doesn't implement the
                    // listener.
                    ThemeDefaults.insertText = groupName + ": " + number;
                    // hand the copied text over to the keyboard through its action listener
                    BaseKeyboardView.KeyboardActionListener.class.cast(context).
                            onKey(421, null);

                }
            });
            holder.callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // NEW_TASK is needed because the context may not be an Activity, and starting
                    // an activity from a non-Activity context without this flag throws.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    callIntent.setData(Uri.parse("tel:" + number));    //this is the phone number calling
                    //check permission
                    if (ContextCompat.checkSelfPermission
                            (context,
                                    Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Without CALL_PHONE, ACTION_CALL would be refused by the system, so the
                        // user gets a toast instead of the call.
                        Toast.makeText(context, "Please grant call permission to Swalekh", Toast.LENGTH_SHORT).show();
                    } else {
                        context.startActivity(callIntent);
                    }

                }
            });

            holder.smsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                    // ACTION_VIEW on an sms: URI opens a messaging app with this number filled in.
                    smsIntent.setData(Uri.parse("sms:" + number));
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(smsIntent);

                }
            });
            holder.whatsappView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    // Limiting the intent to one package makes resolveActivity below return null
                    // when that app isn't installed, which selects the toast branch.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    //check if whatsapp is even installed
                    if (whatsappIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(whatsappIntent);
                    } else {
                        // WhatsApp is not installed
                        Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            final EmailEntry child = (EmailEntry) getChild(groupPosition, childPosition);
            data = child.getLabel() + ": " + child.getAddress();
            // Email rows hide all phone actions and show only the mail button.
            holder.copyView.setVisibility(View.GONE);
            holder.callView.setVisibility(View.GONE);
            holder.smsView.setVisibility(View.GONE);
            holder.whatsappView.setVisibility(View.GONE);

            holder.emailView.setVisibility(View.VISIBLE);
            holder.emailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setType("text/plain");
                    // setData clears the type set on the line before, so the intent resolves on
                    // the mailto scheme alone. The address travels in EXTRA_EMAIL as a one-element
                    // array.
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{child.getAddress()});
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(emailIntent);
                    } else {
                        // No email app. installed
                        Toast.makeText(context, "You don't have any Mailing app installed!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        holder.textView.setText(data);
        // Theme index 1 selects one fixed text color for every view in the row, and any other
        // index selects the other color.
        if(SoftKeyboard.themeIndex == 1)
        {
            holder.copyView.setTextColor(-6710887);
            holder.callView.setTextColor(-6710887);
            holder.smsView.setTextColor(-6710887);
            holder.whatsappView.setTextColor(-6710887);
            holder.emailView.setTextColor(-6710887);
            holder.textView.setTextColor(-6710887);
        }
        else {
            holder.copyView.setTextColor(-10066330);
            holder.callView.setTextColor(-10066330);
            holder.smsView.setTextColor(-10066330);
            holder.whatsappView.setTextColor(-10066330);
            holder.emailView.setTextColor(-10066330);
            holder.textView.setTextColor(-10066330);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int children = 0;
        // Either list may be null on a group that was never filled, so each is counted only when
        // present; a group with neither list has 0 children.
        if (((ContactGroup) groups.get(groupPosition)).getPhones() != null) {
            children += ((ContactGroup) groups.get(groupPosition)).getPhones().size();
        }
        if (((ContactGroup) groups.get(groupPosition)).getEmails() != null) {
            children += ((ContactGroup) groups.get(groupPosition)).getEmails().size();
        }
        return children;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object seen by the list is only the name string, which getChildView and
        // getGroupView cast back to String.
        return ((ContactGroup) groups.get(groupPosition)).getName();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String group = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contact_group_layout, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.group_text);
        textView.setText(group);
        // The hue preference is read on every bind, so a changed color shows the next time a row
        // is drawn. ThemeDefaults.defaultHueColor is used when no value is stored.
        SharedPreferences custom_prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int hueColor = custom_prefs.getInt("hue_color", ThemeDefaults.defaultHueColor);
        textView.setTextColor(hueColor);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows react only through their buttons' own click listeners, not through row selection.
        return false;
    }

    /**
     * Caches the child-row views, with one holder per inflated row.
     */
    private class ChildViewHolder {
        TextView textView;
        TextView copyView;
        TextView callView;
        TextView smsView;
        TextView whatsappView;
        TextView emailView;
    }
}
