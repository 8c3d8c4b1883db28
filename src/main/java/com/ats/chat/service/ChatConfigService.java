/*
 * Chat settings: environment, domain, admin login and password, and the BOSH and admin URLs.
 */
package com.ats.chat.service;

import java.net.URL;

public interface ChatConfigService {
  public String getAmbiente();
  
  public String getDominio();
  
  public String getLoginAdmin();
  
  public String getSenhaAdmin();

  public URL getEnderecoBosh();

  public URL getEnderecoAdmin();
}
