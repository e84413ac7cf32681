/*
 * Holds previous and next links, a visited flag and an owner node.
 */
package com.ui;

class LinkedNode {

    protected LinkedNode prev = null;

    protected LinkedNode next = null;

    protected boolean visited = false;

    protected SceneNode owner = null;
}
