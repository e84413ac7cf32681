package com.renviro;

public class RewardConfig {
}
