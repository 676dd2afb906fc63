package com.lorreZa.customComponents;

/**
 * One cell of the colour grid.
 */
public class CustomGridInfo {
    public int color;
    public boolean hasColor;
    public int type;
}
