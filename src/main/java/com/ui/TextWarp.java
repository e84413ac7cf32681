package com.ui;

/**
 * Names three ways of warping text: ascent, descent or arch.
 */
enum TextWarp {
    Ascent,
    Descent,
    Arch;
}
