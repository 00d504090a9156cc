/*
 * Holds one yes/no question as plain public fields that callers read and write directly.
 */
package com.norvelor.Measure.xinli;

/**
 * One yes/no quiz row: its text, its key (1 scores when ticked, 0 scores when not) and whether it
 * is ticked.
 */
public class QuizItem {
    public String string;
    public int value;
    public boolean selected;
}
