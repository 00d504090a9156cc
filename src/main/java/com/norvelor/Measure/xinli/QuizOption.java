/*
 * Holds one quiz question's text and the index of its chosen answer.
 */
package com.norvelor.Measure.xinli;

public class QuizOption {
    public String string;
    public int selected;
}
