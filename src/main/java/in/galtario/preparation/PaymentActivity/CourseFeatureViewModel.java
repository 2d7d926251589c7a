/*
 * Serializable holder for one course feature row: a heading, a description and an extra line of
 * text, each of which CourseFeatureCustomAdapter puts into its own TextView. The fields start
 * null, and the class performs no checks on them.
 */
package in.galtario.preparation.PaymentActivity;

import java.io.Serializable;

public class CourseFeatureViewModel implements Serializable {
    private String courseFeatureHead;
    private String courseFeatureDesc;
    private String courseFeatureExtra;

    public String getCourseFeatureHead() {
        return courseFeatureHead;
    }

    public void setCourseFeatureHead(String courseFeatureHead) {
        this.courseFeatureHead = courseFeatureHead;
    }

    public String getCourseFeatureDesc() {
        return courseFeatureDesc;
    }

    public void setCourseFeatureDesc(String courseFeatureDesc) {
        this.courseFeatureDesc = courseFeatureDesc;
    }

    public String getCourseFeatureExtra() {
        return courseFeatureExtra;
    }

    public void setCourseFeatureExtra(String courseFeatureExtra) {
        this.courseFeatureExtra = courseFeatureExtra;
    }
}
