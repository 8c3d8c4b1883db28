/*
 * Helpers for waiting on work done elsewhere: aguardaSegundos pauses the thread, and
 * tentaMultiplasVezes asks for a result until it is accepted or the attempts run out, pausing
 * between attempts, and gives the last result obtained.
 */
package com.ats.framework.util;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;

public class FunctionUtil {

	private FunctionUtil() {
	}

	/**
	 * Pauses the thread; an interruption ends the pause and keeps the thread marked interrupted.
	 */
	public static void aguardaSegundos(final int segundos) {
		try {
			Thread.sleep(segundos * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Calls the supplier up to the given number of times, with the given pause between calls, and
	 * returns the first result the predicate accepts, or the last one when none is accepted. An
	 * interrupted thread stops trying at once.
	 */
	public static <T> T tentaMultiplasVezes(final Supplier<T> acao, final Predicate<? super T> aceita, final int tentativas,
			final int intervaloSegundos) {
		T resultado = null;
		for (int i = 0; i < Math.max(tentativas, 1); i++) {
			if (i > 0) {
				aguardaSegundos(intervaloSegundos);
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
			}
			resultado = acao.get();
			if (aceita.apply(resultado)) {
				break;
			}
		}
		return resultado;
	}

}
