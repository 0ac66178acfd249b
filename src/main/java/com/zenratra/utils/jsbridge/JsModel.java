package com.zenratra.utils.jsbridge;

/** Marks a view model whose page talks to Java through JSBridge. */
public interface JsModel {
}
