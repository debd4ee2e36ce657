/*
 * Represents a named contact with a list of phone numbers, creating the list lazily and ignoring
 * empty or repeated numbers when adding. There are two comparisons: equals matches on name only,
 * while isCommpaltEquals also needs the same number of phones, each of the other contact's found
 * in this one.
 */
package com.eltatro.oa.util.doman.friendlyent;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactModel implements Serializable {
    public String Name;
    public List<String> Phones;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public List<String> getPhones() {
        // Creates the list on first access, so addPhone and the comparisons never see a null list.
        if (this.Phones == null) {
            this.Phones = new ArrayList<String>();
        }
        return this.Phones;
    }

    public void setPhones(List<String> phones) {
        this.Phones = phones;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o != null && o instanceof ContactModel){
            ContactModel m = (ContactModel)o;
            // Names must be non-empty to match, so two contacts with null or empty names are never
            // equal.
            result = !TextUtils.isEmpty(getName()) && getName().equals(m.getName());
        }else{
            // Any other object, including null, falls back to Object's identity check, which is
            // false for these inputs.
            result = super.equals(o);
        }
        return result;
    }

    public boolean isCommpaltEquals(ContactModel m){
        boolean result = false;
        // Precondition: this contact's name must be non-null, since getName() is dereferenced
        // directly.
        if(getName().equals(m.getName()) && m.getPhones().size() == getPhones().size()){
            if(m.getPhones().size() == 0){
                result = true;
            }else{
                // Example: phones [a,b] against [b,a] have equal sizes and each of m's phones is
                // found, so the result is true.
                for(int i = 0; i < m.getPhones().size(); i++){
                    if(getPhones().contains(m.getPhones().get(i))){
                        result = true;
                    }else{
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void addPhone(String phone){
        // Null or empty numbers are skipped and duplicates are not added, so the list keeps
        // insertion order without repeats.
        if(!TextUtils.isEmpty(phone)){
            if(!getPhones().contains(phone)){
                getPhones().add(phone);
            }
        }
    }
}
