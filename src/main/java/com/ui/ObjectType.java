/*
 * Object kinds, indexed by ordinal from stored type bytes, so their order matters.
 */
package com.ui;

enum ObjectType {
    Image,
    MovieClip,
    Swf,
    Graph,
    Loader,
    Group,
    Text,
    RichText,
    InputText,
    Component,
    List,
    Label,
    Button,
    ComboBox,
    ProgressBar,
    Slider,
    ScrollBar
}
