/*
 * Plain data holder for a customer record: name, IDs, creation and last times, type, grade, state,
 * day, month, head image and a count. It has no logic and no links between fields, and each value
 * is only stored and returned through its own getter and setter.
 */
package com.weltetec.server.base;

public class CustomerInfo {

    private String UserName;
    private int ID;
    private int UserID;
    private int AdminID;
    private String CreateTime;
    /**
     * LastTime and HeadImg are typed Object, so any value can be stored and callers must check its
     * type before use.
     */
    private Object LastTime;
    private int Type;
    private int Grade;
    private int State;
    private int Day;
    private int Month;
    private Object HeadImg;
    /**
     * Any int field reads 0 until it is set, so 0 cannot be told apart from never set.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setAdminID(int AdminID) {
        this.AdminID = AdminID;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setLastTime(Object LastTime) {
        this.LastTime = LastTime;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public void setState(int State) {
        this.State = State;
    }

    public void setDay(int Day) {
        this.Day = Day;
    }

    public void setMonth(int Month) {
        this.Month = Month;
    }

    public String getUserName() {
        return UserName;
    }

    public int getID() {
        return ID;
    }

    public int getUserID() {
        return UserID;
    }

    public int getAdminID() {
        return AdminID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public Object getLastTime() {
        return LastTime;
    }

    public int getType() {
        return Type;
    }

    public int getGrade() {
        return Grade;
    }

    public int getState() {
        return State;
    }

    public int getDay() {
        return Day;
    }

    public int getMonth() {
        return Month;
    }

    public void setHeadImg(Object HeadImg) {
        this.HeadImg = HeadImg;
    }

    public Object getHeadImg() {
        return HeadImg;
    }
}
