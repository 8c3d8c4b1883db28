/*
 * A single task for a bot, started through executa.
 */
package com.ats.chat.service;

public interface ChatBot {
  public void executa();
}
