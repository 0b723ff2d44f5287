package com.selravan.kids.bean;

/**
 * A row of the family list; category 1-4 tells its section.
 */
public class FamilyMember {
    public int category;
    public String phonenumber;
    public String displayName;
    public String relation;
    public String phonename;
    public String phoneid;
    public String username;
    public String careuserid;
    public String careuserkey;
}
