package com.renviro;

public class ActivityMeta {
}
