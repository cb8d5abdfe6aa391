/*
 * Holds one option together with the students who chose it. The student list is kept by reference.
 */
package com.privara.scouts.model;

import java.util.List;

/**
 * 统计结果：选项及选择该选项的学生
 */
public class Answer {

    private final String option;
    private final List<String> students;

    public Answer(String option, List<String> students) {
        this.option = option;
        this.students = students;
    }
}
