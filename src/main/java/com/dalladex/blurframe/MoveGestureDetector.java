package com.dalladex.blurframe;

/**
 * The type of TutorialView's move detector field; nothing creates or calls one.
 */
public class MoveGestureDetector {
}
