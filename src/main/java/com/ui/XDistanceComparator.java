package com.ui;

class XDistanceComparator extends EdgeRule
{
    @Override
    public float difference(Actor2 a,Actor2 b){
        // Difference between the bottom edges of a and b.
        return a.bottom() - b.bottom();
    }
}
