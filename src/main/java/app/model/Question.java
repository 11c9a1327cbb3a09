/*
 * Quiz question entity whose fields are all strings except count; getType returns type unchanged.
 */
package app.model;

public class Question extends BaseEntity {
    public String question;
    public String answers;
    public String correct;
    public String cate;
    public String retry;
    public String type;
    public String picturecount;
    public String volume;
    public int count;

    public String getType() {
        return type;
    }

}
