/*
 * Holds one user's profile and session values as Strings and ints, with plain getters and setters.
 * It implements Serializable, and every field is a String or an int, so Java's default
 * serialization writes all of them. Nothing is validated: int fields read 0 and String fields null
 * until set.
 */
package com.weltetec.server.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{

    private String ID;
    private String HeadImg;
    private String NickName;
    private String UserName;
    private String PhoneCode;
    /**
     * Token is not marked transient, so it is written out with the rest of the object whenever a
     * UserInfo is serialized.
     */
    private String Token;
    /**
     * Grade, IsVip and IsSign are bare ints with no range check; an unset value reads 0.
     */
    private int Grade;
    private int IsVip;
    private int IsSign;

    public String getUnitCode() {
        return UnitCode;
    }

    public void setUnitCode(String unitCode) {
        UnitCode = unitCode;
    }

    /**
     * UnitCode is declared after its accessors, which instance methods allow.
     */
    private String UnitCode;

    public String getVipTime() {
        return VipTime;
    }

    public void setVipTime(String vipTime) {
        VipTime = vipTime;
    }

    /**
     * VipTime is text that is never parsed as a date.
     */
    private String VipTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    /**
     * Score reads 0 until setScore runs.
     */
    private int Score;

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setPhoneCode(String PhoneCode) {
        this.PhoneCode = PhoneCode;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public String getNickName() {
        return NickName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }

    public int getGrade() {
        return Grade;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsSign(int IsSign) {
        this.IsSign = IsSign;
    }

    public int getIsSign() {
        return IsSign;
    }
}
