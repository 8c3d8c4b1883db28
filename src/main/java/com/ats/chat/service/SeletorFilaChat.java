package com.ats.chat.service;

import com.ats.ura.pojo.auxiliar.ClienteURA;

/**
 * Interface para selecionar a fila de chat de um cliente.
 * 
 */
public interface SeletorFilaChat {
  /**
   * Retorna o caminho para a fila apropriada para <code>cliente</code>. um caminho completo.
   * 
   * @param cliente  o cliente que quer acessar a fila.
   * 
   * @return o caminho para a fila.
   */
  public String filaDestino(ClienteURA cliente);
}
