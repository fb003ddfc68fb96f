/*
 * Data holder for a knowledge entry, with title, remark, IDs, marks, state, per-platform fields,
 * classification, flow counter and a list of tags. It implements Serializable, so a whole
 * instance, tags included, can be written into an Intent extra or Bundle. Java serialization then
 * needs every non-null Object field to hold a Serializable value at run time, or writing fails
 * with NotSerializableException. Apart from storing and returning values there is no logic.
 */
package com.weltetec.server.bean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeInfo implements Serializable {

    /**
     * Most fields here are typed Object, so any value assigned is kept as it is, and callers must
     * check the runtime type before casting.
     */
    private Object imgs;
    private Object NickName;
    private int ID;
    private Object UserID;
    private int AdminID;
    private String Title;
    private String Remark;
    private Object Answer;
    private Object Mark;
    private Object SpeadMark;
    private Object MarkCenter;
    private Object State;
    /**
     * Ios is an int, while Andorid and Web are Object, so the three are read in different ways.
     */
    private int Ios;
    private Object Andorid;
    private Object Web;
    private int ClassifyID;
    private Object ChartID;
    private String CreateTime;
    private int Flow;
    private Object QuestionId;
    /**
     * Null until setTags is called. Its elements are Serializable too, which lets the list go
     * along when the entry is serialized.
     */
    private List<TagsEntity> Tags;

    public void setImgs(Object imgs) {
        this.imgs = imgs;
    }

    public void setNickName(Object NickName) {
        this.NickName = NickName;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setUserID(Object UserID) {
        this.UserID = UserID;
    }

    public void setAdminID(int AdminID) {
        this.AdminID = AdminID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setAnswer(Object Answer) {
        this.Answer = Answer;
    }

    public void setMark(Object Mark) {
        this.Mark = Mark;
    }

    public void setSpeadMark(Object SpeadMark) {
        this.SpeadMark = SpeadMark;
    }

    public void setMarkCenter(Object MarkCenter) {
        this.MarkCenter = MarkCenter;
    }

    public void setState(Object State) {
        this.State = State;
    }

    public void setIos(int Ios) {
        this.Ios = Ios;
    }

    public void setAndorid(Object Andorid) {
        this.Andorid = Andorid;
    }

    public void setWeb(Object Web) {
        this.Web = Web;
    }

    public void setClassifyID(int ClassifyID) {
        this.ClassifyID = ClassifyID;
    }

    public void setChartID(Object ChartID) {
        this.ChartID = ChartID;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setFlow(int Flow) {
        this.Flow = Flow;
    }

    public void setQuestionId(Object QuestionId) {
        this.QuestionId = QuestionId;
    }

    public void setTags(List<TagsEntity> Tags) {
        this.Tags = Tags;
    }

    public Object getImgs() {
        return imgs;
    }

    public Object getNickName() {
        return NickName;
    }

    public int getID() {
        return ID;
    }

    public Object getUserID() {
        return UserID;
    }

    public int getAdminID() {
        return AdminID;
    }

    public String getTitle() {
        return Title;
    }

    public String getRemark() {
        return Remark;
    }

    public Object getAnswer() {
        return Answer;
    }

    public Object getMark() {
        return Mark;
    }

    public Object getSpeadMark() {
        return SpeadMark;
    }

    public Object getMarkCenter() {
        return MarkCenter;
    }

    public Object getState() {
        return State;
    }

    public int getIos() {
        return Ios;
    }

    public Object getAndorid() {
        return Andorid;
    }

    public Object getWeb() {
        return Web;
    }

    public int getClassifyID() {
        return ClassifyID;
    }

    public Object getChartID() {
        return ChartID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getFlow() {
        return Flow;
    }

    public Object getQuestionId() {
        return QuestionId;
    }

    public List<TagsEntity> getTags() {
        return Tags;
    }
    private Object ToDo ;
    private Object Classify ;

    public void setToDo(Object ToDo) {
        this.ToDo = ToDo;
    }

    public void setClassify(Object Classify) {
        this.Classify = Classify;
    }

    public Object getToDo() {
        return ToDo;
    }

    public Object getClassify() {
        return Classify;
    }

    /**
     * Tag attached to a knowledge entry. It implements Serializable on its own account, which a
     * KnowledgeInfo needs for its Tags list to serialize.
     */
    public static class TagsEntity implements Serializable {
        private int ID;
        private String Name;
        /**
         * UseCount and Type are Object, so the same serialization rule for their runtime values
         * applies.
         */
        private Object UseCount;
        private Object Type;
        private String CreateTime;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setUseCount(Object UseCount) {
            this.UseCount = UseCount;
        }

        public void setType(Object Type) {
            this.Type = Type;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public Object getUseCount() {
            return UseCount;
        }

        public Object getType() {
            return Type;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
