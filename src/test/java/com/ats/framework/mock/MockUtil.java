/*
 * jMock actions and matchers shared by the tests: answer from a function of the invocation, echo
 * the first argument, answer after a delay, keep arguments in a map and answer from it, fail when
 * invoked, and match strings by size or pattern and lists by element class.
 */
package com.ats.framework.mock;

import com.google.common.base.Function;

import java.util.List;
import java.util.Map;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;
import org.jmock.api.Action;
import org.jmock.api.Invocation;

public final class MockUtil {

	private MockUtil() {
	}

	/**
	 * Responde com o resultado da função aplicada à invocação.
	 */
	public static <T> Action executeFunction(final String descricao, final Function<Invocation, T> funcao) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				return funcao.apply(invocation);
			}

			@Override
			public void describeTo(Description description) {
				description.appendText(descricao);
			}
		};
	}

	/**
	 * Responde com o primeiro argumento da invocação.
	 */
	public static <T> Action echo() {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				return invocation.getParameter(0);
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("returns its first argument");
			}
		};
	}

	/**
	 * Executa a ação depois de aguardar os milissegundos informados.
	 */
	public static Action delay(final Action acao, final long milissegundos) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) throws Throwable {
				Thread.sleep(milissegundos);
				return acao.invoke(invocation);
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("after " + milissegundos + "ms, ");
				acao.describeTo(description);
			}
		};
	}

	/**
	 * Guarda no mapa o argumento da posição do valor sob o argumento da posição da chave.
	 */
	public static Action putParameterOnMap(final Map<String, Object> mapa, final int posicaoChave, final int posicaoValor) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				mapa.put(String.valueOf(invocation.getParameter(posicaoChave)), invocation.getParameter(posicaoValor));
				return null;
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("stores argument " + posicaoValor + " under argument " + posicaoChave);
			}
		};
	}

	/**
	 * Responde com o valor guardado no mapa sob o primeiro argumento.
	 */
	public static Action lookItUpOn(final Map<String, Object> mapa) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				return mapa.get(String.valueOf(invocation.getParameter(0)));
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("returns the value stored under its first argument");
			}
		};
	}

	/**
	 * Falha o teste quando invocado.
	 */
	public static Action failOnInvocation() {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				Object argumento = invocation.getParametersAsArray().length > 0 ? invocation.getParameter(0) : null;
				if (argumento instanceof Throwable) {
					throw new AssertionError("Invocação não esperada: " + invocation, (Throwable) argumento);
				}
				throw new AssertionError("Invocação não esperada: " + invocation);
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("fails the test");
			}
		};
	}

	/**
	 * Aceita textos com exatamente o tamanho informado.
	 */
	public static Matcher<String> stringOfSize(final int tamanho) {
		return new TypeSafeMatcher<String>() {
			@Override
			public boolean matchesSafely(String item) {
				return item.length() == tamanho;
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("a string of size " + tamanho);
			}
		};
	}

	/**
	 * Aceita textos que atendem inteiramente à expressão regular.
	 */
	public static Matcher<String> stringMatching(final String regex) {
		return new TypeSafeMatcher<String>() {
			@Override
			public boolean matchesSafely(String item) {
				return item.matches(regex);
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("a string matching " + regex);
			}
		};
	}

	/**
	 * Aceita listas cujos elementos são todos da classe informada.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Matcher<List<T>> listOf(final Class<T> classe) {
		return (Matcher) new TypeSafeMatcher<List<?>>() {
			@Override
			public boolean matchesSafely(List<?> item) {
				for (Object elemento : item) {
					if (!classe.isInstance(elemento)) {
						return false;
					}
				}
				return true;
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("a list of " + classe.getName());
			}
		};
	}

}
