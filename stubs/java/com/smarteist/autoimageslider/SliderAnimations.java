/*
 * Stand-in for the image slider library (com.smarteist.autoimageslider), which no reachable
 * registry serves: only the members the app calls. The stand-in changes slides without an animation.
 */
package com.smarteist.autoimageslider;

/**
 * Holds only SIMPLETRANSFORMATION, unlike the library's enum, which has more values.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
