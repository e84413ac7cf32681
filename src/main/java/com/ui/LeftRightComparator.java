/*
 * A HorizontalRule whose difference subtracts b's top from a's bottom.
 */
package com.ui;

/** 
 * 左右比较 
 *  
 */  
class LeftRightComparator extends HorizontalRule
{
    @Override
    public float difference(LayoutBox a,LayoutBox b){
        return a.bottom() - b.top();
    }

}
