package com.ats.chat.service;

/**
 * Representa um cliente ou atendente de chat.
 * 
 */
public interface UsuarioChat {
  /**
   * Retorna o id do usuario logado
   * 
   * @return o id.
   */
  public long getUsuarioId();

  /**
   * Retorna o JID deste usuário.
   * 
   * @return o JID.
   */
  public String getJid();

  /**
   * Retorna o Nome deste usuário.
   * 
   * @return o Nome.
   */
  public String getNome();
}
