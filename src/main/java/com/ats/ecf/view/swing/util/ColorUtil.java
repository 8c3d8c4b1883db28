/*
 * Holds a fully transparent color constant: black with alpha zero.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Color;

public class ColorUtil {

    private ColorUtil() {

    }

    public static final Color CLEAR = new Color(0f, 0f, 0f, 0f);

}
