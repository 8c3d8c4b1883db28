/*
 * Lets a component name another component that should receive focus in its place, as
 * FocusUtil.requestFocusInWindow does.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;

public interface FocusTarget {
    public Component getFocusTarget();
}
