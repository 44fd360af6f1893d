/*
 * Holds last_one, list and next_one behind plain getters and setters, with no construction logic.
 * Without imports, List names a type in this same package, not java.util.List.
 */
package com.britevel.lu.entity.dtomessageDetai;

public class Content {
    private Last_one last_one;
    private List list;
    private Next_one next_one;

    public void setNext_one(Next_one next_one) {
        this.next_one = next_one;
    }

    public Next_one getNext_one() {
        return next_one;
    }

    public void setLast_one(Last_one last_one) {
        this.last_one = last_one;
    }

    public Last_one getLast_one() {
        return last_one;
    }

    public void setList(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }

}
