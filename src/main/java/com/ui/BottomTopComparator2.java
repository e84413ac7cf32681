/*
 * A HorizontalRule whose difference is a's vertical center minus b's top.
 */
package com.ui;

class BottomTopComparator2 extends HorizontalRule
{
    @Override
    public float difference(LayoutBox a,LayoutBox b){
        return a.centerY() - b.top();
    }

}
