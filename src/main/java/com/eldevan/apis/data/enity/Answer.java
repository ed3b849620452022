package com.eldevan.apis.data.enity;

/**
 * One quiz question from assets/answer.json. answer holds the text of the right option, not its
 * letter.
 */
public class Answer {
    public String topic;
    public String option_A;
    public String option_B;
    public String option_C;
    public String option_D;
    public String answer;
}
