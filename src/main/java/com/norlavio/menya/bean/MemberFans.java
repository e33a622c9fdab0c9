/*
 * Serializable record of one member entry, exposed as public snake_case fields with no accessors.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

public class MemberFans implements Serializable {

    public String id;
    public String nick_name;
    public String sex;
    public String be_cust_no;
    public String icon_path;
    public String status;
}
