/*
 * An EdgeRule whose difference is a's bottom minus b's bottom.
 */
package com.ui;

class XDistanceComparator extends EdgeRule
{
    @Override
    public float difference(LayoutBox a,LayoutBox b){
        return a.bottom() - b.bottom();
    }
}
