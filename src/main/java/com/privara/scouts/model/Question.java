/*
 * Holds what a found image opens, a question or an activity, with its content, stored answer, four
 * option slots and the medal it awards. Every field starts null and is filled through its setter.
 * Nothing here checks that the fields agree with each other.
 */
package com.privara.scouts.model;

/**
 * 图片对应的题目(type 0)或活动(type 1)
 */
public class Question {

    private String name;
    /**
     * Kept as a String, so the class doc's 0 and 1 arrive as text, not numbers.
     */
    private String type;
    private String content;
    /**
     * The stored answer, separate from the answer ARActivity keeps for the user's current choice.
     */
    private String answer;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * Stays null unless a medal is set.
     */
    private Medal medal;

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public Medal getMedal() {
        return medal;
    }

    public void setMedal(Medal medal) {
        this.medal = medal;
    }
}
