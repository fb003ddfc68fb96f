/*
 * Data holder for a submitted item: who submitted it (userid, username, headimg), its title,
 * remark, type, State, ID, creation time, answer count and attached images. Each field is reached
 * only through its getter and setter. The images are a list of the nested ImgEntity, each holding
 * a full and a thumbnail URL.
 */
package com.weltetec.server.bean;

import java.util.List;

public class CommitInfo {

    /**
     * Has its setter and getter at the end of the class, apart from the other accessors.
     */
    private int AnswerPeople;
    private String type;
    /**
     * State and type are kept as strings here, unlike the int codes used in CustomerInfo.
     */
    private String State;
    private int userid;
    private String username;
    private String headimg;
    private String title;
    private String remark;
    private int ID;
    private String CreateTime;

    /**
     * Null until setImg is called; readers must check for that before iterating.
     */
    private List<ImgEntity> Img;

    public void setType(String type) {
        this.type = type;
    }

    public void setState(String State) {
        this.State = State;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setImg(List<ImgEntity> Img) {
        this.Img = Img;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return State;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public int getID() {
        return ID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public List<ImgEntity> getImg() {
        return Img;
    }

    public void setAnswerPeople(int AnswerPeople) {
        this.AnswerPeople = AnswerPeople;
    }

    public int getAnswerPeople() {
        return AnswerPeople;
    }

    /**
     * Image record attached to a CommitInfo. It is its own nested type, separate from the
     * QuestionDetailInfo.ImgEntity that the photo adapter lists.
     */
    public static class ImgEntity {
        private int ID;
        private int QuestionCode;
        /**
         * Typed Object, so whatever value is assigned is kept without conversion.
         */
        private Object QCode;
        /**
         * Url and ThumbUrl are separate strings, so a record can have one without the other.
         */
        private String Url;
        private String ThumbUrl;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setQuestionCode(int QuestionCode) {
            this.QuestionCode = QuestionCode;
        }

        public void setQCode(Object QCode) {
            this.QCode = QCode;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public void setThumbUrl(String ThumbUrl) {
            this.ThumbUrl = ThumbUrl;
        }

        public int getID() {
            return ID;
        }

        public int getQuestionCode() {
            return QuestionCode;
        }

        public Object getQCode() {
            return QCode;
        }

        public String getUrl() {
            return Url;
        }

        public String getThumbUrl() {
            return ThumbUrl;
        }
    }
}
