/*
 * Business object for carriers.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Transportadora;

public interface TransportadoraBO<Pojo extends Transportadora> extends PessoaBO<Pojo> {

}
