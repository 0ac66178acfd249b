package com.zenratra.core.plugin;

/** Base of the condition records the ads config carries (ConditionDelay). */
public class Condition {
}
