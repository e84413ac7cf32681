package com.ui;

class BottomTopComparator2 extends HorizontalRule
{
    @Override
    public float difference(Actor2 a,Actor2 b){
        // Distance from the top of b to the vertical center of a.
        return a.centerY() - b.top();
    }

}
