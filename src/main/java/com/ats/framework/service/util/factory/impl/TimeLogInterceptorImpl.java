/*
 * A method interceptor that logs entry and exit at info level with a readable method signature,
 * the flattened arguments and the elapsed milliseconds. The same argument text is attached to New
 * Relic as a custom parameter. Signatures are cached per Method, and when info logging is off the
 * call passes straight through.
 */
package com.ats.framework.service.util.factory.impl;

import com.ats.framework.util.StringUtil;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.newrelic.api.agent.NewRelic;

import java.lang.reflect.Method;
import java.text.MessageFormat;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registra a entrada e a saida dos metodos interceptados, com seus parametros e o tempo de execucao.
 */
public class TimeLogInterceptorImpl implements MethodInterceptor {

  private static final Logger logger = LoggerFactory.getLogger(TimeLogInterceptorImpl.class);

  private static final int MAX_STRING_LENGTH = 256;

  // Otimizacao para evitar criar a descricao do metodo a cada chamada
  private final LoadingCache<Method, String> descricoesMetodos =
      CacheBuilder.newBuilder().weakKeys().build(
          new CacheLoader<Method, String>() {
            @Override
            public String load(Method metodo) throws Exception {
              // Yields, for example, "PedidoService.salvar(Pedido, boolean)", computed once per
              // Method. Weak keys let an entry disappear once its Method object is no longer
              // referenced elsewhere.
              String descricaoMetodo = MessageFormat.format("{0}.{1}({2})",
                  metodo.getDeclaringClass().getSimpleName(),
                  metodo.getName(),
                  StringUtil.join(metodo.getParameterTypes(), ", ", new Function<Class<?>, String>() {
                    @Override
                    public String apply(Class<?> classe) {
                      return classe.getSimpleName();
                    }
                  }));
              return descricaoMetodo;
            }
          });

  @Override
  public Object invoke(MethodInvocation inv) throws Throwable {
    logger.debug("Entrando em intercept({}, {}, {}, {})", inv);

    // Sem log de info habilitado, apenas prossegue com a chamada
    if (!logger.isInfoEnabled()) {
      // Skips the signature lookup, argument formatting and New Relic call entirely.
      return inv.proceed();
    }

    String descricao = descricoesMetodos.getUnchecked(inv.getMethod());
    String descricoesArgumentos = descreveArgumentos(inv);
    // The parameter name embeds the signature, so each intercepted method gets its own key.
    NewRelic.addCustomParameter(new StringBuilder("metodo-").append(descricao).toString(), descricoesArgumentos);

    long momentoInicial = System.currentTimeMillis();

    try {
      logger.info("Entrando em {}; parâmetros {}", descricao, descricoesArgumentos);
      return inv.proceed();
    } finally {
      logger.info("Saindo de {} em {} ms; parâmetros {}", descricao, (System.currentTimeMillis() - momentoInicial),
          descricoesArgumentos);
    }
  }

  private String descreveArgumentos(MethodInvocation inv) {
    Object[] argumentos = inv.getArguments();
    StringBuilder sbArgs = new StringBuilder();
    for (int i = 0; i < argumentos.length; i++) {
      if (i != 0) {
        sbArgs.append(", ");
      }
      Object argumento = argumentos[i];
      if (argumento instanceof String) {
        String texto = (String) argumento;
        // Strings over 256 characters are cut and suffixed with their length; a 300-character
        // argument becomes its first part plus "... (300 caracteres)". Whitespace runs are then
        // collapsed to single spaces so each log entry stays on one line.
        if (texto.length() > MAX_STRING_LENGTH) {
          texto = MessageFormat.format("{0}... ({1} caracteres)", StringUtil.limitaTamanho(texto, MAX_STRING_LENGTH), texto.length());
        }
        sbArgs.append(texto.replaceAll("\\s+", " "));
      } else {
        sbArgs.append(argumento);
      }
    }
    return sbArgs.toString();
  }

}
