/*
 * Rules of the telephony operations shared by the sale and contract screens.
 */
package com.ats.telefonia.util;

import com.ats.framework.util.NullUtil;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

public class OperacaoTelefoniaUtil {

	private OperacaoTelefoniaUtil() {
	}

	/**
	 * @return se a operação cobra valor mensal dos planos do tipo informado: a operação diz isso
	 *         separadamente para os planos pré-pagos e para os outros; sem operação, não cobra
	 */
	public static boolean getHabilitaValorMensalPlano(OperacaoTelefonia operacao, TipoPlano tipoPlano) {
		if (operacao == null) {
			return false;
		}
		if (tipoPlano == TipoPlano.PRE) {
			return NullUtil.booleanNotNull(operacao.getHabilitaValorMensalPlanoPre());
		}
		return NullUtil.booleanNotNull(operacao.getHabilitaValorMensalPlanoPos());
	}
}
