/*
 * Converts SubCaixa values through the base converter, which is given the names subCaixaBO and id.
 */
package com.ats.caixa.view.converter;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.view.converter.PersistentConverter;

public class SubCaixaConverter<Pojo extends SubCaixa> extends PersistentConverter<Pojo> {

  public SubCaixaConverter() {
    super("subCaixaBO", "id");
  }
}
