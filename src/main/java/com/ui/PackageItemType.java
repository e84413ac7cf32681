/*
 * Lists the nine kinds a package item can be tagged with.
 */
package com.ui;

enum PackageItemType {
    Image,
    MovieClip,
    Sound,
    Component,
    Atlas,
    Font,
    Swf,
    Misc,
    Unknown
}
