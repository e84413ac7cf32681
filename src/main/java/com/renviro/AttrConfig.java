package com.renviro;

public class AttrConfig {
}
