/*
 * Contact record that Gson reads and writes: names, group, up to three numbers, e-mail and other
 * details, plus position fields. contactListType gives the ArrayList<Contact> type Gson needs for
 * whole lists, and toString prints most fields.
 */
package app.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Contact extends BaseEntity {

    public String user_id;
    public Integer group_id;
    public String avatar;
    public String firstname;
    public String lastname;
    public String relation;
    public String belong;
    /**
     * ContactSyncManager writes only contact1 from the device, but matches device numbers against
     * all three number fields.
     */
    public String contact1;
    public String contact2;
    public String contact3;
    public String email;
    public String birth;
    public String memo;
    public int emergency;
    public int target;
    public int position;
    public int parentPosition;
    public int childPosition;

    /**
     * Each call makes a new anonymous TypeToken, whose subclass keeps the generic element type
     * that erasure would otherwise drop.
     */
    public static Type contactListType() {
        return new TypeToken<ArrayList<Contact>>() {
        }.getType();
    }

    /**
     * Leaves out target, the three position fields, and the inherited id and dates.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "user_id='" + user_id + '\'' +
                ", group_id=" + group_id +
                ", avatar='" + avatar + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", relation='" + relation + '\'' +
                ", belong='" + belong + '\'' +
                ", contact1='" + contact1 + '\'' +
                ", contact2='" + contact2 + '\'' +
                ", contact3='" + contact3 + '\'' +
                ", email='" + email + '\'' +
                ", birth='" + birth + '\'' +
                ", memo='" + memo + '\'' +
                ", emergency=" + emergency +
                '}';
    }
}
