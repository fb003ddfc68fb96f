/*
 * Holds one question's detail as plain data: a top-level record of a few strings, one
 * ProblemEntity and two lists, of FilesEntity and CheckListEntity entries, each nested type being
 * a static class with its own getters and setters. Every method only stores or returns one field,
 * so calls need no order and nothing is validated. Any getter called before its setter returns
 * null for reference fields and 0 for int fields. FilesEntity and CheckListEntity carry an int
 * ProblemID or QuestionID that nothing here compares with the problem's ID.
 */
package com.weltetec.server.bean;

import java.util.List;

public class QuestionDetailFlowInfo {

    /**
     * Year is kept as a String and never parsed, so any text, empty or null, is stored and
     * returned unchanged.
     */
    private String Year;
    private String KeShi;
    private String RoleName;
    /**
     * The single nested problem record stays null until setProblem runs, so readers must check for
     * null before calling its getters.
     */
    private ProblemEntity problem;
    /**
     * Stays null until setFiles runs; neither the setter nor the getter turns null into an empty
     * list, so callers must handle both null and empty.
     */
    private List<FilesEntity> files;
    /**
     * Entries keep the order the caller supplied; nothing here sorts them, for example by
     * CheckTime.
     */
    private List<CheckListEntity> CheckList;
    /**
     * This top-level UserName is a separate field from ProblemEntity's UserName; setting one never
     * changes the other.
     */
    private String UserName;
    private String HeadImg;

    public void setYear(String Year) {
        this.Year = Year;
    }

    public void setKeShi(String KeShi) {
        this.KeShi = KeShi;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public void setProblem(ProblemEntity problem) {
        this.problem = problem;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list, or to the
     * one getFiles returns, show up in this object.
     */
    public void setFiles(List<FilesEntity> files) {
        this.files = files;
    }

    public void setCheckList(List<CheckListEntity> CheckList) {
        this.CheckList = CheckList;
    }

    public String getYear() {
        return Year;
    }

    public String getKeShi() {
        return KeShi;
    }

    public String getRoleName() {
        return RoleName;
    }

    public ProblemEntity getProblem() {
        return problem;
    }

    public List<FilesEntity> getFiles() {
        return files;
    }

    public List<CheckListEntity> getCheckList() {
        return CheckList;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public String getUserName() {
        return UserName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    /**
     * Flat record of one problem: int fields default to 0, so an unset ID and a real 0 look the
     * same, and the Object-typed fields default to null and accept a value of any type, which
     * readers must check with instanceof before casting.
     */
    public static class ProblemEntity {

        private int ID;
        private String Title;
        /**
         * StateNow and ThisState are two independent ints; nothing here keeps them in step or
         * limits their range.
         */
        private int StateNow;
        private String UserName;
        /**
         * SubTime, HopeFinishTime and CreateTime are plain Strings with no format check, while
         * FinishTime and the solve and send times are typed Object.
         */
        private String SubTime;
        private String WebName;
        private int Rank;
        private int Type;
        private String HopeFinishTime;
        private String Remak;
        private String CreateTime;
        private int UserID;
        /**
         * ApprovalpersonID is typed Object, unlike the int UserID and AdminID, so
         * getApprovalpersonID gives back whatever value was set, possibly null.
         */
        private Object ApprovalpersonID;
        private int ThisState;
        private int AdminID;
        private Object FinishTime;
        private Object AdminRemark;
        /**
         * The first group of solve and send fields; the group with a trailing 2 below is separate
         * storage, and nothing copies values between the two groups.
         */
        private Object SolvePersonId;
        private Object SolveState;
        private Object SolveRemark;
        /**
         * The field name starts lowercase, yet its accessors are setSenPersonId and
         * getSenPersonId.
         */
        private Object senPersonId;
        private Object SolveStartDateTime;
        private Object SolveEndDateTime;
        private Object SendDateTime;
        private Object ToDevelopment;
        private Object SolvePersonID2;
        private Object SolveState2;
        /**
         * Paired with SolveState2; its accessors carry the same spelling as the field,
         * setSoveRemark2 and getSoveRemark2.
         */
        private Object SoveRemark2;
        private Object SenPersonID2;
        private Object SendDateTime2;
        private Object SolveStartDateTime2;
        /**
         * Unlike SolveEndDateTime in the first group, this field and its accessors end in Time2.
         */
        private Object SolveEndTime2;
        private Object TipUserID;
        private Object TechnicalsupportID;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setStateNow(int StateNow) {
            this.StateNow = StateNow;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setSubTime(String SubTime) {
            this.SubTime = SubTime;
        }

        public void setWebName(String WebName) {
            this.WebName = WebName;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setHopeFinishTime(String HopeFinishTime) {
            this.HopeFinishTime = HopeFinishTime;
        }

        public void setRemak(String Remak) {
            this.Remak = Remak;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        /**
         * Takes any Object, including null, an Integer or a String, and stores it as given with no
         * conversion.
         */
        public void setApprovalpersonID(Object ApprovalpersonID) {
            this.ApprovalpersonID = ApprovalpersonID;
        }

        public void setThisState(int ThisState) {
            this.ThisState = ThisState;
        }

        public void setAdminID(int AdminID) {
            this.AdminID = AdminID;
        }

        public void setFinishTime(Object FinishTime) {
            this.FinishTime = FinishTime;
        }

        public void setAdminRemark(Object AdminRemark) {
            this.AdminRemark = AdminRemark;
        }

        public void setSolvePersonId(Object SolvePersonId) {
            this.SolvePersonId = SolvePersonId;
        }

        public void setSolveState(Object SolveState) {
            this.SolveState = SolveState;
        }

        public void setSolveRemark(Object SolveRemark) {
            this.SolveRemark = SolveRemark;
        }

        /**
         * Writes to the lowercase senPersonId field, since the setter name and the field name
         * differ in case.
         */
        public void setSenPersonId(Object senPersonId) {
            this.senPersonId = senPersonId;
        }

        public void setSolveStartDateTime(Object SolveStartDateTime) {
            this.SolveStartDateTime = SolveStartDateTime;
        }

        public void setSolveEndDateTime(Object SolveEndDateTime) {
            this.SolveEndDateTime = SolveEndDateTime;
        }

        public void setSendDateTime(Object SendDateTime) {
            this.SendDateTime = SendDateTime;
        }

        public void setToDevelopment(Object ToDevelopment) {
            this.ToDevelopment = ToDevelopment;
        }

        public void setSolvePersonID2(Object SolvePersonID2) {
            this.SolvePersonID2 = SolvePersonID2;
        }

        public void setSolveState2(Object SolveState2) {
            this.SolveState2 = SolveState2;
        }

        public void setSoveRemark2(Object SoveRemark2) {
            this.SoveRemark2 = SoveRemark2;
        }

        public void setSenPersonID2(Object SenPersonID2) {
            this.SenPersonID2 = SenPersonID2;
        }

        public void setSendDateTime2(Object SendDateTime2) {
            this.SendDateTime2 = SendDateTime2;
        }

        public void setSolveStartDateTime2(Object SolveStartDateTime2) {
            this.SolveStartDateTime2 = SolveStartDateTime2;
        }

        public void setSolveEndTime2(Object SolveEndTime2) {
            this.SolveEndTime2 = SolveEndTime2;
        }

        public void setTipUserID(Object TipUserID) {
            this.TipUserID = TipUserID;
        }

        public void setTechnicalsupportID(Object TechnicalsupportID) {
            this.TechnicalsupportID = TechnicalsupportID;
        }

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public int getStateNow() {
            return StateNow;
        }

        public String getUserName() {
            return UserName;
        }

        public String getSubTime() {
            return SubTime;
        }

        public String getWebName() {
            return WebName;
        }

        public int getRank() {
            return Rank;
        }

        public int getType() {
            return Type;
        }

        public String getHopeFinishTime() {
            return HopeFinishTime;
        }

        public String getRemak() {
            return Remak;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getUserID() {
            return UserID;
        }

        /**
         * Returns the stored Object as is; a caller that needs a number must test its runtime type
         * first.
         */
        public Object getApprovalpersonID() {
            return ApprovalpersonID;
        }

        public int getThisState() {
            return ThisState;
        }

        public int getAdminID() {
            return AdminID;
        }

        public Object getFinishTime() {
            return FinishTime;
        }

        public Object getAdminRemark() {
            return AdminRemark;
        }

        public Object getSolvePersonId() {
            return SolvePersonId;
        }

        public Object getSolveState() {
            return SolveState;
        }

        public Object getSolveRemark() {
            return SolveRemark;
        }

        public Object getSenPersonId() {
            return senPersonId;
        }

        public Object getSolveStartDateTime() {
            return SolveStartDateTime;
        }

        public Object getSolveEndDateTime() {
            return SolveEndDateTime;
        }

        public Object getSendDateTime() {
            return SendDateTime;
        }

        public Object getToDevelopment() {
            return ToDevelopment;
        }

        public Object getSolvePersonID2() {
            return SolvePersonID2;
        }

        public Object getSolveState2() {
            return SolveState2;
        }

        public Object getSoveRemark2() {
            return SoveRemark2;
        }

        public Object getSenPersonID2() {
            return SenPersonID2;
        }

        public Object getSendDateTime2() {
            return SendDateTime2;
        }

        public Object getSolveStartDateTime2() {
            return SolveStartDateTime2;
        }

        public Object getSolveEndTime2() {
            return SolveEndTime2;
        }

        public Object getTipUserID() {
            return TipUserID;
        }

        public Object getTechnicalsupportID() {
            return TechnicalsupportID;
        }
    }

    /**
     * One attached file; its ProblemID is only stored, and nothing here checks that it matches the
     * enclosing problem's ID.
     */
    public static class FilesEntity {

        private int ID;
        private int ProblemID;
        /**
         * FileUrl and ThumbUrl are independent Strings; nothing derives the thumbnail address from
         * the file address.
         */
        private String FileUrl;
        private String ThumbUrl;
        /**
         * Sort is typed Object and only held; it does not reorder the files list.
         */
        private Object Sort;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setProblemID(int ProblemID) {
            this.ProblemID = ProblemID;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }

        public void setThumbUrl(String ThumbUrl) {
            this.ThumbUrl = ThumbUrl;
        }

        public void setSort(Object Sort) {
            this.Sort = Sort;
        }

        public int getID() {
            return ID;
        }

        public int getProblemID() {
            return ProblemID;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public String getThumbUrl() {
            return ThumbUrl;
        }

        public Object getSort() {
            return Sort;
        }
    }

    /**
     * One entry in the check list; each int field reads 0 and each String field null until its
     * setter runs.
     */
    public static class CheckListEntity {

        private int ID;
        private int QuestionID;
        /**
         * UserID and ToUserID are separate ints, and ToUserName is stored on its own, not looked
         * up from ToUserID.
         */
        private int UserID;
        private int ToUserID;
        private String ToUserName;
        private String Remark;
        /**
         * State is a bare int with no range check.
         */
        private int State;
        /**
         * CreateTime and CheckTime are kept as text and not parsed, so comparing them is left to
         * the reader.
         */
        private String CreateTime;
        private String CheckTime;
        /**
         * This per-entry RoleName is independent of the top-level RoleName of
         * QuestionDetailFlowInfo.
         */
        private String RoleName;
        private String UnitName;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setQuestionID(int QuestionID) {
            this.QuestionID = QuestionID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setToUserID(int ToUserID) {
            this.ToUserID = ToUserID;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public void setState(int State) {
            this.State = State;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setCheckTime(String CheckTime) {
            this.CheckTime = CheckTime;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }

        public void setUnitName(String UnitName) {
            this.UnitName = UnitName;
        }

        public void setToUserName(String ToUserName) {
            this.ToUserName = ToUserName;
        }

        public int getID() {
            return ID;
        }

        public int getQuestionID() {
            return QuestionID;
        }

        public int getUserID() {
            return UserID;
        }

        public int getToUserID() {
            return ToUserID;
        }

        public String getRemark() {
            return Remark;
        }

        public int getState() {
            return State;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getCheckTime() {
            return CheckTime;
        }

        public String getRoleName() {
            return RoleName;
        }

        public String getUnitName() {
            return UnitName;
        }

        public String getToUserName() {
            return ToUserName;
        }
    }
}
