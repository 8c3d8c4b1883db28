/*
 * Business object shared by the people who work for the company (sellers and other staff).
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Pessoa;

public interface ColaboradorBO<Pojo extends Pessoa> extends PessoaBO<Pojo> {

}
