/*
 * Business object for carriers; the person rules of PessoaBOImpl serve it.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.TransportadoraBO;
import com.ats.basico.model.pojo.Transportadora;

public class TransportadoraBOImpl<Pojo extends Transportadora> extends PessoaBOImpl<Pojo> implements TransportadoraBO<Pojo> {

	private static final long serialVersionUID = 1435666657975331470L;

}
