package com.facebook.share.widget;

/**
 * Stand-in for the Facebook SDK's game request dialog; the layer only holds a field of this type.
 */
public class GameRequestDialog {
}
