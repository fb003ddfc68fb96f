/*
 * Holds one name, remark and value as three Strings with plain setters and getters; nothing is
 * validated, and each field stays null until its setter runs.
 */
package com.weltetec.server.bean;

public class WorkInfo {
    private String Name;
    private String Remark;
    private String Value;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getName() {
        return Name;
    }

    public String getRemark() {
        return Remark;
    }

    public String getValue() {
        return Value;
    }
}
