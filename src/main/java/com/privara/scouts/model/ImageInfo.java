/*
 * Holds one entry of the picture-data JSON: qid, name, school id, image and teacher. Every field
 * starts null and is set through its setter.
 */
package com.privara.scouts.model;

/**
 * 图片数据json中的一张图片
 */
public class ImageInfo {

    /**
     * Same value as the "qid" key that ARActivity reads to fetch the image's question.
     */
    private String qid;
    private String name;
    private String school_id;
    private String image;
    private String teacher;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
