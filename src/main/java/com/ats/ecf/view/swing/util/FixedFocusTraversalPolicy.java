/*
 * Focus traversal over a fixed sequence of components given by the caller. It wraps around at both
 * ends and skips any component that is disabled or not focusable. A weak map from component to
 * index, built once at construction, turns the current component into a starting position.
 * Components that are not in the sequence restart at the first focusable one.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Implementação de uma {@link FocusTraversalPolicy} com opções fixas de foco.
 */
public class FixedFocusTraversalPolicy extends FocusTraversalPolicy {

	private Component[] componentes;
	/**
	 * Filled only by mapeiaOrdem. A component listed twice keeps its later index.
	 */
	private Map<Component, Integer> mapaOrdem;

	public FixedFocusTraversalPolicy(Component... componentes) {
		this.componentes = componentes;
		mapeiaOrdem();
	}

	/**
	 * Each slot holds whatever the original policy places after the given container inside raiz,
	 * which fixes the order container by container.
	 */
	public FixedFocusTraversalPolicy(FocusTraversalPolicy original,
			Container raiz, Container... containers) {
		this.componentes = new Component[containers.length];
		for (int i = 0; i != containers.length; i++) {
			componentes[i] = original.getComponentAfter(raiz, containers[i]);
		}
		mapeiaOrdem();
	}

	private boolean isFocavel(Component candidato) {
		return candidato.isEnabled() && candidato.isFocusable();
	}

	private void mapeiaOrdem() {
		mapaOrdem = new WeakHashMap<>();
		for (int i = 0; i != componentes.length; i++) {
			mapaOrdem.put(componentes[i], i);
		}
	}

	@Override
	public Component getComponentAfter(Container aContainer,
			Component aComponent) {
		// Obtém o índice do componente previamente selecionado
		Integer ordem = mapaOrdem.get(aComponent);

		if (ordem == null) {
			return getFirstComponent(aContainer);
		}

		// Percorre todos os campos possíveis.
		for (int i = 0; i != componentes.length; i++) {
			// Wraps past the end. Example with three components and ordem 1: it tries positions 2,
			// 0, then 1, so the current component itself is returned when it is the only focusable
			// one. Returns null when none are focusable.
			int pos = (ordem + i + 1) % componentes.length;
			Component candidato = componentes[pos];
			if (isFocavel(candidato)) {
				return candidato;
			}
		}

		return null;
	}

	@Override
	public Component getComponentBefore(Container aContainer,
			Component aComponent) {
		Integer ordem = mapaOrdem.get(aComponent);

		if (ordem == null) {
			return getFirstComponent(aContainer);
		}

		for (int i = 0; i != componentes.length; i++) {
			// Walks backward with wrap-around. Example: ordem 0 with three components tries
			// positions 2, 1, then 0.
			int pos = ordem - i - 1;
			if (pos < 0) {
				pos += componentes.length;
			}

			Component candidato = componentes[pos];

			if (isFocavel(candidato)) {
				return candidato;
			}
		}

		return null;
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		// The sequence must hold at least one component. A first component that cannot take focus
		// passes on to the next focusable one in order.
		Component primeiro = componentes[0];
		if (!isFocavel(primeiro)) {
			return getComponentAfter(aContainer, primeiro);
		}
		return primeiro;
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		Component ultimo = componentes[componentes.length - 1];
		if (!isFocavel(ultimo)) {
			return getComponentBefore(aContainer, ultimo);
		}
		return ultimo;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return getFirstComponent(aContainer);
	}

}
