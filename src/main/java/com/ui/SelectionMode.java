/*
 * How items may be selected in a list.
 */
package com.ui;

enum SelectionMode {
    Single, Multiple, Multiple_SingleClick, None
}
