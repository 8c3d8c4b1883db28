/*
 * Runs the generic validation, then adds one rule for media placements: the subsidised value may
 * not exceed the media value.
 */
package com.ats.crm.model.bo.impl;

import com.ats.crm.model.bo.VeiculacaoMidiaBO;
import com.ats.crm.model.pojo.VeiculacaoMidia;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

public class VeiculacaoMidiaBOImpl<Pojo extends VeiculacaoMidia> extends GenericBO<Pojo, Long> implements VeiculacaoMidiaBO<Pojo> {

	private static final long serialVersionUID = -3319854914045646098L;

	@Override
	public boolean valida(Pojo pojo) {
		super.valida(pojo);
		ListaMensagens msg = new ListaMensagens();
		// Both Doubles are unboxed here, so a null value throws. Equal values pass: with 100 and
		// 100, the test 100 < 100 is false.
		if(pojo.getValorMidia() < pojo.getValorSubsidiado()){
			msg.adicionarErro("O valor subsidiado deve ser menor ou igual ao valor da m\u00eddia.");
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}
	
}
