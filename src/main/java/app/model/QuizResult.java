/*
 * Quiz result entity with int and string fields on top of BaseEntity's id and dates, and with no
 * logic.
 */
package app.model;

public class QuizResult extends BaseEntity {
    public int response;
    public int answers;
    public String title;
    public String responsecount;
    public String answerscount;
    public String total;
    public String date;
    public int dementia;
    public int dementiapoint;
    public int volume;
}
