/*
 * Static layout helpers of the desktop screens: the look and feel, a font size applied to a whole
 * component tree, and fields fixed at their preferred size.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

public class LayoutUtil {

	private static final Logger logger = Logger.getLogger(LayoutUtil.class);

	private LayoutUtil() {
	}

	/**
	 * Instala o look and feel; se ele não for suportado, mantém o atual e registra o motivo.
	 */
	public static void configuraLookAndFeel(LookAndFeel lookAndFeel) {
		try {
			UIManager.setLookAndFeel(lookAndFeel);
		} catch (UnsupportedLookAndFeelException e) {
			logger.warn("Look and feel não suportado: " + lookAndFeel.getName(), e);
		}
	}

	/**
	 * Aplica o tamanho de fonte ao componente e a todos os seus descendentes.
	 */
	public static void ajustaFonte(Component componente, float tamanho) {
		Font fonte = componente.getFont();
		if (fonte != null) {
			componente.setFont(fonte.deriveFont(tamanho));
		}
		if (componente instanceof Container) {
			for (Component filho : ((Container) componente).getComponents()) {
				ajustaFonte(filho, tamanho);
			}
		}
	}

	/**
	 * Fixa o tamanho mínimo e o máximo de cada componente no seu tamanho preferido, para que os
	 * gerenciadores de layout não o estiquem nem o encolham.
	 */
	public static void fixaTamanho(Component... componentes) {
		for (Component c : componentes) {
			c.setMinimumSize(c.getPreferredSize());
			c.setMaximumSize(c.getPreferredSize());
		}
	}
}
