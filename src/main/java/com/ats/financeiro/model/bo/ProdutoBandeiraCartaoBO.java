/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.model.bo.BO;

public interface ProdutoBandeiraCartaoBO<Pojo extends ProdutoBandeiraCartao> extends BO<Pojo> {

}
