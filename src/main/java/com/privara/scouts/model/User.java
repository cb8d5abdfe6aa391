/*
 * Holds the signed-in user. Util.saveUserToSP and Util.getUserFromSP copy its seven fields to and
 * from SharedPreferences, one key each. Every field is a String, including userType, level and
 * classNo.
 */
package com.privara.scouts.model;

/**
 * 用户：学生(userType 0)或老师(userType 1)
 */
public class User {

    /**
     * ARActivity passes it to each QuestionDialog.
     */
    private String uid;
    private String nickName;
    private String name;
    private String userType;
    /**
     * Names the folder under the SD card that Util.getJsonInfoBySchool searches for picture data.
     */
    private String school;
    private String level;
    private String classNo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }
}
