/*
 * Stand-in for the sign-in service's baby-info bean (account SDK), which this app does not contain.
 */
package com.ralbetec.jalnoren.account.base.bean;

public class BabyInfoBean {
    private String name;
    private Long birthday;
    private Integer sex;

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
