/*
 * Lays the components of a container out one per row, top to bottom, each one as wide as the
 * container (less its insets) and as tall as it prefers.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class RowLayout implements LayoutManager {

	/**
	 * The layout keeps no per-component state and reads the parent's children on every call, so
	 * adding and removing need no work.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return tamanho(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return tamanho(parent, false);
	}

	/**
	 * The width is the widest visible child and the height is the sum of their heights, plus the
	 * insets; for example, children of 100x20 and 80x30 with insets of 5 on every side give
	 * 110x60.
	 */
	private Dimension tamanho(Container parent, boolean preferido) {
		// Holding the tree lock keeps the child list from changing during the pass.
		synchronized (parent.getTreeLock()) {
			int largura = 0;
			int altura = 0;
			for (Component c : parent.getComponents()) {
				if (c.isVisible()) {
					Dimension d = preferido ? c.getPreferredSize() : c.getMinimumSize();
					largura = Math.max(largura, d.width);
					altura += d.height;
				}
			}
			Insets insets = parent.getInsets();
			return new Dimension(largura + insets.left + insets.right, altura + insets.top + insets.bottom);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int largura = parent.getWidth() - insets.left - insets.right;
			int y = insets.top;
			for (Component c : parent.getComponents()) {
				if (c.isVisible()) {
					// Every child always gets its preferred height, even when the parent is
					// shorter, so children below the parent's height get bounds past its bottom
					// edge.
					int altura = c.getPreferredSize().height;
					c.setBounds(insets.left, y, largura, altura);
					y += altura;
				}
			}
		}
	}
}
