/*
 * Parses the server's JSON replies. org.json reads single top-level fields, while Gson turns a
 * whole string, or the text of one field, into beans or lists. Most of the Gson methods return an
 * empty list or a new blank bean when their input is empty. The field readers return false or null
 * on any parse error.
 */
package com.weltetec.server.util;

import android.text.TextUtils;

import com.weltetec.server.base.CustomerInfo;
import com.weltetec.server.bean.ClassifyInfo;
import com.weltetec.server.bean.CommitInfo;
import com.weltetec.server.bean.KnowledgeInfo;
import com.weltetec.server.bean.QuestionDetailFlowInfo;
import com.weltetec.server.bean.QuestionDetailInfo;
import com.weltetec.server.bean.UserInfo;
import com.weltetec.server.bean.WorkInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * json工具类
 */
public class JsonUtil {

    /**
     * Returns true only when the top-level "code" reads "0"; null input, invalid JSON or a missing
     * code all give false.
     */
    public static Boolean isSuccess(String strJson) {
        if (strJson == null)
            return false;
        try {
            JSONObject jsonobject = new JSONObject(strJson);
            String Status = jsonobject.getString("code");
            if ("0".equals(Status)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same check as isSuccess, but for code "401".
     */
    public static Boolean tokenError(String strJson){
        if (strJson == null)
            return false;
        try {
            JSONObject jsonobject = new JSONObject(strJson);
            String Status = jsonobject.getString("code");
            if ("401".equals(Status)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String toJsonStr(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Reads a JSON array of strings; empty or null input gives an empty list.
     */
    public static List<String> toObject(String object) {
        List<String> infos = new ArrayList<String>();

        if (TextUtils.isEmpty(object)) {
            return infos;
        }
        Gson gson = new Gson();
        infos = gson.fromJson(object, new TypeToken<List<String>>() {
        }.getType());

        return infos;
    }

    /**
     * Returns null for null input, invalid JSON or a missing key. org.json's getString turns a
     * non-string value into text, so a numeric State of 1 reads as "1" and an array reads as its
     * JSON text, which the "Data" readers below then hand to Gson.
     */
    public static String getString(String strJson, String name) {
        String json = null;
        if (strJson == null)
            return null;

        try {
            JSONObject jsonobject = new JSONObject(strJson);
            json = jsonobject.getString(name);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Reads the bean from the field named by data, parsing the reply a second time to do so; if
     * that field is absent or empty, a blank UserInfo is returned.
     */
    public static UserInfo getUserInfo(String strJson,String data) {
        UserInfo infos = new UserInfo();
        if (TextUtils.isEmpty(getString(strJson,data)))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(getString(strJson,data), new TypeToken<UserInfo>() {
        }.getType());

        return infos;
    }

    /**
     * Parses the whole string as an array, unlike the readers that take the "Data" field.
     */
    public static ArrayList<ClassifyInfo> getClassifyInfo(String strJson) {
        ArrayList<ClassifyInfo> infos = new ArrayList<ClassifyInfo>();
        if (TextUtils.isEmpty(strJson))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(strJson, new TypeToken<ArrayList<ClassifyInfo>>() {
        }.getType());

        return infos;
    }

    public static ArrayList<KnowledgeInfo> getKnowledgeInfo(String strJson) {
        ArrayList<KnowledgeInfo> infos = new ArrayList<KnowledgeInfo>();
        if (TextUtils.isEmpty(getString(strJson,"Data")))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(getString(strJson,"Data"), new TypeToken<ArrayList<KnowledgeInfo>>() {
        }.getType());

        return infos;
    }

    public static ArrayList<CustomerInfo> getCustomerInfo(String strJson) {
        ArrayList<CustomerInfo> infos = new ArrayList<CustomerInfo>();
        if (TextUtils.isEmpty(getString(strJson, "Data")))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(getString(strJson, "Data"), new TypeToken<ArrayList<CustomerInfo>>() {
        }.getType());

        return infos;
    }

    /**
     * Reads the "Data" field; MeFragment passes its MyDayCount reply here only after State reads
     * "1".
     */
    public static ArrayList<WorkInfo> getWorkInfo(String strJson) {
        ArrayList<WorkInfo> infos = new ArrayList<WorkInfo>();
        if (TextUtils.isEmpty(getString(strJson, "Data")))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(getString(strJson, "Data"), new TypeToken<ArrayList<WorkInfo>>() {
        }.getType());

        return infos;
    }

    public static ArrayList<CommitInfo> getCommitInfo(String strJson) {
        ArrayList<CommitInfo> infos = new ArrayList<CommitInfo>();
        if (TextUtils.isEmpty(strJson))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(strJson, new TypeToken<ArrayList<CommitInfo>>() {
        }.getType());

        return infos;
    }

    /**
     * Parses the whole string into one bean; empty input gives a new blank bean.
     */
    public static QuestionDetailInfo getQuestionDetailInfo(String strJson) {
        QuestionDetailInfo infos = new QuestionDetailInfo();
        if (TextUtils.isEmpty(strJson))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(strJson, new TypeToken<QuestionDetailInfo>() {
        }.getType());

        return infos;
    }

    public static QuestionDetailFlowInfo getQuestionDetailFlowInfo(String strJson) {
        QuestionDetailFlowInfo infos = new QuestionDetailFlowInfo();
        if (TextUtils.isEmpty(strJson))
            return infos;
        Gson gson = new Gson();
        infos = gson.fromJson(strJson, new TypeToken<QuestionDetailFlowInfo>() {
        }.getType());

        return infos;
    }
}
