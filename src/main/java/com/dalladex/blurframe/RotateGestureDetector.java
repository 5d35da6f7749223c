package com.dalladex.blurframe;

/**
 * The type of TutorialView's rotation detector field; nothing creates or calls one.
 */
public class RotateGestureDetector {
}
