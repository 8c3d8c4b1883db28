/*
 * Keyboard focus manager of the desktop screens. It tracks whether ENTER is held down, so that a
 * focus change caused by ENTER can be told from one caused by the mouse or TAB, and it lets the
 * ENTER state be cleared when a dialog opens or closes. While a window registered through
 * naoBloquearTecladoComponente is showing, key events aimed at other windows are dropped, so typing
 * does not reach the screen behind a message.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

public class AtsKeyboardFocusManager extends DefaultKeyboardFocusManager {

	private boolean enterPressionado;

	/** Janelas que recebem o teclado enquanto estão visíveis. */
	private final Set<Window> janelasLiberadas = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

	/**
	 * Instala o gerenciador como o gerenciador de foco corrente, se ainda não estiver instalado.
	 */
	public static void install() {
		if (!isInstalled()) {
			KeyboardFocusManager.setCurrentKeyboardFocusManager(new AtsKeyboardFocusManager());
		}
	}

	public static boolean isInstalled() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager() instanceof AtsKeyboardFocusManager;
	}

	/**
	 * @return o gerenciador instalado; só pode ser chamado depois de install
	 */
	public static AtsKeyboardFocusManager getCurrentKeyboardFocusManager() {
		return (AtsKeyboardFocusManager) KeyboardFocusManager.getCurrentKeyboardFocusManager();
	}

	/**
	 * Esquece o ENTER pressionado, se o gerenciador estiver instalado.
	 */
	public static void limpaEnterSeInstalado() {
		if (isInstalled()) {
			getCurrentKeyboardFocusManager().limpaEnter();
		}
	}

	public boolean isEnterPressionado() {
		return enterPressionado;
	}

	public void limpaEnter() {
		enterPressionado = false;
	}

	/**
	 * Enquanto a janela do componente estiver visível, só ela (e as outras liberadas e visíveis)
	 * recebem o teclado.
	 */
	public void naoBloquearTecladoComponente(Component componente) {
		Window janela = componente instanceof Window ? (Window) componente : SwingUtilities.getWindowAncestor(componente);
		if (janela != null) {
			janelasLiberadas.add(janela);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				enterPressionado = true;
			} else if (e.getID() == KeyEvent.KEY_RELEASED) {
				enterPressionado = false;
			}
		}
		if (isBloqueado(e)) {
			e.consume();
			return true;
		}
		return super.dispatchKeyEvent(e);
	}

	private boolean isBloqueado(KeyEvent e) {
		boolean algumaVisivel = false;
		for (Window liberada : janelasLiberadas) {
			if (liberada.isShowing()) {
				algumaVisivel = true;
			}
		}
		if (!algumaVisivel) {
			return false;
		}
		Window destino = e.getComponent() instanceof Window ? (Window) e.getComponent() : SwingUtilities.getWindowAncestor(e.getComponent());
		return destino == null || !janelasLiberadas.contains(destino);
	}
}
