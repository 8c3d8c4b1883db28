/*
 * A Guava Function that reduces a ChaveCache to a key/value pair of its class and its value field
 * name. It fits anywhere Guava expects a Function, such as in transforms over a collection of
 * cache keys.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.google.common.base.Function;

class ChaveCacheToChaveValorFunction implements Function<DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer.ChaveCache, ChaveValor<Class<?>, String>> {
  final DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer itemCurvaAbcDinamicaTransformer;

  ChaveCacheToChaveValorFunction(final DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer transformer) {
    itemCurvaAbcDinamicaTransformer = transformer;
  }
  
  @Override
  public ChaveValor<Class<?>, String> apply(final DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer.ChaveCache chaveCache) {
    // The ChaveCache must not be null here; the pair is built from its current getter values.
    return new ChaveValorImpl<>(chaveCache.getClasse(), chaveCache.getCampoValor());
  }
}
