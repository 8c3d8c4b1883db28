package com.ats.framework.service.util;

import com.ats.framework.model.pojo.Persistent;

import java.util.List;

/**
 * Interface definidora de um padrao de plugin de eventos do Hibernate.
 */
public interface HibernateEventListenerPlugin {

  /**
   * Devolve uma lista de classes suportadas pelo plugin.
   *
   * @return uma lista de classes
   */
  List<Class<?>> getClassesSuportadas();

  /**
   * Executado apos a inclusao de um objeto persistente.
   *
   * @param persistente
   *          o objeto persistente a ser analisado
   */
  void aposInclusao(Persistent persistente);

  /**
   * Executado apos a alteracao de um objeto persistente.
   *
   * @param persistente
   *          o objeto persistente a ser analisado
   */
  void aposAlteracao(Persistent persistente);

  /**
   * Executado apos a exclusao de um objeto persistente.
   *
   * @param persistente
   *          o objeto persistente a ser analisado
   */
  void aposExclusao(Persistent persistente);

}
