/*
 * Carries one question's detail as plain data: top-level question fields, a list of ImgEntity
 * images and a list of QCEntity entries, each with its own image list. Every method only stores or
 * returns one field, with no validation or call order; reference fields start as null and int
 * fields as 0. QCEntity declares its own nested ImgEntity, which shadows the outer one inside
 * QCEntity, so the images of QC entries are QCEntity.ImgEntity, a type that cannot be used in
 * place of the outer ImgEntity.
 */
package com.weltetec.server.bean;

import java.util.List;

public class QuestionDetailInfo {

    private int ID;
    private int QuestionType;
    private String UserName;
    private String QuestionTile;
    private String QuestionCenten;
    private String AdminName;
    private String ServiceName;
    /**
     * State is held as a String here, while Mark and SpeadMark are ints; nothing converts between
     * them.
     */
    private String State;
    /**
     * An int left unset reads 0, so an unset Mark cannot be told apart from a Mark of 0.
     */
    private int Mark;
    private int SpeadMark;
    private String MarkCenter;
    private String UserHeadImage;
    private String AdminHeadImage;

    /**
     * AlltoTime's accessors come before its field; instance methods may use fields declared later,
     * so the order has no effect.
     */
    public String getAlltoTime() {
        return AlltoTime;
    }

    /**
     * The unqualified assignment works because the parameter alltoTime and the field AlltoTime
     * differ in case, and Java treats them as different names.
     */
    public void setAlltoTime(String alltoTime) {
        AlltoTime = alltoTime;
    }

    private String AlltoTime;
    /**
     * The list reference is stored as given, not copied, and stays null until setImg runs.
     */
    private List<ImgEntity> Img;
    /**
     * Each QCEntity carries its own image list, so images here and in QC entries are held
     * separately.
     */
    private List<QCEntity> QC;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setQuestionType(int QuestionType) {
        this.QuestionType = QuestionType;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setQuestionTile(String QuestionTile) {
        this.QuestionTile = QuestionTile;
    }

    public void setQuestionCenten(String QuestionCenten) {
        this.QuestionCenten = QuestionCenten;
    }

    public void setAdminName(String AdminName) {
        this.AdminName = AdminName;
    }

    public void setServiceName(String ServiceName) {
        this.ServiceName = ServiceName;
    }

    public void setState(String State) {
        this.State = State;
    }

    /**
     * Keeps the caller's list itself, so later changes to it are visible through getImg.
     */
    public void setImg(List<ImgEntity> Img) {
        this.Img = Img;
    }

    public void setQC(List<QCEntity> QC) {
        this.QC = QC;
    }

    public int getID() {
        return ID;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public String getUserName() {
        return UserName;
    }

    public String getQuestionTile() {
        return QuestionTile;
    }

    public String getQuestionCenten() {
        return QuestionCenten;
    }

    public String getAdminName() {
        return AdminName;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public String getState() {
        return State;
    }

    public List<ImgEntity> getImg() {
        return Img;
    }

    public List<QCEntity> getQC() {
        return QC;
    }

    public void setMark(int Mark) {
        this.Mark = Mark;
    }

    public void setSpeadMark(int SpeadMark) {
        this.SpeadMark = SpeadMark;
    }

    public void setMarkCenter(String MarkCenter) {
        this.MarkCenter = MarkCenter;
    }

    public void setUserHeadImage(String UserHeadImage) {
        this.UserHeadImage = UserHeadImage;
    }

    public void setAdminHeadImage(String AdminHeadImage) {
        this.AdminHeadImage = AdminHeadImage;
    }

    public int getMark() {
        return Mark;
    }

    public int getSpeadMark() {
        return SpeadMark;
    }

    public String getMarkCenter() {
        return MarkCenter;
    }

    public String getUserHeadImage() {
        return UserHeadImage;
    }

    public String getAdminHeadImage() {
        return AdminHeadImage;
    }

    /**
     * One image of the question: QuestionCode is an int and QCode an Object, the reverse of
     * QCEntity.ImgEntity.
     */
    public static class ImgEntity {

        private int ID;
        private int QuestionCode;
        private Object QCode;
        private String Url;
        private String ThumbUrl;

        public String getThumbUrl() {
            return ThumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            ThumbUrl = thumbUrl;
        }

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
    }

    /**
     * One QC entry: UserName, AdminName and QuestionCenten are held separately from the top-level
     * fields of the same name, and AdminID is a String here.
     */
    public static class QCEntity {

        private int ID;
        private String UserName;
        private int UserID;
        private String AdminName;
        private String QuestionCenten;
        /**
         * Inside QCEntity the name ImgEntity resolves to QCEntity.ImgEntity, so this list cannot
         * take the outer QuestionDetailInfo.ImgEntity objects.
         */
        private List<ImgEntity> Img;
        private String AdminID;

        public String getAdminID() {
            return AdminID;
        }

        public void setAdminID(String adminID) {
            AdminID = adminID;
        }

        public String getAdminHeadImage() {
            return AdminHeadImage;
        }

        public void setAdminHeadImage(String adminHeadImage) {
            AdminHeadImage = adminHeadImage;
        }

        /**
         * Declared after its accessors; as with AlltoTime, field order does not matter to the
         * methods.
         */
        private String AdminHeadImage;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setAdminName(String AdminName) {
            this.AdminName = AdminName;
        }

        public void setQuestionCenten(String QuestionCenten) {
            this.QuestionCenten = QuestionCenten;
        }

        public void setImg(List<ImgEntity> Img) {
            this.Img = Img;
        }

        public int getID() {
            return ID;
        }

        public String getUserName() {
            return UserName;
        }

        public int getUserID() {
            return UserID;
        }

        public String getAdminName() {
            return AdminName;
        }

        public String getQuestionCenten() {
            return QuestionCenten;
        }

        public List<ImgEntity> getImg() {
            return Img;
        }

        /**
         * Image type for QC entries: QuestionCode is an Object and QCode an int, swapped against
         * the outer ImgEntity, so code that reads both kinds must handle each type.
         */
        public static class ImgEntity {

            private int ID;
            private Object QuestionCode;
            private int QCode;
            private String Url;
            private String ThumbUrl;

            public String getThumbUrl() {
                return ThumbUrl;
            }

            public void setThumbUrl(String thumbUrl) {
                ThumbUrl = thumbUrl;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setQuestionCode(Object QuestionCode) {
                this.QuestionCode = QuestionCode;
            }

            /**
             * Takes an int, so a missing QCode cannot be held as null and reads 0 instead.
             */
            public void setQCode(int QCode) {
                this.QCode = QCode;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public int getID() {
                return ID;
            }

            public Object getQuestionCode() {
                return QuestionCode;
            }

            public int getQCode() {
                return QCode;
            }

            public String getUrl() {
                return Url;
            }
        }
    }
}
