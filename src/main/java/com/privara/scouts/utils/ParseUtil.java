/*
 * Parses JSON response strings from the server into app values: users, flags, URLs, class names,
 * answer tallies, questions and medals. Nearly every method takes the same path: skip empty input,
 * build a JSONObject, read the integer "type" and the "msg" text, compare type with that call's
 * success code, and on success copy more keys into the result. Success codes differ by call (below
 * 10 for login, 1 for the version check and answer statistics, 0 elsewhere), so check each method
 * before reusing one. Parse errors are printed and swallowed, so callers get a fallback such as
 * null, false, an empty value or -1 instead of an exception.
 */
package com.privara.scouts.utils;

import com.privara.scouts.model.Answer;
import com.privara.scouts.model.Medal;
import com.privara.scouts.model.Question;
import com.privara.scouts.model.User;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class ParseUtil {

    /**
     * Returns a User when type is below 10, otherwise null. The server message goes to the HUD in
     * both cases, so mSVProgressHUD must not be null. For example, type 3 builds a user, while
     * type 10 logs the message and returns null. Empty input returns null without touching the
     * HUD.
     */
    public static User parseLoginResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseLoginResp");
        User user = null;
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                String msg = obj.getString("msg");
                mSVProgressHUD.showInfoWithStatus(msg);
                if (type < 10) {
                    // The user is created before its keys are read. A key missing after this point
                    // ends in the catch, and the partly filled User is still returned.
                    user = new User();
                    String userType = obj.getString("usertype");

                    String nickname = obj.getString("nickname");
                    // The literal text "None" from the server is stored as a null nickname.
                    if ("None".equals(nickname)) {
                        nickname = null;
                    }
                    user.setName(obj.getString("name"));
                    user.setNickName(nickname);
                    user.setUserType(userType);
                    user.setSchool(obj.getString("school"));
                    // Only user type "0" carries uid, class number and level; other types leave
                    // those fields unset.
                    if (userType.equals("0")) {
                        user.setUid(obj.getString("uid"));
                        user.setClassNo(obj.getString("classno"));
                        user.setLevel(obj.getString("level"));
                    }
                } else {
                    LogUtil.e("type:" + type + " msg:" + msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Returns true only for type 0; any other type, empty input or unparsable JSON gives false.
     * The HUD shows msg whenever type and msg both parse.
     */
    public static boolean parseCompleteInfoResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseCompleteInfoResp");
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                String msg = obj.getString("msg");
                mSVProgressHUD.showInfoWithStatus(msg);
                LogUtil.i("type:" + type + " msg:" + msg);
                if (type == 0) {
                    return true;
                } else {
                    LogUtil.e("type:" + type + " msg:" + msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True only for type 0, with msg shown on the HUD whenever type and msg can be read.
     */
    public static boolean parseResetPasswordResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseResetPasswordResp");
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                String msg = obj.getString("msg");
                mSVProgressHUD.showInfoWithStatus(msg);
                if (type == 0) {
                    return true;
                } else {
                    LogUtil.e("type:" + type + " msg:" + msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the download URL only when type is 1, otherwise null. The HUD may be null, which
     * lets the background update poller call this without showing anything.
     */
    public static String parseCheckJsonVersionResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseCheckJsonVersionResp");
        String url = null;
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                String msg = obj.getString("msg");
                if (mSVProgressHUD != null) {
                    mSVProgressHUD.showInfoWithStatus(msg);
                }

                if (type == 1) {
                    url = obj.getString("url");
                } else {
                    LogUtil.e("type:" + type + " msg:" + msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Returns the class names on type 0, or null when the call fails or the list is empty. A given
     * HUD shows msg only on failure.
     */
    public static List<String> parseStatisticClassesResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseStatisticClassesResp");
        List<String> clzList = null;
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                // The value is discarded, but the read still makes "code" a required key: without
                // it getString throws and the method returns null.
                obj.getString("code");
                String msg = obj.getString("msg");
                // classList is read before type is checked, so even a failure response must
                // include it or its message is never shown.
                JSONArray array = obj.getJSONArray("classList");
                if (type == 0) {
                    if ((array != null)
                            && (array.length() > 0)) {
                        // A failure inside the loop leaves a partly filled list in clzList, and
                        // that list is returned.
                        clzList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            String clz = (String) array.get(i);
                            clzList.add(clz);
                        }
                    }
                } else {
                    if (mSVProgressHUD != null) {
                        mSVProgressHUD.showInfoWithStatus(msg);
                    }
                    LogUtil.e("type:" + type + " msg:" + msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clzList;
    }

    /**
     * Builds one Answer per option that at least one student chose, in the order A, B, C, D. The
     * tally optionN decides whether an option is included, and the studentN array supplies its
     * names. Success is type 1 here, and the result is never null, only empty on failure.
     */
    public static List<Answer> parseStatisticResultResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseStatisticResultResp");
        List<Answer> answerList = new ArrayList<>();

        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                obj.getString("code");
                String msg = obj.getString("msg");
                if (type == 1) {
                    // All four student arrays and all four tallies are read before any Answer is
                    // made, so a response missing any of them yields an empty list.
                    JSONArray stuArr1 = obj.getJSONArray("student1");
                    JSONArray stuArr2 = obj.getJSONArray("student2");
                    JSONArray stuArr3 = obj.getJSONArray("student3");
                    JSONArray stuArr4 = obj.getJSONArray("student4");
                    int a = obj.getInt("option1");
                    int b = obj.getInt("option2");
                    int c = obj.getInt("option3");
                    int d = obj.getInt("option4");
                    // For example, option1 3, option2 0, option3 1 and option4 0 give two answers,
                    // A then C, each holding the names from its own student array.
                    if (a > 0) {
                        List<String> stuList1 = new ArrayList<>();
                        for (int i = 0; i < stuArr1.length(); i++) {
                            stuList1.add((String) stuArr1.get(i));
                        }
                        Answer answer = new Answer("A", stuList1);
                        answerList.add(answer);
                    }

                    if (b > 0) {
                        List<String> stuList2 = new ArrayList<>();
                        for (int i = 0; i < stuArr2.length(); i++) {
                            stuList2.add((String) stuArr2.get(i));
                        }
                        Answer answer2 = new Answer("B", stuList2);
                        answerList.add(answer2);
                    }

                    if (c > 0) {
                        List<String> stuList3 = new ArrayList<>();
                        for (int i = 0; i < stuArr3.length(); i++) {
                            stuList3.add((String) stuArr3.get(i));
                        }
                        Answer answer3 = new Answer("C", stuList3);
                        answerList.add(answer3);
                    }

                    if (d > 0) {
                        List<String> stuList4 = new ArrayList<>();
                        for (int i = 0; i < stuArr4.length(); i++) {
                            stuList4.add((String) stuArr4.get(i));
                        }
                        Answer answer4 = new Answer("D", stuList4);
                        answerList.add(answer4);
                    }
                } else {
                    if (mSVProgressHUD != null) {
                        mSVProgressHUD.showInfoWithStatus(msg);
                    }
                    LogUtil.e("type:" + type + " msg:" + msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answerList;
    }

    /**
     * Returns a map with at most one entry, keyed "0" or "1" after the type and holding the
     * server's answer text. Any other type, empty input or bad JSON gives an empty map; for
     * example, type 1 with answer "B" gives {"1": "B"}.
     */
    public static Map<String, String> parseSubmitAnswerResp(String result) {
        LogUtil.i("parseSubmitAnswerResp");
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                obj.getString("code");
                String msg = obj.getString("msg");
                LogUtil.e("type:" + type + " msg:" + msg);
                if (type == 0) {
                    map.put("0", obj.getString("answer"));
                } else if (type == 1) {
                    map.put("1", obj.getString("answer"));
                } else {
                    LogUtil.e("type:" + type + " msg:" + msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns a Question for type 0, else null. The inner data.type chooses its shape: 0 is
     * multiple choice with content, answer, four options and an optional medal, 1 carries only
     * content, and other values keep just name and type.
     */
    public static Question parseGetQuestOrActivityResp(String result) {
        LogUtil.i("parseGetQuestOrActivityResp");
        Question question = null;
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                obj.getString("code");
                String msg = obj.getString("msg");
                LogUtil.i("type:" + type + " msg:" + msg);
                if (type == 0) {
                    JSONObject o = obj.getJSONObject("data");
                    // Created before the data keys are read, so a missing key returns a partly
                    // filled Question instead of null.
                    question = new Question();
                    int t = o.getInt("type");
                    question.setName(o.getString("name"));
                    question.setType(String.valueOf(t));
                    if (t == 0) {
                        question.setContent(o.getString("content"));
                        question.setAnswer(o.getString("answer"));
                        question.setOption1(o.getString("option1"));
                        question.setOption2(o.getString("option2"));
                        question.setOption3(o.getString("option3"));
                        question.setOption4(o.getString("option4"));
                        JSONArray medalArr = o.getJSONArray("medals");
                        // Only the first medal in the array is used; an empty array leaves the
                        // question without a medal.
                        if ((medalArr != null) && (medalArr.length() > 0)) {
                            JSONObject medalJsonObj = o.getJSONArray("medals").getJSONObject(0);
                            Medal medal = new Medal();
                            medal.setId(medalJsonObj.getString("id"));
                            medal.setName(medalJsonObj.getString("name"));
                            question.setMedal(medal);
                        }
                    } else if (t == 1) {
                        question.setContent(o.getString("content"));
                    }
                } else {
                    LogUtil.e("type:" + type + " msg:" + msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return question;
    }

    /**
     * Returns the raw type so the caller can tell the cases apart, or -1 when the input is empty
     * or lacks valid type, code and msg.
     */
    public static int parseJoinActivityResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseJoinActivityResp");
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                obj.getString("code");
                String msg = obj.getString("msg");
                LogUtil.e("type:" + type + " msg:" + msg);
                return type;


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    /**
     * Returns qid without checking type; empty input or a missing key gives an empty string, not
     * null.
     */
    public static String parseJudgePidResp(String result) {
        LogUtil.i("parseJudgePidResp");
        String qid = "";
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                qid =  obj.getString("qid");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return qid;
    }

    /**
     * True only when the response parses and type is 0.
     */
    public static boolean parseAppUpyunUploadNotifyResp(String result) {
        LogUtil.i("parseAppUpyunUploadNotifyResp");
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type =  obj.getInt("type");
                if (type == 0) {
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the url value, or an empty string when the input is empty or lacks that key.
     */
    public static String parseGetSharedHtmlResp(String result) {
        LogUtil.i("parseGetSharedHtmlResp");
        String path = "";
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                path = obj.getString("url");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Only logs the raw response and returns an empty string in every case.
     */
    public static String parseGetMedalsResp(String result) {
        LogUtil.i("parseGetMedalsResp");
        if (StringUtils.isNotEmpty(result)) {
            LogUtil.i("result:" + result);
        }
        return "";
    }

    /**
     * On type 0, returns the student's medals, each with id, name and count. The list is never
     * null: failure types show msg on a given HUD and return it empty.
     */
    public static List<Medal> parseGetStudentMedalResp(SVProgressHUD mSVProgressHUD, String result) {
        LogUtil.i("parseGetStudentMedalResp");
        List<Medal> medals = new ArrayList<>();

        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int type = obj.getInt("type");
                String msg = obj.getString("msg");
                if (type == 0) {
                    JSONArray arr = obj.getJSONArray("data");
                    if ((arr != null) && (arr.length() > 0)) {
                        for (int i = 0; i < arr.length(); i++) {
                            Medal medal = new Medal();
                            // Each element must have id, name and an integer count. A missing one
                            // ends parsing, and medals already added stay in the returned list.
                            String id = arr.getJSONObject(i).getString("id");
                            String name = arr.getJSONObject(i).getString("name");
                            int count = arr.getJSONObject(i).getInt("count");
                            medal.setId(id);
                            medal.setName(name);
                            medal.setCount(count);
                            medals.add(medal);
                        }
                    }

                } else {
                    if (mSVProgressHUD != null) {
                        mSVProgressHUD.showInfoWithStatus(msg);
                    }
                    return medals;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return medals;
    }
}
