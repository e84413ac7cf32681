/*
 * Keeps LinkedNode objects in a chain and walks it, calling each unvisited node's owner for update
 * or render. Walks start at head and follow prev links, and append hangs each new node off the
 * tail through prev, so walks visit nodes in append order. remove relinks the neighbours and marks
 * the node visited, and if the node is the one being walked or the one due next, it moves the walk
 * on to that node's prev.
 */
package com.ui;

/**
 * Doubly linked list of LinkedNode
 */
public class LinkedNodeList {
    private LinkedNode head = null;
    private LinkedNode tail = null;
    private int size = 0;
    private LinkedNode current;
    private LinkedNode upcoming;

    public void append(LinkedNode node) {
        if (head == null) {
            head = node;
            tail = node;
        } else {
            // The new node's next points back to the old tail and the old tail's prev points to
            // it, which is the direction the walks follow.
            node.next = tail;
            tail.prev = node;
            tail = node;
        }

        ++size;
    }

    public void remove(LinkedNode node) {
        LinkedNode next = node.next;
        LinkedNode prev = node.prev;

        if (next != null)
            next.prev = prev;

        if (prev != null)
            prev.next = next;

        if (head == node)
            head = prev;

        if (tail == node)
            tail = next;

        // Setting upcoming to the removed node's prev lets a walk that is in progress continue
        // with the node that came after it.
        if (current == node)
            current = upcoming = node.prev;

        if (upcoming == node)
            upcoming = node.prev;

        node.prev = null;
        node.next = null;
        node.owner = null;
        node.visited = true;

        --size;
    }

    public void update(float delta) {
        LinkedNode node = head;

        // the following node is taken after each callback, so removals made meanwhile are respected
        while (node != null) {
            current = node;
            upcoming = node.prev;

            if (!node.visited)
                node.owner.update(delta);

            node = upcoming;
        }

        current = upcoming = null;
    }

    /**
     * Same walk as update, but each unvisited owner gets handleEvent with a null TextEntry and
     * false.
     */
    public void render() {
        LinkedNode node = head;

        while (node != null) {
            current = node;
            upcoming = node.prev;

            if (!node.visited)
                node.owner.handleEvent((UiManager.TextEntry) null, false);

            node = upcoming;
        }

        current = upcoming = null;
    }
}
