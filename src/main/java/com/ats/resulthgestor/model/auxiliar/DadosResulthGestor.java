/*
 * Adds no fields of its own and carries only what AbstractEntityGestor defines, under a fixed
 * serialVersionUID.
 */
package com.ats.resulthgestor.model.auxiliar;

import com.ats.resulthgestor.model.entity.AbstractEntityGestor;

/**
 * Classe que representa os dados referentes à gestão para o Resulth Gestor.
 */
public class DadosResulthGestor extends AbstractEntityGestor {
  private static final long serialVersionUID = 2370083607492063261L;
}
