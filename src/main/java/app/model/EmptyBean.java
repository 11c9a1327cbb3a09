/*
 * Class with no members; BaseActivity keeps one in its dataHolder field.
 */
package app.model;

public class EmptyBean {

}
