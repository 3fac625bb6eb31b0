package com.mellemex.repairandroidbx.model.enitity_order_filter;

/**
 * One line of an order's appraisal: the aspect rated and its score.
 */
public class OrderMessageAppraiseEntity {

    private String title;
    private String score;

    public OrderMessageAppraiseEntity(String title, String score) {
        this.title = title;
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }
}
