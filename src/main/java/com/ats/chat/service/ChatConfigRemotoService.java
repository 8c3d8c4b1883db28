/*
 * Remote settings for the XMPP chat: the internal domain, host and port, and the login and
 * password used to connect. A queue name maps to a ConfGrupoAtendentes, which holds two arrays,
 * one of group names and one of user names, for the attendants of that queue. The interface alone
 * fixes no link between the two arrays, and none between these values and the local settings.
 */
package com.ats.chat.service;

/**
 * Configurações remotas para o chat XMPP.
 * 
 */
public interface ChatConfigRemotoService {
  /**
   * Retorna o domínio interno do chat.
   * 
   * @return o domínio.
   */
  public String getDominioInterno();
  
  /**
   * Retorna o host do chat.
   * 
   * @return o host.
   */
  public String getHostInterno();
  
  /**
   * Retorna a porta do chat.
   * 
   * @return a porta.
   */
  public Integer getPortaInterna();
  
  /**
   * Retorna o login do chat.
   * 
   * @return o login.
   */
  public String getLoginInterno();
  
  /**
   * Retorna a senha do chat.
   * 
   * @return a senha.
   */
  public String getSenhaInterna();
  
  /**
   * Recupera o grupo de atendentes.
   * 
   * @param nomeFila nome da fila de atendimento. 
   * 
   * @return o grupo de atendentes.
   */
  public ConfGrupoAtendentes getGruposAtendentes(String nomeFila);
  
  /**
   * Representa um grupo de atendentes.
   * 
   */
  public interface ConfGrupoAtendentes {
    public String[] getGrupos();
    
    public String[] getUsuarios();
  }
}
