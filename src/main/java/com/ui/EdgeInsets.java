/*
 * Holds four float edge distances: top, bottom, left and right.
 */
package com.ui;

class EdgeInsets
{
    float top;
    float bottom;
    float left;
    float right;
}
