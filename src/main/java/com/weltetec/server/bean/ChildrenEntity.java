/*
 * Node of a nested tree: each node holds an ID, Pid, text, Level, icon, an isLeaf flag and a list
 * of child nodes of this same type, which allows any depth.
 */
package com.weltetec.server.bean;

import java.util.List;

public class ChildrenEntity {

    private int ID;
    private int Pid;
    private String text;
    private int Level;
    private Object icon;
    /**
     * The flag is stored on its own and is not checked against the children list.
     */
    private boolean isLeaf;
    /**
     * Stays null until set; walkers of the tree must allow for both a null list and an empty one.
     */
    private List<ChildrenEntity> children;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setPid(int Pid) {
        this.Pid = Pid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setChildren(List<ChildrenEntity> children) {
        this.children = children;
    }

    public int getID() {
        return ID;
    }

    public int getPid() {
        return Pid;
    }

    public String getText() {
        return text;
    }

    public int getLevel() {
        return Level;
    }

    public Object getIcon() {
        return icon;
    }

    public boolean getIsLeaf() {
        return isLeaf;
    }

    public List<ChildrenEntity> getChildren() {
        return children;
    }


}
