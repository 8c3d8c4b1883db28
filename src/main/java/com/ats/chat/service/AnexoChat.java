/*
 * Attachment carried in a chat, exposing its name, MIME type, size and a stream of its contents.
 */
package com.ats.chat.service;

import java.io.InputStream;

/**
 * Classe que representa um anexo contido em um chat.
 * 
 */
public interface AnexoChat {
  public String getNome();
  
  public String getMime();
  
  public long getTamanho();
  
  public InputStream getInputStream();
}
